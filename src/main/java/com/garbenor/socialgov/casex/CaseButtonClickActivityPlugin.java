/*
 * Drives the bottom tab buttons of a case detail screen. updateButton chooses which buttons to
 * show from the case's status, buttons and options, and it also sets the fill event code that a
 * plain submit posts to. onTabButtonClicked maps each click to an action: opening another screen,
 * confirming and then posting an event, or falling through to the activity's requestSubmit. get
 * attaches one instance per activity and caches it in the activity's id tags. When the plugin is
 * attached it registers a shared refresh handler on the activity and plain runners on the global
 * event manager.
 */
package com.garbenor.socialgov.casex;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemRefreshActivityEventHandler;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.handle.wait.CaseDealDetailActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class CaseButtonClickActivityPlugin extends ActivityPlugin<CaseDetailActivity> implements BaseActivity.OnActivityEventEndPlugin
					,TabButtonClickActivityPlugin{
	/**
	 * Runners registered on this shared manager are global, not tied to one activity.
	 */
	private AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	
	
	/**
	 * The class name is the tag key, so repeated calls return the cached instance, and the plugin
	 * is registered with the activity only on the first call.
	 */
	public static CaseButtonClickActivityPlugin get(CaseDetailActivity activity){
		String key = CaseButtonClickActivityPlugin.class.getName();
		CaseButtonClickActivityPlugin plugin = (CaseButtonClickActivityPlugin) activity.getIdTag(key);
		if(plugin == null){
			plugin = new CaseButtonClickActivityPlugin();
			activity.registerPlugin(plugin);
			activity.setIdTag(key, plugin);
		}
		return plugin;
	}
	
	@Override
	protected void onAttachActivity(final CaseDetailActivity activity) {
		super.onAttachActivity(activity);
		// A single handler instance serves all seven task endpoints.
		final InfoItemRefreshActivityEventHandler infoItemHandler = new InfoItemRefreshActivityEventHandler();
		activity.registerActivityEventHandlerEx("/task/handling/assign", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/handling/handle", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/handling/deal", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/operation/trash", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/operation/close", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/handling/approve", infoItemHandler);
		activity.registerActivityEventHandlerEx("/task/handling/pushon", infoItemHandler);
		// Runners are registered here only for pushon, handle, trash, approve and topartytask.
		mEventManager.registerEventRunner("/task/handling/pushon", new SimpleRunner("/task/handling/pushon"));
		mEventManager.registerEventRunner("/task/handling/handle", new SimpleRunner("/task/handling/handle"));
		mEventManager.registerEventRunner("/task/operation/trash", new SimpleRunner("/task/operation/trash"));
		mEventManager.registerEventRunner("/task/handling/approve", new SimpleRunner("/task/handling/approve"));
		mEventManager.registerEventRunner("/task/handling/topartytask", new SimpleRunner("/task/handling/topartytask"));
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		event.isEventCode("/task/handling/assign");
	}
	
	public TabButtonAdapter getTabButtonAdapter(){
		return mActivity.getTabButtonAdapter();
	}
	
	/**
	 * The button list is rebuilt from empty on each call. At most one primary button is chosen, in
	 * the order accept, approve, audit, deal. Option, cancel-postponed and close buttons are added
	 * after it. An exception keeps whatever buttons were already added.
	 */
	public void updateButton(){
		getTabButtonAdapter().clear();
		if(!mActivity.isStatus(CaseConstant.Status_0)){
			mActivity.hasBtnOrOption();
		}
		try {
			if(mActivity.isButton("accept")){
				addBtnItem(R.string.submit, R.drawable.case_bt_submit);
				mActivity.setFillEventCode("task/acceptance/accept");
			}else if(mActivity.isButton(CaseConstant.Button_Approval)){
				addBtnItem(R.string.submit, R.drawable.case_bt_submit);
				mActivity.setFillEventCode("/task/handling/approve");
			}else if(mActivity.isButton(CaseConstant.Button_Audit)){
				addBtnItem(R.string.submit, R.drawable.case_bt_submit);
				mActivity.setFillEventCode("/task/handling/approve");
			}else if(mActivity.isButton(CaseConstant.Button_Deal)){
				addBtnItem(CaseConstant.Button_Deal, R.string.case_bt_deal, R.drawable.tab_bt_deal);
			}
			
			// With options present, a re-assign case gets the retry button. Otherwise
			// replaceBtnItem moves a single submit button to the end.
			if(mActivity.hasOption()){
				if(mActivity.isReAssign()){
					addBtnItem(R.string.case_assgin_retry, R.drawable.tab_bt_deal);
				}else{
					replaceBtnItem(R.string.submit, R.drawable.case_bt_submit);
				}
			}
			if(mActivity.isButton(CaseConstant.Button_cancel_postponed)){
				addBtnItem(CaseConstant.Button_cancel_postponed, R.string.case_btn_cancel_postponed, R.drawable.case_bt_submit);
			}
			// The close button is skipped while the case has status 13, even when the close button
			// is listed.
			if(!mActivity.isStatus(CaseConstant.Status_13) && mActivity.isButton(CaseConstant.Button_Close)){
				addBtnItem(CaseConstant.Button_Close, R.string.case_close_case, R.drawable.case_bt_end);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The button's id is its text, so clicks on it are matched by resource id or fall through to
	 * requestSubmit.
	 */
	public void addBtnItem(int textId,int drawable) {
		getTabButtonAdapter().addItem(WUtils.getString(textId), drawable);
	}
	
	/**
	 * Any button with the same text is removed before adding, so submit appears only once, at the
	 * end of the list.
	 */
	public void replaceBtnItem(int textId,int drawable) {
		String value = WUtils.getString(textId);
		getTabButtonAdapter().removeItemById(value);
		getTabButtonAdapter().addItem(value, drawable);
	}
	/**
	 * The explicit string id is what onTabButtonClicked compares against the CaseConstant button
	 * ids.
	 */
	public void addBtnItem(String id,int textId,int drawable) {
		getTabButtonAdapter().addItem(id, textId, drawable);
	}
	
	
	public void launchCaseDealDetailActivity(){
		Intent intent = new Intent(mActivity ,CaseDealDetailActivity.class);
		intent.putExtra("data", mActivity.getDetail());
		intent.putExtra("module_name", mActivity.getModuleName());
		mActivity.startActivity(intent);
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter, TabButtonAdapter.TabButtonInfo Info) {
		// Buttons are matched by id or by text resource. Anything unmatched, such as submit, calls
		// requestSubmit, which posts to the current fill event code. The method always returns
		// true.
		if(CaseConstant.Button_Deal.equals(Info.getId())){
			launchCaseDealDetailActivity();
			mActivity.finish();
		}else if(Info.equalsResId(R.string.cancel)){
			mActivity.onBackPressed();
		}else if(CaseConstant.Button_trash.equals(Info.getId())){
			// Trash opens a FillActivity that uses CaseTrashFieldActivityPlugin for its fields,
			// with the case id passed as a request value.
			Intent intent = new Intent(mActivity, FillActivity.class);
			SystemUtils.addPluginClassName(intent, CaseTrashFieldActivityPlugin.class);
			ActivityValueTransfer.addHttpMapValue(intent, "id", mActivity.getId());
			mActivity.startActivity(intent);
		}else if(CaseConstant.Button_cancel_postponed.equals(Info.getId())){
			mActivity.showYesNoDialog(R.string.case_btn_cancel_postponed_tip, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive dialog button triggers the request; any other choice does
					// nothing.
					if(which == DialogInterface.BUTTON_POSITIVE){
						// Handle type "4" is the value sent to cancel a postponement.
						requestHandle("4");
					}
				}
			});
		}else if(CaseConstant.Button_party_task.equals(Info.getId())){ // 发起党的任务
			mActivity.showYesNoDialog(R.string.case_btn_party_task_tip,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								requestPartyTask();
							}
						}
					});
		}
		else if(CaseConstant.Button_Close.equals(Info.getId())){ // 结案
			mActivity.showYesNoDialog(R.string.case_btn_close_case,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								// Closing posts to approve with agree "1" and finishes the screen
								// once the event succeeds.
								mActivity.pushEventSuccessFinish("/task/handling/approve", R.string.case_close_toast,
										buildApprovalHttpValues("1"));
							}
						}
					});
		}
		else if(Info.equalsResId(R.string.case_assgin_retry)){
			launchCaseAssginRetryDetailActivity();
			mActivity.finish();
		}
		else{
			mActivity.requestSubmit();
		}
		return true;
	}
	
	
	/**
	 * Starts from the activity's form values, then sets id and agree. verify_type is added only
	 * when the detail has a non-empty value.
	 */
	private HashMap<String, String> buildApprovalHttpValues(String agree){
		HashMap<String, String> hvs =  mActivity.buildHttpValues();
		hvs.put("id", mActivity.getId());
		hvs.put("agree", agree);
		if(!TextUtils.isEmpty(mActivity.getDetail().verify_type)){
			hvs.put("verify_type", mActivity.getDetail().verify_type);
		}
		return hvs;
	}
	
	
	/**
	 * Unlike requestPartyTask, this uses pushEvent, which does not finish the screen on success.
	 */
	public void requestHandle(String type){
		mActivity.pushEvent("/task/handling/handle", new HttpMapValueBuilder()
														.put("id", mActivity.getId())
														.put("type", type)
														.build());
	}
	public void launchCaseAssginRetryDetailActivity(){
		Intent intent = new Intent(mActivity ,CaseAssginRetryDetailActivity.class);
		intent.putExtra("data", mActivity.getDetail());
		intent.putExtra("module_name", mActivity.getModuleName());
		mActivity.startActivity(intent);
	}
	
	public void requestPartyTask(){
		mActivity.pushEventSuccessFinish("/task/handling/topartytask", R.string.toast_submit_success, new HttpMapValueBuilder().put("id", mActivity.getId()).build());
	}
	
}
