package com.garbenor.waiqing.activity.fun;

import android.widget.TextView;

import com.garbenor.core.module.AppBaseListener;

/**
 * Listener hook that gets the submit button's TextView so a plugin can adjust it.
 */
public interface SubmitButtonInitPlugin extends AppBaseListener{

	void onInitSubmitButton(TextView tv);
}
