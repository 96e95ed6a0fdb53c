/*
 * A shared click listener that opens the locus screen for the item the clicked view carries as its
 * tag, in list mode and with XFLocusTitlePlugin attached. When the item says its locus cannot be
 * viewed, it shows a no-permission toast instead.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing_xunfang.R;

public class LaunchLocusViewClickListener implements View.OnClickListener{
	
	public interface LaunchLocusItemProtocol{
		public boolean isLocusCanView();
		public String getLocusUserId();
		public String getLocusUserName();
		public long getLocusTime();
	}

	@Override
	public void onClick(View v) {
		// The view's tag must implement LaunchLocusItemProtocol and its context must be an
		// Activity, since both are cast without checks.
		LaunchLocusItemProtocol c = (LaunchLocusItemProtocol)v.getTag();
		if(c.isLocusCanView()){
			Bundle bundle = LocusActivity.buildLaunchBundle(c.getLocusUserId(), 
					c.getLocusUserName(), c.getLocusTime());
			bundle.putBoolean("list_mode", true);
			ActivityValueTransfer.addPluginClassName(bundle, XFLocusTitlePlugin.class);
			SystemUtils.launchActivity((Activity)v.getContext(), LocusActivity.class, bundle);
		}else{
			ToastManager.getInstance(XApplication.getApplication()).show(R.string.xunfang_look_locus_no_auth);
		}
	}

}
