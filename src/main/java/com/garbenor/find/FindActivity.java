/*
 * An activity that only runs the base class setup when it is created.
 */
package com.garbenor.find;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;

public class FindActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
