package com.garbenor.waiqing.addressbooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;

/**
 * Picks several people from the organisation to add to the frequent contacts; submitted with the
 * confirm button.
 */
public class AddContactFromOrgActivity extends OrgActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner that sends the chosen ids to the server on confirm.
		mEventManager.registerEventRunner(URLUtils.AddAddressBooks, new AddInternalAdbRunner());
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.chatinfo_add_member_from_org;
	}

	@Override
	public boolean isMultiChoose() {
		return true;
	}

	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser item) {
		// Departments still open a level down; only people are ticked.
		if(item.isDept()){
			super.onItemClicked(adapter, item);
		}else{
			toggleChooseItem(item);
		}
	}

	@Override
	protected void onOKBtnClick(View v) {
		StringBuilder ids = new StringBuilder();
		for(BaseUser user : getChooseItems()){
			// Department rows are skipped and the ids are joined by commas, for example "a,b".
			if(!user.isDept()){
				if(ids.length() > 0){
					ids.append(",");
				}
				ids.append(user.getId());
			}
		}
		// Nothing is sent when no person is chosen.
		if(!TextUtils.isEmpty(ids)){
			pushEvent(URLUtils.AddAddressBooks, ids.toString());
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Closes only on success; after a failure the choice stays for another try.
		if(event.isEventCode(URLUtils.AddAddressBooks) && event.isSuccess()){
			finish();
		}
	}
}
