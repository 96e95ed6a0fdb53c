/*
 * Manages the growing list of approver rows on a fill form. Each choice made from the add-approver
 * row becomes a deletable row in mInfoItemAdapter, and mAddApproverAdapter holds that add row,
 * found by mId. The FillActivity calls into this plugin at several points. Choices arrive through
 * onHandleFindResult and buildApproverItem. Deletions go through onHandleChildViewClicked.
 * Submission goes through onBuildFillHttpValue. After each add or delete, the current approvers
 * are saved to XDB under ApprovalUtils.getDefaultNextApproverId and read back in onAttachActivity
 * to pre-fill the rows. Approver rows are recognised by an id starting with the approval_approver
 * string.
 */
package com.garbenor.waiqing.ui.approval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.SetBaseAdapter.ItemObserver;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.choose.LeaderActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.CheckInfoItemEmptyEndPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemLaunchInfo;
import com.garbenor.waiqing.activity.fun.FillActivity.LaunchActivityInfoItemIntercepter;
import com.garbenor.waiqing.activity.fun.FillActivity.LaunchActivityInfoItemLaunchProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.SetFindResultHandler;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.IdsChooseUserFilter;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.offline.OfflineFillActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ApprovalFieldsFillActivityPlugin extends ActivityPlugin<FillActivity> 
	implements LaunchActivityInfoItemIntercepter,SetFindResultHandler,InfoItemChildViewClickHandler
		,FillDataContextHttpValueProvider,InfoItemEmptyCheckPlugin,CheckInfoItemEmptyEndPlugin
			,ItemObserver{
	
	/**
	 * Id of the approval field, which is also the id of the add-approver row in
	 * mAddApproverAdapter.
	 */
	private String mId;
	/**
	 * Holds one row per chosen approver, in order; their position gives each row its displayed
	 * number.
	 */
	private InfoItemAdapter mInfoItemAdapter;
	/**
	 * Holds the single add row; its visibility and must-fill state follow the approver count.
	 */
	private InfoItemAdapter mAddApproverAdapter;
	private boolean zh_language = true; //是不是中文环境，中文这里显示"第一审批人"
	
	/**
	 * Display numerals indexed by zero-based row position, read only through numberConvert.
	 */
	private String[] mNumbers;
	
	public ApprovalFieldsFillActivityPlugin(String id,InfoItemAdapter infoItemAdapter,InfoItemAdapter addApproverAdapter) {
		mId = id;
		mInfoItemAdapter = infoItemAdapter;
		mAddApproverAdapter = addApproverAdapter;
		// Makes onItemCountChanged run whenever approver rows are added or removed.
		mInfoItemAdapter.registerItemObserver(this);
		
		Resources res = XApplication.getApplication().getResources();
		mNumbers = res.getStringArray(R.array.numbers);
	}
	
	@Override
	public boolean onInterceptLaunchActivityInfoItem(Intent it, InfoItemLaunchInfo llii,InfoItem ii) {
		it.putExtras(buildLaunchChooseBundle(new Bundle()));
		IdsChooseUserFilter filter = new ApprovalChooseUserFilter();
		// id of approver added
		for(DataContext dc:getApproverResults()){
			filter.addFilterId(dc.getId());
		}
		
		if(ii.getId().equals(mId)){
            it.removeExtra("data");
		}else{
			if(llii.mFindResult != null){
				filter.removeFilterId(llii.mFindResult.getId());
			}
		}
		it.putExtra("id", getApprovalName());
		it.putStringArrayListExtra("disable_ids", filter.getFilterIds());
        it.putExtra("choose_user_filter", filter);
        return false;
	}

	/**
	 * Writes the chooser flags and HTTP parameters into the given bundle and returns that same
	 * bundle, so a caller can pass new Bundle() inline.
	 */
	public static Bundle buildLaunchChooseBundle(Bundle bundle){
		bundle.putBoolean("hide_self", true);
		bundle.putBoolean("add_org", true);
		ActivityValueTransfer.addHttpMapValue(bundle, "is_all", "1");
		ActivityValueTransfer.addHttpMapValue(bundle, "is_approval", "1");
		ActivityValueTransfer.addHttpMapValue(bundle, "auth_type", 6);
		ActivityValueTransfer.addPluginClassName(bundle, InputHttpValueActivityPlugin.class);
		return bundle;
	}
	
	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);

		// The result selects the naming format used by getApproverItemName.
		if (WQApplication.isChinaEnvironment()){
			zh_language = true;
		}else{
			zh_language = false;
		}
		//默认审批人
		if(!WUtils.isOfflineMode(mActivity) || mActivity.isModify()){
			DefaultApproverList dal = XDB.getInstance().readById(ApprovalUtils.getDefaultNextApproverId(mActivity),
					DefaultApproverList.class, true);
			if(dal != null && dal.mApprovers != null){
				for(DataContext dc:dal.mApprovers){
					buildApproverItem(dc);
				}
			}
		}
	}
	@Override
	public void onBuildFillHttpValue(String tag, DataContext findResult,
			Propertys p) {
		// An approval_id already in p is left alone. Otherwise ids and names are joined with
		// commas and the trailing comma is cut, so approvers a and b give "a,b". With no approvers
		// neither key is put.
		if(!p.hasValue("approval_id")){
			// approvers
			List<DataContext> approvals_arr = getApproverResults();

            StringBuffer ids = new StringBuffer();
            StringBuffer names = new StringBuffer();
            for (DataContext approval : approvals_arr) {
                ids.append(approval.id).append(",");
                names.append(approval.showString).append(",");
            }

			if(ids.length() > 0){
				p.put("approval_id", ids.substring(0, ids.length()-1));
				p.put("approval_name",names.substring(0, names.length()-1));
			}
		}
	}
	@Override
	public boolean onCheckEmpty(FillActivity activity, DataContext dc) {
		// Offline never counts as empty; online the field is empty while no approver row exists.
		if(WUtils.isOfflineMode(activity))
			return false;
		return !activity.hasFillItemStartWith(R.string.approval_approver);
	}
	@Override
	public void onItemCountChanged(SetBaseAdapter<?> adapter) {
		// The add row stays shown only while fewer than 10 approver rows exist: adding the tenth
		// hides it, and deleting one shows it again.
		mAddApproverAdapter.setIsShow(mInfoItemAdapter.getAllItem().size() < 10);
	}
	@Override
	public void onHandleChildViewClicked(InfoItem item, int resId,
			View view) {
		String key = item.getId();
		// After a row and its stored result are removed, the remaining rows are renamed from
		// position 0 so numbering stays consecutive; deleting the second of three turns the third
		// into the second. With none left, the add row's must-fill flag is reset from whether the
		// field may be empty. Then the list is saved, redrawn and re-checked.
		if(resId == R.id.viewDel){
			mInfoItemAdapter.removeItemById(key);
			mActivity.removeInfoItemLaunchInfoResult(key);
			
			if(mInfoItemAdapter.getCount() > 0){
				int position = 0;
				for(InfoItem ii:mInfoItemAdapter.getAllItem()){
					ii.name(getApproverItemName(position));
					++position;
				}
			}else{
				mAddApproverAdapter.findInfoItemById(mId).updateMustFit(!mActivity.isInfoItemCanEmpty(mId));
			}
			saveCurrentApprover();
			
            mInfoItemAdapter.notifyDataSetChanged();
            mActivity.checkInfoItemEmpty();
		}
	}
	@Override
	public void onHandleCheckInfoItemEmptyEnd(boolean result) {
		//添加审批人后必填检查
		if(WUtils.isOfflineMode(mActivity) 
				&& mActivity.hasFillItem(mId)){
			TabButtonAdapter tadapter = mActivity.getTabButtonAdapter();
			final String id = OfflineFillActivityPlugin.buildOfflineTabBtnId(R.string.upload);
			if(tadapter.isItemEnable(id) 
					&& !mActivity.hasFillItemStartWith(R.string.approval_approver)){
				tadapter.setEnableItem(id, false);
			}
		}
	}
	@Override
	public void onHandleFindResult(String id, DataContext result) {
		// Only results coming from the chooser are handled. A result for the add row appends a new
		// approver row; a result for any other row leaves the rows as they are. In both cases the
		// list is saved again.
		if(mActivity.isSetFindResultFromChoose()){
			if(id.equals(mId)){
				buildApproverItem(result);
			}
			saveCurrentApprover();
		}
	}
	/**
	 * Overwrites the stored default list for this form with the current approvers, in row order.
	 */
	private void saveCurrentApprover(){
		DefaultApproverList dafl = new DefaultApproverList(ApprovalUtils.getDefaultNextApproverId(mActivity));
		dafl.mApprovers = getApproverResults();
		XDB.getInstance().updateOrInsert(dafl, true);
	}
	/**
	 * Collects, in adapter order, the activity's find result for each approver row; this order is
	 * both what is submitted and what is saved.
	 */
	private List<DataContext> getApproverResults(){
		List<DataContext> tmp = new ArrayList<DataContext>();
		for(InfoItem infoItem1:mInfoItemAdapter.getAllItem()){
			if(isApproverItem(infoItem1)){
				DataContext dc = mActivity.getFindResult(infoItem1.getId());
				tmp.add(dc);
			}
		}
		return tmp;
	}
	private boolean isApproverItem(InfoItem item){
		return item.getId().startsWith(WUtils.getString(R.string.approval_approver));
	}
	/**
	 * Sets the add row's name colour to normal black, then appends a deletable approver row. The
	 * row id is approval_approver plus "-" plus a random UUID, so repeated adds never collide. The
	 * row is named by the current count, so the first row gets position 0, and it is pre-filled
	 * with dc. Its launch provider skips the offline check, so an existing row can always be
	 * re-chosen.
	 */
	private void buildApproverItem(DataContext dc){
		mAddApproverAdapter.findInfoItemById(mId).nameColorResId(R.color.normal_black);
		new FillItemBuilder(InfoItem
				.buildFillItem(WUtils.getString(R.string.approval_approver)+"-"+UUID.randomUUID().toString())
				.name(getApproverItemName(mInfoItemAdapter.getCount()))
				.isShowDel(true))
			.changeColorByCanEmpty(false)
			.launchProvider(new AddApproverLaunchProvider(LeaderActivity.class, false))
			.httpProvider(this)
			.defaultFindResult(dc)
			.isSubmitInfoDialogItems(true)
			.idPlugin(this)
		.build(mInfoItemAdapter, mActivity);
	}
	
	/**
	 * Position 0 gives the approval_number_approver text formatted with mNumbers[0] followed by
	 * the field name in the zh format; in the other format it gives the name, a space and 1.
	 */
	private String getApproverItemName(final int position){
		if(zh_language){
			return mActivity.getString(R.string.approval_number_approver, numberConvert(position)) + getApprovalName();
		}else{
			return getApprovalName() + " " + (position+1);
		}
	}
	
	/**
	 * Positions outside 0 to 9 give an empty numeral.
	 */
	private String numberConvert(final int number){
		if(number >= 0 && number < 10){
			return mNumbers[number];
		}
		return "";
	}
	
	/**
	 * Uses the field item's name, falling back to the approval_approver string when the item is
	 * missing or its name is empty.
	 */
	private CharSequence getApprovalName(){
		InfoItem item = mActivity.findInfoItem(mId);
		if(item == null){
			return WUtils.getString(R.string.approval_approver);
		}
		return getApprovalName(item);
	}
	
	private static CharSequence getApprovalName(InfoItem item){
		if(TextUtils.isEmpty(item.mName)){
			return WUtils.getString(R.string.approval_approver);
		}
		return item.mName;
	}
	
	/**
	 * Builds the add row's view in code: a padded outer FrameLayout, an inner frame with a dashed
	 * background, and a centred TextView with id tvInfo. A recycled view is reused by finding
	 * tvInfo again. The text is the "add" string plus the field name, shown red with the red icon
	 * when the field must be filled, and grey otherwise.
	 */
	static class AddApproverInfoItemViewProvider 
		implements com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			if(convertView == null){
				Context context = parent.getContext();
				int padding = context.getResources().getDimensionPixelSize(R.dimen.info_item_padding);
				FrameLayout fl = new FrameLayout(context);
				fl.setPadding(padding, WUtils.dipToPixel(14), padding, 0);
				
				//帧布局，便于在控件内显示虚线框
				FrameLayout flItem = new FrameLayout(context);
	        	flItem.setBackgroundResource(R.drawable.selector_gen_table_dash);
	            fl.addView(flItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	            
	            TextView tvInfo = new TextView(parent.getContext());
	            tvInfo.setGravity(Gravity.CENTER);
	            tvInfo.setId(R.id.tvInfo);
	            tvInfo.setMinHeight(SystemUtils.dipToPixel(parent.getContext(), 40));
	            tvInfo.setCompoundDrawablePadding(SystemUtils.dipToPixel(context, 2));
	            flItem.addView(tvInfo, new FrameLayout.LayoutParams(
	            		FrameLayout.LayoutParams.WRAP_CONTENT,
	            		FrameLayout.LayoutParams.WRAP_CONTENT,
	            		Gravity.CENTER)); 
	            convertView = fl;
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tvInfo);
			textView.setText(WUtils.getString(R.string.add) + getApprovalName(infoItem));
			if(infoItem.isMustFit()){
				SystemUtils.setTextColorResId(textView, R.color.must_fit_light);
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_table_icon_add_red, 0, 0, 0);
			}else{
				SystemUtils.setTextColorResId(textView, R.color.gray);
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_table_icon_add, 0, 0, 0);
			}
			return convertView;
		}
	}
	
	/**
	 * With mIsCheckOffline set, tapping a clickable item on a new offline fill shows a dialog
	 * instead of launching the chooser. The add row passes true and approver rows pass false.
	 */
	static class AddApproverLaunchProvider extends LaunchActivityInfoItemLaunchProvider{
		private boolean mIsCheckOffline;
		public AddApproverLaunchProvider(Class<? extends Activity> cls,boolean isCheckOffline) {
			super(cls);
			mIsCheckOffline = isCheckOffline;
		}

		@Override
		public void onLaunch(InfoItemLaunchInfo launchInfo, InfoItem item, View v,
				FillActivity activity) {
			if(item.canClick() && mIsCheckOffline
					&& WUtils.isOfflineMode(activity)
					&& !activity.isModify()){
				activity.showYesNoDialog(R.string.ok, 0, R.string.approval_offline_dialog_can_not_choose_approver, null);
				return;
			}
			super.onLaunch(launchInfo, item, v, activity);
		}
		
	}
}
