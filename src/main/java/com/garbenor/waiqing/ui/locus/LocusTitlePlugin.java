/*
 * Activity plugin contract that updates a title TextView for a user id and a time value.
 */
package com.garbenor.waiqing.ui.locus;

import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;

public interface LocusTitlePlugin extends ActivityBasePlugin{

	public void onUpdateLocusTitle(TextView tv,String uid,long timeSecond);
}
