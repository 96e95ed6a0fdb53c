/*
 * Builds the shared fill form for a work report (the subclasses supply the date field and the data
 * code). onCreate works out the report day, lets the subclass set mDataCode through initData, and
 * registers a GetReportDataRunner under that code. onAddFieldsItem then stacks the sections in a
 * fixed order: a prompt title, a spacer and a three-column grid of summary figures, the subclass
 * date item, the read-only current plan, a summary text with a nested photo item, and an optional
 * next-plan text. pushDataEvent fires the data request, and onEventRunEnd feeds the returned
 * ReportData into the grid and into the plan rows.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.LinearListViewPullToRefreshPlugin;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleMultiLineEditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must implement initData and onAddDateFieldsItem, and may override the http keys, the
 * labels and buildDataValues to change what is sent and shown.
 */
public abstract class WorkReportFillActivity extends FillActivity{
	
	private SimpleTextViewAdapter mTitleAdapter;
	private BlankAdapter mTitleBlankAdapter;
	private DataAdapter mDataAdapter;
	private DataGroupAdapter mDataGroupAdapter;
	
	protected SimpleEditFillAdapter mCurPlanAdapter;
	protected FieldsItem mNextPlanFields;
	
	protected long mTodayDate;//当天0点的毫秒时间戳
	/**
	 * initData must assign this, because onCreate registers the data runner under this code right
	 * after calling it.
	 */
	protected String mDataCode;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        
        // Set after super.onCreate, so the draft-read flag is off whatever the base setup chose.
        mReadDraft = false;
        
        // The "time" extra is in seconds, so it is scaled to milliseconds, e.g. 86400 becomes
        // 86400000; a missing extra gives 0 and falls back to today's zero-clock time.
        mTodayDate = getInputDate() * 1000;
        if(mTodayDate == 0){
        	mTodayDate = WUtils.getDayZeroClockSecond(
				XApplication.getFixSystemTime()) * 1000;
        }
        
        registerPlugin(new ModifyIdProviderHttpParamActivityPlugin());
        
        initData();
        // Registered under the same mDataCode that pushDataEvent pushes and onEventRunEnd matches,
        // so those three must stay in step.
        mEventManager.registerEventRunner(mDataCode, new GetReportDataRunner(mDataCode));
        
        mIsEditTextClickOutSideHideWhenClick = true;
    }
	
	protected abstract void initData();
	
	@Override
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
		return new LinearListViewPullToRefreshPlugin();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// Title is the "write" string followed by the function's name.
		attribute.mTitleText = getString(R.string.write) + FunUtils.getFunName(this);
	}
    
    @Override
    public void onAddFieldsItem() {
    	addWifiTipAdapter(mSectionAdapter);
    	
    	setUseCustomFields();
    	
    	mSectionAdapter.addSection(mTitleAdapter = new SimpleTextViewAdapter(this)
			.setColorResId(R.color.gray)
			.setTextSize(13)
			.setPadding(5, 0, 0, 0)
			.setText(getString(R.string.daily_fill_prompt)));
    	mSectionAdapter.addSection(mTitleBlankAdapter = new BlankAdapter(
    			SystemUtils.dipToPixel(this, 12)));
    	
    	// Wraps DataAdapter so its items lay out three per row inside DataGroupAdapter.
    	GridAdapterWrapper gridAdapter = new GridAdapterWrapper(
    		mDataAdapter = new DataAdapter(), 3);
    	mSectionAdapter.addSection(mDataGroupAdapter = new DataGroupAdapter(this, gridAdapter));
    	
    	// The title, spacer and grid stay hidden until setDataValue receives a non-empty list.
    	hideData();
    	
    	// Created here but only placed in the form when CurPlanFieldsItem builds below; it starts
    	// hidden until report data says otherwise.
    	mCurPlanAdapter = new CurPlanAdapter(this);
    	mCurPlanAdapter.setIsShow(false);
    	
    	onAddDateFieldsItem();
    	
    	// Links the date field to "cur_plan" in the custom fields handler.
    	getCustomFieldsHandler().addRelationIds(getDateHttpKey(), "cur_plan");
    	
    	new CurPlanFieldsItem().addToBuild(this);
    	
    	// The photo item is built first so it can be passed as the child of the summary item.
    	FieldsItem photoFieldsItem = new PhotoFieldsItem("pic")
    	.setOnlyCamera(false)
    	.setSimplePhotoValuesDataContextCreator()
    	.setUIParam(new UIParam().setAddPhotoText(false).setPaddingBottom(0))
    	.addToBuild(this);
        new SimpleMultiLineEditFieldsItem(getSummaryHttpKey(), getSummaryName())
        .setSimpleValuesDataContextCreator().setChildFieldsItem(photoFieldsItem)
		.addToBuild(this);
        
        mNextPlanFields = new SimpleMultiLineEditFieldsItem(getNextPlanHttpKey(), getNextPlanName())
         .setSimpleValuesDataContextCreator()
         .setInfoItemDisplayer(onCreateNextPlanInfoItemDisplayer())
         .setCanEmpty(true).addToBuild(this);
        // Hidden until setUpDetailAdapter sees is_next_data.
        mNextPlanFields.setIsShow(false);
    }
    
    public abstract void onAddDateFieldsItem();
    
    public boolean hasInputDate(){
    	// True only for a positive "time" extra; 0 or a negative value counts as no date.
    	return getInputDate() > 0;
    }
    
    public long getInputDate(){
    	return getIntent().getLongExtra("time", 0);
    }
    
    protected String getSummaryName() {
        return getString(R.string.daily_today_summary);
    }

    protected String getNextPlanName() {
        return getString(R.string.daily_nextplan);
    }

	public String getDateHttpKey(){
		return "today_date";
	}
	
	protected String getNextPlanHttpKey(){
		return "tomorrow_content";
	}
	
	protected String getSummaryHttpKey(){
		return "today_summary";
	}
	
	protected void showData(){
		mTitleAdapter.setIsShow(true);
		mTitleBlankAdapter.setIsShow(true);
		mDataGroupAdapter.setIsShow(true);
	}
	
	protected void hideData(){
		mTitleAdapter.setIsShow(false);
		mTitleBlankAdapter.setIsShow(false);
		mDataGroupAdapter.setIsShow(false);
	}
	
	@Override
	public void requestSubmit() {
		//提交前先弹出确认提示
		showYesNoDialog(R.string.workreport_continue_submit, 
				R.string.workreport_not_submit, R.string.daily_dialog_submit, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE){
							WorkReportFillActivity.super.requestSubmit();
						}
					}
				});
	}

	protected void setDataValue(List<ReportData.SummaData> dataList){
		// The grid content is replaced before visibility is decided, so an empty list both clears
		// the figures and hides the whole block.
		mDataAdapter.replaceAll(dataList);
		if(dataList.size() > 0){
			showData();
		}else{
			hideData();
		}
	}
	
    protected HashMap<String, String> buildDataValues(){
    	// Default sends no parameters; subclasses override this to supply the values the data
    	// request needs.
    	return new HashMap<String, String>();
    }
    
    public InfoItemAdapter.InfoItemDisplayer onCreateNextPlanInfoItemDisplayer(){
    	// Returns null by default, leaving the next-plan item with whatever displayer null gives
    	// it.
    	return null;
    }
    
    protected void pushDataEvent(){
    	pushEvent(mDataCode, buildDataValues());
    }
    
    protected void setUpDetailAdapter(ReportData rd){
    	// When is_next_data is set, both rows are shown, but CurPlanAdapter.setText hides its row
    	// again if cur_plan is empty. For example, is_next_data true with cur_plan "" shows only
    	// the next-plan input.
    	if(rd.is_next_data){
			mCurPlanAdapter.setIsShow(true);
			mNextPlanFields.setIsShow(true);
			
			mCurPlanAdapter.setText(rd.cur_plan);
		}else{
			mCurPlanAdapter.setIsShow(false);
			mNextPlanFields.setIsShow(false);
		}
	}
    
    @Override
    protected boolean onCheckDraftEnable() {
    	// Any "draft" extra enables drafts, whatever its value; otherwise the base class decides.
    	if(getIntent().hasExtra("draft")){
    		return true;
    	}
    	return super.onCheckDraftEnable();
    }
    
    @Override
    public void onBuildOfflineHttpValues(HashMap<String, String> param) {
    	super.onBuildOfflineHttpValues(param);
    	// Offline submissions carry the local user's cached name and avatar URL so they can be
    	// shown before the server replies.
    	param.put("uname", VCardProvider.getInstance().getCacheName(IMKernel.getLocalUser()));
        param.put("avatar", VCardProvider.getInstance().getCache(IMKernel.getLocalUser())
                                .getPicUrl());
    }
    
    public static class DataAdapter extends SetBaseAdapter<ReportData.SummaData>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), 
						R.layout.workreport_adapter_data_det);
			}
			TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			
			ReportData.SummaData data = (ReportData.SummaData) getItem(position);
			String num = data.num;
			// An empty or null count is shown as "0".
			if(TextUtils.isEmpty(num)){
				num = "0";
			}
			tvNum.setText(num);
			tvName.setText(data.name);
			return convertView;
		}
    	
    }
    
    @Override
    public void onEventRunEnd(Event event) {
    	super.onEventRunEnd(event);
    	// Only this form's own data event is handled, and a failed event leaves the grid and plan
    	// rows as they were.
    	if(event.isEventCode(mDataCode)){
    		if(event.isSuccess()){
    			ReportData rd = event.findReturnParam(ReportData.class);
    			setDataValue(rd.datas);
    			setUpDetailAdapter(rd);
    		}
    	}
    }
    
    /**
     * Re-requests report data each time a find result is handled, e.g. when a new date is chosen.
     */
    public class DateChangeHandler implements SetFindResultHandler{
		@Override
		public void onHandleFindResult(String objectKey, DataContext context) {
			pushDataEvent();
		}
    }
    
    /**
     * Shows the current plan as gray, read-only text: disabled and not focusable, so it cannot be
     * edited.
     */
    protected class CurPlanAdapter extends SimpleEditFillAdapter{

		public CurPlanAdapter(Context context) {
			super(context);
			
			mEditText.setTextColor(mEditText.getContext().getResources().getColor(R.color.gray));
			mEditText.setBackgroundResource(R.drawable.gen_table_single);
			mEditText.setEnabled(false);
			mEditText.setFocusable(false);
			int padding = SystemUtils.dipToPixel(mEditText.getContext(), 5);
			mEditText.setPadding(padding, padding, padding, padding);
			setWrapContent();
		}

		@Override
		public SimpleEditFillAdapter setText(CharSequence cs) {
			// The visibility is set before the text, so empty text hides the row.
			setIsShow(!TextUtils.isEmpty(cs));
			return super.setText(cs);
		}
		
    }
    
    /**
     * Places mCurPlanAdapter in the form at the point where this item is built, under the
     * "cur_plan" key that addRelationIds links to the date.
     */
    private class CurPlanFieldsItem extends FieldsItem{

		public CurPlanFieldsItem() {
			super("cur_plan");
		}

		@Override
		public void onBuildFillItem(FillActivity fillActivity,
				InfoItemAdapter infoItemAdapter) {
			fillActivity.addAdapterToSection(mCurPlanAdapter);
		}

    }
}
