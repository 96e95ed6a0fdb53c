/*
 * The screen has no layout resource: its one view is an ImageView filling the window.
 * VCardProvider loads the local user's avatar into that view.
 */
package com.garbenor.waiqing.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;

/**
 * 全屏查看当前用户头像，点击返回
 */
public class LookAvatarActivity extends Activity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ImageView iv = new ImageView(this);
    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	iv.setLayoutParams(lp);
    	VCardProvider.getInstance().setAvatar(iv, IMKernel.getLocalUser());
    	setContentView(iv);
    	iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap goes through onBackPressed, so it closes the screen the same way the
				// back key does.
				onBackPressed();
			}
		});
    }
	
}
