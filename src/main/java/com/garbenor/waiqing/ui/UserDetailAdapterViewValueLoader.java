/*
 * Loads a user's detail in the background, keyed by user id string, and shows its info text in a
 * text view.
 */
package com.garbenor.waiqing.ui;

import android.widget.TextView;

import com.garbenor.common.valueloader.AdapterViewValueLoader;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.UserDetail;

public class UserDetailAdapterViewValueLoader extends AdapterViewValueLoader<TextView, String, UserDetail>{

	@Override
	protected UserDetail doInBackground(String param) {
		// cached vcard first, otherwise fetch from server
		UserDetail userDetail = (UserDetail) VCardProvider.getInstance().loadVCard(param, false);
		if(userDetail == null){
			// The request runs and is waited on here in the background step; a failed event leaves
			// the result null.
			Event event = AndroidEventManager.getInstance().runEvent(WQEventCode.HTTP_GetUserDetail, param);
			if(event.isSuccess()){
				userDetail = event.findReturnParam(UserDetail.class);
			}
		}
		return userDetail;
	}

	@Override
	public void onUpdateView(TextView view, String param, UserDetail result) {
		view.setText(result.getInfo());
	}
	

	@Override
	public void onUpdateEmpty(TextView view, String param) {
		super.onUpdateEmpty(view, param);
		// Clears the text so a recycled view does not keep showing the previous user's info.
		view.setText(null);
	}
}
