/*
 * Extends the shared profile screen with a home-address row for users whose role is masses. The
 * role is read once in onCreate and then decides two things: whether the address row is added to
 * the account section, and whether the address is kept when the avatar section is updated. Picking
 * the row opens the address picker. Its result is sent as a residenceEdit event, and on success
 * the shown address is updated and the user detail is reloaded.
 */
package com.garbenor.socialgov.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aliyun.android.exutil.AESUtils;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.settings.SettingUserInfoActivity;
import com.garbenor.waiqing.xunfang.XFLoginRunner;

import org.jivesoftware.smack.util.StringUtils;

public class ShehuiSettingUserInfoActivity extends SettingUserInfoActivity{
	public static final int RequestCode_Address = 11000;
	
	int mInfoItemChangeAddressId;
	private boolean isMasses;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that initAccounInfoAdapter and updateAvatarInfoItemAdapter
		// already see the role if they run during the base setup.
		isMasses = SocialManager.getInstance().isRole(SocialManager.UserRole.masses);
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/core/login/residenceEdit", new SimpleRunner("/core/login/residenceEdit"));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		mInfoItemChangeAddressId = R.string.address_change;
	}
	
	@Override
	protected void initAccounInfoAdapter(InfoItemAdapter accountInfoItemAdapter) {
		super.initAccounInfoAdapter(accountInfoItemAdapter);
    		if(isMasses){
    			//居住地
    			accountInfoItemAdapter.addItem(mInfoItemChangeAddressId);
    		}
	}
	
	@Override
	protected void updateAvatarInfoItemAdapter(UserDetail userDetail) {
		// Clears the address on the passed object itself for other roles, so the base adapter
		// receives no address to show.
		if(!isMasses){//只有普通群众显示用户地址
    		userDetail.address = null;
    	}
		super.updateAvatarInfoItemAdapter(userDetail);
	}
	
    @Override
    protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
    	super.onInfoItemClicked(item, view);
    	if (item.equalTextId(mInfoItemChangeAddressId)) {
    		SocialUtils.launchChooseAddressActivity(this, RequestCode_Address);
    	}
    }
    
	/**
	 * A null result is skipped, and any exception is printed and swallowed, leaving the address as
	 * it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == RequestCode_Address && resultCode == Activity.RESULT_OK) {
			try {
				final DataContext dc = (DataContext) data.getSerializableExtra("result");
				if (dc != null) {
					requestChangeAddress(dc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The password goes through XFLoginRunner.getEncrptPwd, and both stored values are
	 * AES-encrypted with the same key bytes and Base64-encoded. The picked area's id is sent as
	 * grid_id, and its display string is tagged "address" for onEventRunEnd.
	 */
	private void requestChangeAddress(final DataContext dc) {
		String account = WQSharedPreferenceDefine.getStringValue("httpuser", null);
		String pwd = WQSharedPreferenceDefine.getStringValue("pwd", null);
		//encrypt
		try {
			account = StringUtils.encodeBase64(AESUtils.encrypt(account, "REPLACE_WITH_KEY".getBytes()));
			pwd = StringUtils.encodeBase64(AESUtils.encrypt(XFLoginRunner.getEncrptPwd(pwd), "REPLACE_WITH_KEY".getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushEvent("/core/login/residenceEdit", new HttpMapValueBuilder()
			.put("account", account)
			.put("pwd", pwd)
			.put("grid_id", dc.getId())
			.put("_source", "chuxiong")
			.build())
    		.addTag("address", dc.showString);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The code and success flag are checked here because this handler receives every event;
		// the tag set in requestChangeAddress supplies the text for updateAddress.
		if (event.isEventCode("/core/login/residenceEdit") && event.isSuccess()) {
			ToastManager.getInstance().show(R.string.address_change_complete);
			updateAddress(String.valueOf(event.getTag("address")));
			requestGetUserInfo();
		}
	}
}
