/*
 * Adapter holding exactly one row. The avatar-info view is inflated once in the constructor and
 * passed to FinalActivity.initInjectedView with ShehuiMassesSettingUserInfoActivity.class. Every
 * getView call returns that same view and ignores convertView.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;

public class MassesAvatarInfoItemAdapter extends BaseAdapter{

	View mConvertView;
	
	public MassesAvatarInfoItemAdapter(Context context) {
		super();
		mConvertView = SystemUtils.inflate(context, R.layout.masses_setting_adapter_avatar_info_item);
		FinalActivity.initInjectedView(context, ShehuiMassesSettingUserInfoActivity.class,mConvertView);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mConvertView;
	}

	@Override
	public int getCount() {
		// A count of one matches the single prebuilt view.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return "head";
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
