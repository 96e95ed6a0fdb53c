/*
 * Adds offline delete, save and upload tab buttons to a fill screen and handles their clicks. Save
 * stores the record locally, upload queues it with OfflineManager and closes the screen, and
 * delete removes it after a yes/no dialog. Plan screens (PlanFillActivityProtocol) get upload, and
 * delete unless the plan type is 1; delete stays hidden until getPatCliId is non-empty, and
 * onPlanPatCliIdGenerated reveals it. Other screens get save, and also delete and upload when
 * modifying, unless an OfflineTabButtonPlugin refuses. Buttons are created and matched through
 * buildOfflineTabBtnId, so both sides must keep using it.
 */
package com.garbenor.waiqing.ui.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class OfflineFillActivityPlugin extends ActivityPlugin<FillActivity>
								implements TabButtonClickActivityPlugin,HttpParamActivityPlugin,BaseActivity.ActivityEventHandler,
										PlanPatCliIdGeneratePlugin,PullToRefreshPlugin.PullToRefeshStatusListener{
	
	/**
	 * The id is "offline-" plus the resource text, so it follows the current locale. Creation and
	 * click matching both call this method, which keeps them equal.
	 */
	public static String buildOfflineTabBtnId(int res){
		return "offline-"+WUtils.getString(res);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The normal submit button is hidden because the offline buttons below replace it.
		SubmitButtonActivityPlugin.hideButton(mActivity);
		
		TabButtonAdapter tab = mActivity.getTabButtonAdapter();
		if(tab != null){
			if(mActivity instanceof PlanFillActivityProtocol){
				WUtils.showView(mActivity, R.id.hlv);
				
				String deleteTabBtnId = buildOfflineTabBtnId(R.string.delete);
				PlanFillActivityProtocol protocol = (PlanFillActivityProtocol) mActivity;
				// Plan type 1 gets no delete button at all. Other plan types get one, hidden while
				// there is no id yet.
				if(protocol.getPlanType() != 1){
					tab.addItem(new TabButtonAdapter.TabButtonInfo(deleteTabBtnId,
							WUtils.getString(R.string.delete), R.drawable.tab_btn_del));
					// delete stays hidden until the record has an id
					if(TextUtils.isEmpty(protocol.getPatCliId())){
						tab.hideItem(deleteTabBtnId);
					}
				}
				// This listener makes onRefreshEventEnd re-run checkInfoItemEmpty after every
				// refresh.
				mActivity.getPullToRefreshPlugin().addPullToRefreshStatusListener(this);
				tab.addItem(new TabButtonAdapter.TabButtonInfo(mActivity.addCheckInfoItemEmptyTabBtnTextId(
						buildOfflineTabBtnId(R.string.upload)), 
						WUtils.getString(R.string.upload), R.drawable.tab_btn_upload));
				mActivity.registerActivityEventHandlerEx(WQEventCode.Notify_OfflineUploadDataUpdated, this);
				// This runs after the upload button is registered, so the check covers it.
				mActivity.checkInfoItemEmpty();
			}else{
				// One plugin returning false is enough to add no offline buttons. With no such
				// plugins, canEdit stays true.
				boolean canEdit = true;
				for(OfflineTabButtonPlugin plugin : mActivity.getPlugins(OfflineTabButtonPlugin.class)){
					if(!plugin.isAddOfflineTabButton()){
						canEdit = false;
					}
				}
				if(canEdit){
					// An existing record gets delete, save and upload. Upload is added only when
					// the Extra_CanUpload extra is missing or true. A new record gets only save.
					if(mActivity.isModify()){
						tab.addItem(new TabButtonAdapter.TabButtonInfo(buildOfflineTabBtnId(R.string.delete), 
								WUtils.getString(R.string.delete), R.drawable.tab_btn_del));
						tab.addItem(new TabButtonAdapter.TabButtonInfo(mActivity.addCheckInfoItemEmptyTabBtnTextId(
								buildOfflineTabBtnId(R.string.save)), 
								WUtils.getString(R.string.save), R.drawable.tab_btn_done));
						if(mActivity.getIntent().getBooleanExtra(OfflineManager.Extra_CanUpload, true)){
							tab.addItem(new TabButtonAdapter.TabButtonInfo(mActivity.addCheckInfoItemEmptyTabBtnTextId(
									buildOfflineTabBtnId(R.string.upload)),
									WUtils.getString(R.string.upload), R.drawable.tab_btn_upload));
						}
					}else{
						tab.addItem(new TabButtonAdapter.TabButtonInfo(mActivity.addCheckInfoItemEmptyTabBtnTextId(
								buildOfflineTabBtnId(R.string.save)),
								WUtils.getString(R.string.save), R.drawable.tab_btn_done));
					}
				}
			}
		}
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.getEventCode() == WQEventCode.Notify_OfflineUploadDataUpdated){
			OfflineUploadData data = event.findParam(OfflineUploadData.class);
			// The form is refilled from the stored HTTP values, so stored changes show on an open
			// screen.
			mActivity.setFieldsItemValues(new Propertys(data.mHttpValues));
		}
	}

	@Override
	public boolean onTabButtonClicked(final TabButtonAdapter adapter, final TabButtonAdapter.TabButtonInfo tabBtn) {
		// Returning false leaves the click unhandled, as for any id this plugin does not own.
		if(tabBtn.getId().equals(buildOfflineTabBtnId(R.string.upload))){ 
			boolean interceptSaveOfflineData = interceptSaveOfflineData();
			if(interceptSaveOfflineData){
				return false;
			}
			
			// For a new record on a non-plan screen, upload is not handled here. Otherwise, when a
			// save button exists, the record is saved first. A failed save returns true, so
			// nothing is uploaded and the screen stays open.
			if((mActivity instanceof PlanFillActivityProtocol) || mActivity.isModify()){
				if(adapter.getItemById(buildOfflineTabBtnId(R.string.save)) != null && saveOfflineUploadData() == false){
					return true;
				}
				OfflineManager.getInstance().requestUploadData(mActivity.getParentFunId(), getOfflineDataId());
				mActivity.finish();
			}else{
				return false;
			}
			
		}else if(tabBtn.getId().equals(buildOfflineTabBtnId(R.string.save))){
			boolean interceptSaveOfflineData = interceptSaveOfflineData();
			if(interceptSaveOfflineData){
				return false;
			}
			// When saving throws, the toast has already been shown, so the click is consumed with
			// no success dialog.
			if(saveOfflineUploadData() == false){
				return true;
			}
			if(mActivity.isModify()){
				WUtils.showSaveOfflineSuccessDialog(mActivity, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				});
			}else{
				WUtils.showSaveOfflineSuccessDialog(mActivity, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.onOfflineSaveSuccessDialogBtnClicked();
					}
				});
			}
			// The result is set right away. The dialog only decides what happens after the user
			// confirms: a modified record closes, a new one hands control to the activity.
			mActivity.setResult(Activity.RESULT_OK);
		}else if(tabBtn.getId().equals(buildOfflineTabBtnId(R.string.delete))){
			mActivity.showYesNoDialog(R.string.yes, R.string.no, R.string.dialog_delete_msg,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// -1 is DialogInterface.BUTTON_POSITIVE, so only the yes button
							// deletes. Any other button just dismisses the dialog.
							if(which == -1){
								OfflineManager.getInstance().deleteUploadData(mActivity.getParentFunId(),
										getOfflineDataId(), mActivity.generateOfflineTag());
								mActivity.finish();
							}
						}
					});
		}else{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Saves the offline record. A save that fails, such as a photo that cannot be copied, shows a
	 * toast and returns false, so the screen stays open with no success dialog.
	 */
	private boolean saveOfflineUploadData(){
		try{
			mActivity.requestSaveOfflineUploadData();
			return true;
		}catch(RuntimeException e){
			ToastManager.getInstance(mActivity).show(R.string.gallerio_savepicfaile);
			return false;
		}
	}
	
	/**
	 * A plan screen keys its offline record by getPatCliId, while other screens use the activity's
	 * own offline id.
	 */
	public String getOfflineDataId(){
		if(mActivity instanceof PlanFillActivityProtocol){
			return ((PlanFillActivityProtocol)mActivity).getPatCliId();
		}
		return mActivity.getOfflineDataId();
	}
	
	/**
	 * The first intercepter that returns true stops the loop, and the rest are not asked. With no
	 * intercepters, saving goes ahead.
	 */
	public boolean interceptSaveOfflineData(){
		for(OfflineSaveIntercepter plugin : mActivity.getPlugins(OfflineSaveIntercepter.class)){
			if(plugin.onInterceptSaveOfflineData()){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> params) {
		// This applies only when a new record is saved offline. A missing or empty location
		// becomes a placeholder text, while a non-empty value is kept.
		if(mActivity.isSavingOffline() && !mActivity.isModify()){
			if(TextUtils.isEmpty(params.get("location"))){
				params.put("location", WUtils.getString(R.string.offline_no_location));
			}
		}
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
		
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
		
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
		
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		mActivity.checkInfoItemEmpty();
	}

	@Override
	public void onPlanPatCliIdGenerated(String patCliId) {
		// This is the counterpart of hiding delete in onPostCreate: once the plan record has an
		// id, it can be deleted.
		mActivity.getTabButtonAdapter().showItem(buildOfflineTabBtnId(R.string.delete));
		mActivity.checkInfoItemEmpty();
	}
	
	/**
	 * Each plugin of this type votes on whether the non-plan offline buttons are added. One false
	 * vote blocks all of them.
	 */
	public interface OfflineTabButtonPlugin extends ActivityBasePlugin{
		public boolean isAddOfflineTabButton();
	}
	
	/**
	 * The save and upload paths ask each plugin of this type first, and a true return stops them.
	 */
	public interface OfflineSaveIntercepter extends ActivityBasePlugin{
		public boolean onInterceptSaveOfflineData();
	}
}
