/*
 * Plugin for a fill-form activity that adds a save-draft button and, when the form is opened from
 * a draft, a delete-draft button, then handles their clicks. Saving builds the form values into a
 * map and passes them to the activity's DraftHandler. For a new draft with a nonzero business
 * type, saving also pushes the current location to /visit/draft through the runner registered
 * here. When the form came from a draft, that draft's location fills a missing lat in the submit
 * parameters. The draft is then deleted if the next activity event to end succeeds.
 */
package com.garbenor.waiqing.ui.a.draft;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter.TabButtonInfo;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class DraftFillActivityPlugin extends ActivityPlugin<FillActivity> implements TabButtonClickActivityPlugin,
	HttpParamActivityPlugin,BaseActivity.OnActivityEventEndPlugin{

	private BaseItem mPhotoDraft;
	private boolean mWatchEvent;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runner handles the /visit/draft events that saveDraft pushes.
		AndroidEventManager.getInstance().registerEventRunner("/visit/draft", new SaveDraftLocationRunner());
		
		// Modify mode adds no draft buttons and leaves mPhotoDraft null, so draft deletion and
		// parameter filling do nothing there.
		if(mActivity.isModify() == false){
			mPhotoDraft = (BaseItem)mActivity.getIntent().getSerializableExtra("draft");
			TabButtonAdapter adapter = mActivity.getTabButtonAdapter();
			adapter.addItem(R.string.save_draft, R.drawable.tab_btn_draft);
			// 草稿箱
			if(mActivity.getIntent().hasExtra("draft")){
				adapter.addItem("draft_delete", R.string.delete, R.drawable.tab_btn_del);
			}
		}
	}

	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter, TabButtonInfo tbi) {
		if(tbi.getId().equals(mActivity.getString(R.string.save_draft))){
			// Nothing is saved while the location is reported as mock, but the click is still
			// treated as handled.
			if(!mActivity.checkCurrentLocationIsMock()){ 
					saveDraft();
					// The dialog can't be cancelled, so the user has to press OK, which closes the
					// form.
					mActivity.showYesNoDialog(R.string.ok, 0, R.string.save_draft_success, new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mActivity.finish();
						}
					}).setCancelable(false);
			}
			return true;
		}
		if(tbi.getId().equals("draft_delete")){
			WUtils.showDeleteDraftDialog(mActivity, new OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						deleteDraft();
						// 删除草稿需返回上一个界面
						mActivity.finish();
					}
				}
			});
			return true;
		}
		// Any other button returns false so other handlers can take it.
		return false;
	}
	
	public void saveDraft(){
		// A null draft class means the form keeps no drafts, so saving does nothing.
		Class<? extends BaseItem> cls = (Class<? extends BaseItem>) mActivity.getDraftClass();
		if(cls !=null){
			DraftHandler handler = mActivity.getDraftHandler();
			// This is null when the form is not editing an existing draft.
			String currentDraftId = mPhotoDraft == null?null:mPhotoDraft.getId();
			HashMap<String, String> map = mActivity.buildDraftValues(cls, currentDraftId);
			// The building draft id is passed as the handler's imageFolder argument.
			handler.saveDraft(cls,mActivity.getBuildingDraftId(), map);
			// Only a new draft reports its location, and only when the form has a nonzero business
			// type.
			if(mPhotoDraft == null) {
				int bizType = mActivity.getBizType();
				if(bizType != 0){
					mActivity.pushEventNoProgress("/visit/draft", bizType,WUtils.locationToMapValues(mActivity.getCurrentLocation(),null));
				}
				
			}
			
		}
	}
	
	public void deleteDraft(){
		if(mPhotoDraft != null){
			mActivity.getDraftHandler().deleteDraft(mPhotoDraft.getClass(), mPhotoDraft.getId());
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> params) {
		if(mPhotoDraft != null){
			// Arms onActivityEventEnd so the draft is removed after this submission ends.
			mWatchEvent = true;
			// A lat already in the request is kept. The draft's location is used only when the
			// draft has a non-empty lat.
			if(params.containsKey("lat") == false){
				if(TextUtils.isEmpty(mPhotoDraft.mPropertys.getStringValue("lat")) == false){
					WUtils.putLocationValues(params,mPhotoDraft.mPropertys);
				}
			}
		}
	}

	@Override
	public void onActivityEventEnd(Event event) {
		// The flag is cleared before success is checked, so one event end uses it up whether or
		// not it succeeded.
		if(mWatchEvent){
			mWatchEvent = false;
			if(event.isSuccess()){
				deleteDraft();
			}
		}
	}
	
	private static class SaveDraftLocationRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameter 0 is the business type, and the HashMap parameter holds the location
			// values pushed by saveDraft.
			String bizType = event.getParamAtIndex(0).toString();
			RequestParams params = new RequestParams(event.findParam(HashMap.class));
			params.put("time", XApplication.getFixSystemTime()/1000);
			params.put("biz_type", bizType);
			try{
				// A failed post is only printed, and the event stays unsuccessful.
				doPost(event, "/visit/draft", params);
				event.setSuccess(true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
}
