/*
 * Shows a single-choice dialog for an info item in FillActivity and stores the picked entry as
 * that item's DataContext. The first launch has no list, so it pushes the configured event and
 * waits. When that event ends successfully, it takes the list from the chosen return parameter
 * index and shows the dialog. Later launches reuse that list without sending the event again.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDProtocol;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class AlertDialogItemChooseInfoItemLaunchProvider implements FillActivity.InfoItemLaunchProvider,
					BaseActivity.ActivityEventHandler,DialogInterface.OnClickListener{

	private List<VCardProvider.NameProtocol> 	mItems;
	private FillActivity 		mActivity;
	private String				mEventCode;
	private int					mEventReturnParamIndex;
	private InfoItemAdapter.InfoItem 			mInfoItem;
	private boolean				mNeedHandle;
	
	public AlertDialogItemChooseInfoItemLaunchProvider(String event){
		mEventCode = event;
	}
	
	public AlertDialogItemChooseInfoItemLaunchProvider setEventReturnParamIndex(int index){
		mEventReturnParamIndex = index;
		return this;
	}
	
	@Override
	public void onLaunch(FillActivity.InfoItemLaunchInfo launchInfo, InfoItemAdapter.InfoItem infoItem,
			View view, FillActivity activity) {
		// Only the first activity is bound, and the event handler is registered once.
		if(mActivity == null){
			mActivity = activity;
			mActivity.registerActivityEventHandler(mEventCode, this);
		}
		
		mInfoItem = infoItem;
		if(mItems == null){
			// Makes sure only the event this provider pushed will open the dialog when it ends.
			mNeedHandle = true;
			
			activity.pushEvent(mEventCode);
		}else{
			launchAlertDialog();
		}
	}
	
	protected void launchAlertDialog(){
		DataContext dc = mActivity.getDataContext(mInfoItem.getId());
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.getDialogContext());
		String []items = new String[mItems.size()];
		// -1 means nothing is preselected. Otherwise the entry whose IDProtocol id equals the
		// item's current DataContext id is checked, and the last match wins.
		int index = -1;
		int i = 0;
		String id = dc == null ? null : dc.getId();
		for(VCardProvider.NameProtocol np : mItems){
			if(np instanceof IDProtocol){
				if(TextUtils.equals(id, ((IDProtocol)np).getId())){
					index = i;
				}
			}
			items[i++] = np.getName();
		} 
		
		builder.setSingleChoiceItems(items, index, this);
		builder.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(mNeedHandle){
			if(event.isEventCode(mEventCode)){
				if(event.isSuccess()){
					mNeedHandle = false;
					// Unchecked cast that relies on the event returning a NameProtocol list at
					// this index.
					mItems = (List<VCardProvider.NameProtocol>) event.getReturnParamAtIndex(mEventReturnParamIndex);
					launchAlertDialog();
				}
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VCardProvider.NameProtocol np = WUtils.getItem(which, mItems);
		// Entries without an id are not stored, and the dialog stays open for them.
		if(np != null && np instanceof IDProtocol){
			IDProtocol idp = (IDProtocol)np;
			mActivity.setDataContextFromChoose(mInfoItem.getId(), 
					new DataContext(idp.getId(), np.getName())); 
			dialog.dismiss();
		}
	}
 
}
