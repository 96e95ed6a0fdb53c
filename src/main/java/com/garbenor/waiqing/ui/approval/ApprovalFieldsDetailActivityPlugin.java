/*
 * Drives the approval controls on an item's detail screen and sends the approve and delete
 * requests. onUpdateUI stores the process detail in mDetail and adds or shows the agree, disagree,
 * modify, delete and chat tab buttons. Which ones appear depends on the item status, whether the
 * local user submitted the item and whether that user must approve now. onHandleSetCustomFields
 * reads the system custom fields that decide whether an approval remark is used or required. Tab
 * clicks lead to confirm dialogs or a next-approver dialog, and these push the approve event with
 * a map from buildApprovalHttpValues. AgreeRunner posts that map and then updates the item's
 * process detail in memory to match.
 */
package com.garbenor.waiqing.ui.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugs into DetailActivity through several callback interfaces. Most handlers return early while
 * mDetail is still null, so nothing acts before the first onUpdateUI with a process detail.
 */
public class ApprovalFieldsDetailActivityPlugin extends ActivityPlugin<DetailActivity> 
							implements TextWatcher,DetailActivity.SetCustomFieldsPlugin,TabButtonClickActivityPlugin,View.OnClickListener
								,BaseActivity.ActivityEventHandler,DetailActivity.UpdateUIActivityPlugin<ApprovalItemBase>{
	
	/**
	 * Request code used to send the approver chooser and to recognise its result in
	 * onActivityResult.
	 */
	private int RequestCode_ChooseNextApprover = 20000;
	
	/**
	 * Supplies the event codes for approving and deleting, and the item sent along with the
	 * approve event.
	 */
	public static interface ApprovalInterface{
		public String getApproveEventCode();
		public ApprovalItemBase getApprovalItem();
		public String getDeleteEventCode();
	}
	
	private ApprovalStatusAdapter mStatusAdapter;
	private ApprovalSuggestionAdapter mSuggestionAdapter;
	private ApprovalInterface mApprovalInterface;
	
	/**
	 * Set from the "approve_remark" custom field. When mIsSuggestionMustFit is true, agree and
	 * disagree stay disabled while the remark is empty.
	 */
	private boolean mIsSuggestionUse;
	private boolean mIsSuggestionMustFit;
	private String mApprovalName;
		
	private Dialog mApprovalDialog;
	@ViewInject(idString="tvName")private TextView mTextViewNextUserName;
	@ViewInject(idString="viewChooseNext")private View mViewChooseNext;
	@ViewInject(idString="viewEnd")private View mViewEnd;
	@ViewInject(idString="btnOK")private View mBtnOK;
	
	private View mViewChatTip;
	
	/**
	 * Makes the tab buttons get added only on the first onUpdateUI. Later updates only show, hide,
	 * insert or remove them.
	 */
	private boolean mIsTabButtonAdded;
	
	private ApprovalProcessDetail mDetail;
	
	/**
	 * The next approver picked in the dialog. It is first loaded from the stored default when the
	 * dialog is built, then replaced by the chooser's result.
	 */
	private DataContext mNextApproverFindResult;
	
	/**
	 * The remark box starts hidden until the detail and custom fields say to show it. The text
	 * listener keeps agree and disagree enabled only when the remark rules allow it.
	 */
	public ApprovalFieldsDetailActivityPlugin(ApprovalInterface approvalInterface,ApprovalStatusAdapter statusAdapter,
			ApprovalSuggestionAdapter suggestionAdapter){
		mStatusAdapter = statusAdapter;
		mSuggestionAdapter = suggestionAdapter;
		mSuggestionAdapter.setIsShow(false);
		mSuggestionAdapter.mEditText.addTextChangedListener(this);
		
		mApprovalInterface = approvalInterface;
	}
	
	public void hideSuggestionAdapter(){
		mSuggestionAdapter.setIsShow(false);
	}
	
	/**
	 * Re-checks the remark after every edit, so the agree and disagree buttons follow the typed
	 * text straight away.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkSuggestionEmpty();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Refreshes the status view and tab buttons from the item's process detail. It also runs again
	 * from onHandleEventEnd when an approve event returns the same item.
	 */
	@Override
	public void onUpdateUI(ApprovalItemBase data) {
		mDetail = data.getProcessDetail();
		if(mDetail == null){
			return;
		}		
		mStatusAdapter.updateUI(mDetail);
		TabButtonAdapter tabAdapter = mActivity.getTabButtonAdapter();
		// First pass only: the activity's own edit button is removed. If the user must approve
		// now, disagree and agree are added. Otherwise the submitter gets the edit button back,
		// and another user gets "modify" only when the next approver can be changed.
		if(!mIsTabButtonAdded){
			mIsTabButtonAdded = true;
			
			mActivity.removeEditTabButton();
			if(mDetail.needSelfApproval()){
				tabAdapter.addItem(R.string.approval_disagree, R.drawable.tab_btn_disagree);
				tabAdapter.addItem(R.string.approval_agree, R.drawable.tab_btn_gree);
			}else{
				if(IMKernel.isLocalUser(mDetail.uid)){
					mActivity.addEditTabButton();
				}else{
					if(mDetail.canModifyNextApprover()){
						tabAdapter.addItem(R.string.modify, R.drawable.tab_btn_edit);
					}
				}
			}
			
			if(mStatusAdapter.isShow()){
				tabAdapter.addItem(R.string.approval_chat, R.drawable.tab_btn_chat);
			}
			// The chat tip is added at most once. This needs the chat button to be shown and the
			// "directchattip" preference to be true, which it is by default; closeChatTip sets it
			// to false.
			if(mViewChatTip == null && mStatusAdapter.isShow()
				&& WQUserSharedPreferenceDefine.getBoolValue("directchattip", true)){
				View viewTip = SystemUtils.inflate(mActivity, R.layout.tip_chat);
				viewTip.findViewById(R.id.ivClose).setOnClickListener(this);
				mViewChatTip = viewTip;
				
				FrameLayout.LayoutParams layout;
				// The tip width depends on the environment check: 212 dp when it is true, 169 dp
				// otherwise. It sits 48 dp above the bottom edge.
				if(WQApplication.isChinaEnvironment()){
					layout = new FrameLayout.LayoutParams(SystemUtils.dipToPixel(mActivity, 212), 
							FrameLayout.LayoutParams.WRAP_CONTENT);
				}else{
					layout = new FrameLayout.LayoutParams(SystemUtils.dipToPixel(mActivity, 169), 
							FrameLayout.LayoutParams.WRAP_CONTENT);
				}
				layout.gravity = Gravity.BOTTOM;
				layout.bottomMargin = SystemUtils.dipToPixel(mActivity, 48);
				mActivity.addContentView(viewTip, layout);
			}
		}	
		
		// Status "1" hides every action and the remark box. Otherwise the submitter sees delete
		// and modify only when the status is "3" or editmode is 1. Example: status "2" with
		// editmode 0 hides both.
		String status = mDetail.status;
		if("1".equals(status)){
			tabAdapter.hideItem(R.string.delete);
			tabAdapter.hideItem(R.string.modify);
			tabAdapter.hideItem(R.string.approval_agree);
			tabAdapter.hideItem(R.string.approval_disagree);
			hideSuggestionAdapter();
		}else{
			if(IMKernel.isLocalUser(mDetail.uid)){
				if(mDetail.needSelfApproval()){
					tabAdapter.showItem(R.string.approval_agree);
					tabAdapter.showItem(R.string.approval_disagree);	
					mSuggestionAdapter.setIsShow(mIsSuggestionUse);
				}else{
					tabAdapter.hideItem(R.string.approval_agree);
					tabAdapter.hideItem(R.string.approval_disagree);	
					if("3".equals(status) || mDetail.editmode == 1){
						tabAdapter.showItem(R.string.delete);
						tabAdapter.showItem(R.string.modify);
					}else{
						tabAdapter.hideItem(R.string.delete);
						tabAdapter.hideItem(R.string.modify);						
					}
					hideSuggestionAdapter();
				}
			}else{
				if(mDetail.needSelfApproval()){
					tabAdapter.showItem(R.string.approval_agree);
					tabAdapter.showItem(R.string.approval_disagree);
					mSuggestionAdapter.setIsShow(mIsSuggestionUse);
				}else{
					if(mDetail.canModifyNextApprover()){
						// If "modify" was never added, agree and disagree are removed and "modify"
						// is inserted at position 1, so a user whose turn has passed can still
						// change the next approver.
						if(tabAdapter.findTabButtonInfo(R.string.modify) == null){
							tabAdapter.removeItemById(WUtils.getString(R.string.approval_agree));
							tabAdapter.removeItemById(WUtils.getString(R.string.approval_disagree));
							tabAdapter.insertItem(1, R.string.modify, R.drawable.tab_btn_edit);
						}
						tabAdapter.showItem(R.string.modify);
					}
					tabAdapter.hideItem(R.string.approval_agree);
					tabAdapter.hideItem(R.string.approval_disagree);
					hideSuggestionAdapter();
				}
			}	
		}
		// Moves the tip so it lines up with the chat button. The left margin is the button's x,
		// minus the tip's measured width, plus 45 dp. If there is no chat button, the tip is
		// hidden instead.
		if(mViewChatTip != null){
			Point point = tabAdapter.getItemViewPoint(R.string.approval_chat);
			if( point == null){
				mViewChatTip.setVisibility(View.GONE);
			}else{
				WUtils.setViewMarginLeft(mViewChatTip, 
						point.x - WUtils.measureView(mViewChatTip) + WUtils.dipToPixel(45));
			}
		}
	}
	
	/**
	 * Hides and drops the tip, then clears the preference so onUpdateUI never adds the tip again.
	 */
	public void closeChatTip(){
		if(mViewChatTip != null){
			mViewChatTip.setVisibility(View.GONE);
			mViewChatTip = null;
			WQUserSharedPreferenceDefine.setBoolValue("directchattip", false);
		}
	}
	
	/**
	 * Only system fields are read. The alias of "approval_id" or "approve_id" becomes the approver
	 * label that getApprovalName uses in the next-step dialog.
	 */
	@Override
	public void onHandleSetCustomFields(List<CustomFields> listCFs,
			SectionAdapter sectionAdapter) {
		for(CustomFields cf : listCFs){
			if(cf.is_system){
				if("approve_remark".equals(cf.name)){
					handleSuggestionCustomFields(cf);
				}else if("approval_id".equals(cf.name) || "approve_id".equals(cf.name)){
					mApprovalName = cf.getAlias();
				}
			}
		}
	}
	
	/**
	 * Sets the remark label, and colours it to show whether the remark is required. The required
	 * flag counts only when the field is in use. If the detail has already arrived, the remark box
	 * is shown only when the user must approve now.
	 */
	public void handleSuggestionCustomFields(CustomFields cf){
		boolean is_use = cf.is_use;
		boolean is_must = cf.is_must;
		mSuggestionAdapter.mTextView.setText(cf.getAlias());
		if(is_use){
			mIsSuggestionMustFit = is_must;
			if(mIsSuggestionMustFit){
				SystemUtils.setTextColorResId(mSuggestionAdapter.mTextView, R.color.must_fit_light);
			}else{
				SystemUtils.setTextColorResId(mSuggestionAdapter.mTextView, R.color.gray);
			}
		}else{
			mIsSuggestionMustFit = false;
		}
		// Must be stored before checkSuggestionEmpty, and before any later onUpdateUI, because
		// both read these flags.
		mIsSuggestionUse = is_use;
		checkSuggestionEmpty();		
		
		if(mDetail != null){
			if(mDetail.needSelfApproval()){
				mSuggestionAdapter.setIsShow(is_use);
			}else{
				mSuggestionAdapter.setIsShow(false);
			}
		}
	}
	
	/**
	 * Does nothing until the activity has a tab adapter. Example: when the remark is required and
	 * the box is empty, both buttons are disabled; typing text enables them again.
	 */
	protected void checkSuggestionEmpty(){
		TabButtonAdapter tabAdapter = mActivity.getTabButtonAdapter();
		if(tabAdapter != null){
			if(mIsSuggestionMustFit){
				if(TextUtils.isEmpty(getSuggestion())){
					tabAdapter.setEnableItem(R.string.approval_agree, false);
					tabAdapter.setEnableItem(R.string.approval_disagree, false);
				}else{
					tabAdapter.setEnableItem(R.string.approval_agree, true);
					tabAdapter.setEnableItem(R.string.approval_disagree, true);
				}
			}
			else{
				tabAdapter.setEnableItem(R.string.approval_agree, true);
				tabAdapter.setEnableItem(R.string.approval_disagree, true);
			}
		}
	}
	
	/**
	 * Returns true only when "modify" opens the next-approver dialog; all other paths return
	 * false. "modify" on the user's own item returns false without acting.
	 */
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo tabInfo){		
		if(mDetail == null){
			return false;
		}
		if(tabInfo.getId().equals(WUtils.getString(R.string.modify))){
			if(IMKernel.isLocalUser(mDetail.uid)){
				return false;
			}else if(mDetail.canModifyNextApprover()){
				showApprovalDialog();
				return true;
			}
		}else if(tabInfo.getId().equals(WUtils.getString(R.string.approval_chat))){
			handleChatBtnClicked();
			closeChatTip();
		}else if(tabInfo.getId().equals(WUtils.getString(R.string.delete))){
			mActivity.showYesNoDialog(R.string.dialog_delete_msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == Dialog.BUTTON_POSITIVE){
						mActivity.pushEventSuccessFinish(mApprovalInterface.getDeleteEventCode(), 
								R.string.toast_delete_success,
								mDetail.id);
					}
				}
			});
		}else if(tabInfo.getId().equals(WUtils.getString(R.string.approval_agree))){
			// On the last approval step the dialog lets the user pick another approver or end the
			// process. Otherwise a plain confirm is shown.
			if(mDetail.isSelfLastApproval()){
				showApprovalDialog();
			}else{
				requestApproval();
			}
		}else if(tabInfo.getId().equals(WUtils.getString(R.string.approval_disagree))){
			mActivity.showYesNoDialog(R.string.approval_dialog_disagree, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == Dialog.BUTTON_POSITIVE){
						// Disagree sends type "2" and never a next approver.
						mActivity.pushEvent(mApprovalInterface.getApproveEventCode(), 
								buildApprovalHttpValues(false,null),mApprovalInterface.getApprovalItem());
					}
				}
			});
		}
		return false;
	}

	/**
	 * The dialog is built once and reused, so the chosen option and approver carry over between
	 * openings. When is_show_next_approve is false, only the agree confirm is shown.
	 */
	private void showApprovalDialog(){
		if(mDetail.is_show_next_approve){
			if(mApprovalDialog == null){
				
				DefaultNextApprover defaultNextApprover = XDB.getInstance().readById(
						ApprovalUtils.getDefaultNextApproverId(mActivity), DefaultNextApprover.class, true);
				if(defaultNextApprover != null){
					mNextApproverFindResult = defaultNextApprover.mFindResult;
				}
				
				mApprovalDialog = new Dialog(mActivity.getDialogContext(),R.style.dialog);
				mApprovalDialog.setContentView(R.layout.approval_dialog_next_step);
				// Binds the @ViewInject fields to views in the dialog. This must happen before the
				// listeners below use mBtnOK, mViewEnd and mTextViewNextUserName.
				FinalActivity.initInjectedView(this, mApprovalDialog.getWindow().getDecorView());
				mBtnOK.setOnClickListener(this);
				mViewEnd.setOnClickListener(this);
				mApprovalDialog.findViewById(R.id.viewChooseClick).setOnClickListener(this);
				mApprovalDialog.findViewById(R.id.ivChooseArrow).setOnClickListener(this);
				mApprovalDialog.findViewById(R.id.ivChooseCheck).setOnClickListener(this);
				((TextView)mApprovalDialog.findViewById(R.id.tvChooseNext)).setText(
						mActivity.getString(R.string.approval_choose_next_people, getApprovalName()));
				
				mTextViewNextUserName.setOnClickListener(this);
				
				// OK stays disabled until "choose next" or "end" is selected. A stored default
				// approver preselects "choose next".
				setOKBtnEnabled(false);				
				if(mNextApproverFindResult != null){
					mTextViewNextUserName.setText(mNextApproverFindResult.showString);
					selectChooseNext();
				}
			}
			mApprovalDialog.show();
		}else{
			requestApproval();
		}
	}
	
	private void requestApproval(){
		mActivity.showYesNoDialog(R.string.approval_dialog_agree, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == Dialog.BUTTON_POSITIVE){
					mActivity.pushEvent(mApprovalInterface.getApproveEventCode(), 
							buildApprovalHttpValues(true,null),mApprovalInterface.getApprovalItem());
				}
			}
		});
	}
	
	/**
	 * Falls back to the generic approver string when no custom field gave an alias, and caches
	 * that fallback.
	 */
	private String getApprovalName(){
		if(TextUtils.isEmpty(mApprovalName)){
			mApprovalName = mActivity.getString(R.string.approval_approver);
		}
		return mApprovalName;
	}
	
	private void setOKBtnEnabled(boolean enable){
		WUtils.setViewEnable(mBtnOK, enable);
	}
	
	/**
	 * Refreshes the UI only after a successful event whose returned item has the same id as the
	 * shown detail.
	 */
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(mDetail == null){
			return;
		}
		if(event.isSuccess()){
			ApprovalItemBase approvalItem = event.findReturnParam(ApprovalItemBase.class);
			if(approvalItem != null && approvalItem instanceof IDObject){
				if(TextUtils.equals(((IDObject)approvalItem).getId(), mDetail.id)){
					onUpdateUI(approvalItem);
				}
			}
		}
	}
	
	@Override
	public void onClick(View view){
		int id = view.getId();
		// With "choose next" selected, the event is sent only if an approver exists, and that
		// approver is saved as the new default. With "end" selected, a further confirm runs. The
		// dialog is dismissed either way.
		if(id == R.id.btnOK){
			if(mViewChooseNext.isSelected()){
				if(mNextApproverFindResult != null){
					mActivity.pushEvent(mApprovalInterface.getApproveEventCode(), buildApprovalHttpValues(true,mNextApproverFindResult.getId()),
						mApprovalInterface.getApprovalItem());
					DefaultNextApprover defaultNextApprover = new DefaultNextApprover(ApprovalUtils.getDefaultNextApproverId(mActivity));
					defaultNextApprover.mFindResult = mNextApproverFindResult;
					XDB.getInstance().updateOrInsert(defaultNextApprover, true);
				}
			}else if(mViewEnd.isSelected()){
				mActivity.showYesNoDialog(R.string.ok, R.string.back, R.string.approval_end_dialog_msg, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == Dialog.BUTTON_POSITIVE){
							mActivity.pushEvent(mApprovalInterface.getApproveEventCode(), 
									buildApprovalHttpValues(true,null),
									mApprovalInterface.getApprovalItem());
						}
					}
				});
			}
			mApprovalDialog.dismiss();
		}else if(id == R.id.tvName || id == R.id.ivChooseArrow){
			launchChooseNext();
		}else if(id == R.id.ivChooseCheck || id == R.id.viewChooseClick){
			if(mNextApproverFindResult == null){
				launchChooseNext();
			}else{
				selectChooseNext();
			}
		}else if(id == R.id.viewEnd){
			mViewChooseNext.setSelected(false);
			mViewEnd.setSelected(true);
			setOKBtnEnabled(true);
		}else if(id == R.id.ivClose){
			closeChatTip();
		}
	}
	
	/**
	 * Opens the organisation chooser with the approval user filter. The current pick is
	 * preselected, and the dialog's prompt text is passed under "id".
	 */
	protected void launchChooseNext(){
		Bundle bundle = new Bundle();
		ApprovalFieldsFillActivityPlugin.buildLaunchChooseBundle(bundle);
		bundle.putSerializable("choose_user_filter", 
				new ApprovalChooseUserFilter());
		if(mNextApproverFindResult != null){
			bundle.putSerializable("data", mNextApproverFindResult);
		}
		bundle.putString("id", WUtils.getString(R.string.approval_choose_next_people, getApprovalName()));
		SystemUtils.launchActivityForResult(mActivity, OrgActivity.class, 
				WUtils.buildChooseBundle(bundle,false), RequestCode_ChooseNextApprover);
	}
	
	/**
	 * Type code: agree sends "3" when the next approver can be changed and "1" otherwise; disagree
	 * sends "2". Example: agreeing with next approver "u7" gives type, id, approve_remark,
	 * approval_id=u7 and the chosen approver's display text as approval_name.
	 */
	protected HashMap<String, String> buildApprovalHttpValues(boolean agree,String nextApproverId){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if(agree){
			if(mDetail.canModifyNextApprover()){
				hashMap.put("type", "3");
			}else{
				hashMap.put("type", "1");
			}
		}else{
			hashMap.put("type", "2");
		}
		hashMap.put("id", mDetail.id);
		String suggestion = getSuggestion();
		hashMap.put("approve_remark", suggestion);
		if(agree && !TextUtils.isEmpty(nextApproverId)){
			hashMap.put("approval_id", nextApproverId);
			if(mNextApproverFindResult != null){
				hashMap.put("approval_name", mNextApproverFindResult.showString);
			}
		}
		return hashMap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The text view exists only once the dialog has been built. Before that, the result is
		// just stored for the next build.
		if(requestCode == RequestCode_ChooseNextApprover && resultCode == Activity.RESULT_OK){
			mNextApproverFindResult = WUtils.getReturnFindResult(data);
			if(mTextViewNextUserName != null){
				mTextViewNextUserName.setText(mNextApproverFindResult.showString);
				selectChooseNext();
			}
		}
	}
	
	/**
	 * Makes the two options exclusive and enables OK.
	 */
	protected void selectChooseNext(){
		mViewChooseNext.setSelected(true);
		mViewEnd.setSelected(false);	
		setOKBtnEnabled(true);
	}
	
	/**
	 * The submitter chats with the last user of the process step at index 1. Anyone else chats
	 * with the last user of the step before theirs, or with the submitter if no such step is
	 * found.
	 */
	protected void handleChatBtnClicked(){
		if(mDetail == null){
			return;
		}
		final String uid = mDetail.uid;
		String uname = mDetail.uname;
		BaseActivity activity = mActivity;
		if(IMKernel.isLocalUser(uid)){
			ApprovalInfo approvalInfo = WUtils.getItem(1, mDetail.process_list);
			if(approvalInfo != null){
				IdAndName idAndName = WUtils.getLastItem(approvalInfo.user);
				if(idAndName != null){
					ActivityType.launchChatActivity(activity, 1, idAndName.id, idAndName.name);
				}
			}
		}else{
			ApprovalInfo approvalInfo = mDetail.getPrevApprovalInfo(IMKernel.getLocalUser());
			if(approvalInfo == null){
				ActivityType.launchChatActivity(activity, 1, uid, uname);
			}else{
				IdAndName idAndName = WUtils.getLastItem(approvalInfo.user);
				if(idAndName != null){
					ActivityType.launchChatActivity(activity, 1, idAndName.id, idAndName.name);
				}
			}
		}
	}
	
	public String getSuggestion(){
		return SystemUtils.getTrimText(mSuggestionAdapter.mEditText);
	}
	
	/**
	 * Posts the approval map with "send_im" set to "1", then changes the process detail to match
	 * the request. The updated item is returned so onHandleEventEnd can redraw without reloading.
	 */
	public static class AgreeRunner extends XHttpRunner{

		private final String mUrl;
		
		public AgreeRunner(String url){
			mUrl = url;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onEventRun(Event event) throws Exception {
			HashMap<String, String> hashMap = event.findParam(HashMap.class);
			RequestParams params = new RequestParams(hashMap);
			params.add("send_im", "1");
			
			doPost(event, mUrl, params);
			ApprovalItemBase approvalItem = event.findParam(ApprovalItemBase.class);
			ApprovalProcessDetail processDetail = approvalItem.getProcessDetail();
			if(processDetail != null){			
				// The first waiting step is the one being decided. It receives the remark and a
				// timestamp in seconds.
				ApprovalInfo approvalInfo = processDetail.getFirstWaitApproval();
				approvalInfo.remark = params.getUrlParams("approve_remark");
				String typeStr = params.getUrlParams("type");
				String approvalId = params.getUrlParams("approval_id");
				// Type "1": the step becomes "1". With no next approver, the item becomes "1" only
				// if this was the last step; with one, editmode becomes 2 and a waiting step is
				// added. Type "2" marks both as "3". Type "3" replaces the last step, or finishes
				// the item when no next approver is given.
				if("1".equals(typeStr)){
					approvalInfo.status = "1";
					if(TextUtils.isEmpty(approvalId)){
						if(approvalInfo == processDetail.getLastApprovalInfo()){
							approvalItem.setStatus("1");
						}
					}else{
						processDetail.editmode = 2;
						processDetail.process_list.add(buildApprovalInfo(approvalId,params.getUrlParams("approval_name")));
					}
				}else if("2".equals(typeStr)){
					approvalInfo.status = "3";
					approvalItem.setStatus("3");
				}else if("3".equals(typeStr)){
					processDetail.removeLastApprovalInfo();	
					if(TextUtils.isEmpty(approvalId)){
						approvalItem.setStatus("1");
					}else{
						processDetail.process_list.add(buildApprovalInfo(approvalId,params.getUrlParams("approval_name")));
					}
				}
				approvalInfo.time = XApplication.getFixSystemTime() / 1000;
			}
			event.addReturnParam(approvalItem);
			event.setSuccess(true);
		}
		
		/**
		 * Builds a one-user step with status "2" in the JSON shape that the ApprovalInfo
		 * constructor reads.
		 */
		private ApprovalInfo buildApprovalInfo(String approvalId,String approvalName) throws Exception{
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject userObject = new JSONObject();
			userObject.put("id", approvalId);
			userObject.put("name", approvalName);
			jsonArray.put(userObject);
			jsonObject.put("user",jsonArray);
			jsonObject.put("status", "2");
			return new ApprovalInfo(jsonObject);
		}
	}
}
