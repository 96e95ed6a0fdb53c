/*
 * Shows one day's check-in records, for the local user or for the user passed as "uid", as rows in
 * an InfoItemAdapter list. A pull-down refresh pushes the dayuserdetail request. On success,
 * updateUI clears the list and turns each record into rows through buildDetailItem, which picks a
 * layout by record type. Tapping the explanation row of one's own work record opens
 * CheckInRecordExplainActivity. The explain event that activity pushes is caught in onEventRunEnd,
 * which updates that row in place.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.daka.R;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.a.fieldsitem.BlankFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class CheckInRecordDetailActivity extends DetailActivity{
	
	private InfoItemAdapter mAdapter;
	/**
	 * True when no uid was passed or the uid is the local user; it controls the arrow on work
	 * explanation rows and whether tapping them opens the editor.
	 */
	private boolean bSelf;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The runner parses the response into a list of CheckInRecord, which onOneRefreshEventEnd
		// hands to updateUI.
		mEventManager.registerEventRunner("/attendance/attendance/dayuserdetail",
				new SimpleGetListRunner("/attendance/attendance/dayuserdetail", CheckInRecord.class));
		// Listens for the explain event pushed by CheckInRecordExplainActivity, so onEventRunEnd
		// can update the matching row.
		addAndManageEventListener("/attendance/attendance/explain");
		
		mTextViewTitle.setText(DateFormatUtils.format(getTime(), DateFormatUtils.getYMd())+
				getString(R.string.check_work_record));
		
		setNoResultText(getString(R.string.no_result_prefix)+getString(R.string.check_work_record));
		
		String uid = getUserId_2();
		// An absent or empty uid means the viewer is looking at their own records.
		bSelf = true;
		if(!TextUtils.isEmpty(uid)){
			bSelf = IMKernel.isLocalUser(uid);
		}
		
	}
	
	/**
	 * day_time is read back by getTime and sent unchanged as the request's day_time, so it must
	 * use the same unit as getTime's default, the fixed system time divided by 1000.
	 */
	public static void launch(Activity activity,long day_time){
		Intent it = new Intent(activity, CheckInRecordDetailActivity.class);
		it.putExtra("time", day_time);
		activity.startActivity(it);
	}
	
	public static void launch(Activity activity,long day_time,String uid){
		Intent it = new Intent(activity, CheckInRecordDetailActivity.class);
		it.putExtra("time", day_time);
		it.putExtra("uid", uid);
		activity.startActivity(it);
	}
	
	public long getTime(){
		return getIntent().getLongExtra("time", XApplication.getFixSystemTime() / 1000);
	}

	@Override
	public void onPullDownToRefresh() {
		HashMap<String, String> param = new HashMap<String, String>();
		// uid is added only when one was passed, so a request for one's own records sends day_time
		// alone.
		param.put("day_time", String.valueOf(getTime()));
		String uid = getUserId_2();
		if(!TextUtils.isEmpty(uid)){
			param.put("uid", uid);
		}
		pushEventRefresh("/attendance/attendance/dayuserdetail", param);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new InfoItemAdapter();
		return mAdapter;
	}
	
	public String getUserId_2(){
		return getIntent().getStringExtra("uid");
	}
	
	@Override
	public void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		if(event.isSuccess()){
			// The element type is not checked here; it relies on the registered runner having
			// produced CheckInRecord items.
			updateUI(event.findReturnParam(List.class));
		}
	}
	
	protected void updateUI(List<CheckInRecord> lRecord){
		// A null list leaves the current rows untouched, while an empty list clears them all.
		if(lRecord != null){
			mAdapter.clear();
			for(CheckInRecord record : lRecord){
				buildDetailItem(record);
				// A 20dp blank row follows every record, even one whose type buildDetailItem
				// ignores, so each record is visually separated.
				new BlankFieldsItem(WUtils.dipToPixel(20)).buildDetailItems(this, mAdapter);
			}
		}
	}
	
	@Override
	protected void onInfoItemClicked(InfoItem item, View v) {
		super.onInfoItemClicked(item, v);
		// Only the work-record explanation row carries the CheckInRecord in mExtra, and it opens
		// the editor only when bSelf is set.
		if(getString(R.string.explain).equals(item.mName) && bSelf){
			CheckInRecordExplainActivity.launch(this, (CheckInRecord) item.mExtra);
		}else if(FunUtils.getFunName("2", null).equals(item.mName)){
			Bundle b = new Bundle();
			b.putString("id", item.getId());
			FunUtils.launchDetailActivity(this, "2", b);
		}else if(FunUtils.getFunName("3", null).equals(item.mName)){
			Bundle b = new Bundle();
			b.putString("id", item.getId());
			FunUtils.launchDetailActivity(this, "3", b);
		}
	}
	
	
	/**
	 * Maps 1, 2 and 3 to their labels; any other type yields an empty string, which
	 * buildWorkDetailItem treats as a reason to add no rows.
	 */
	protected String getDakaTypeDesc(int type){
		if(1 == type)
		{
			return WUtils.getString(R.string.daka_work_4);
		}
		else if(2 == type)
		{
			return WUtils.getString(R.string.daka_off_work_4);
		}
		else if(3 == type)
		{
			return WUtils.getString(R.string.fun_travel);
		}
		
		return "";
	}
	
	private void buildDetailItem(CheckInRecord record) {
		
		// Types 4 and 3 get their own layouts, 1 and 2 share the work layout, and any other type
		// adds no rows.
		if(record.type == 4){
			builQingjiaItem(record);
		}else if(record.type == 3){
			builXiuJiaItem(record);
		}else if(record.type == 1 || record.type == 2){
			buildWorkDetailItem(record);
		}
	}
	
	private void builQingjiaItem(CheckInRecord record){
		mAdapter.addItem(InfoItem.build(record.getId(), getString(R.string.fun_askleave)).info(record.leave_type)
				.showArrow(true));
		mAdapter.addItem(InfoItem.build(R.string.start_time).info(record.start_time));
		mAdapter.addItem(InfoItem.build(R.string.end_time).info(record.end_time));
		// Unlike the work layout, this explanation row has no record extra and no "-explain" id
		// suffix, so onEventRunEnd never updates it.
		mAdapter.addItem(InfoItem.build(record.getId(), getString(R.string.fun_askleave)+getString(R.string.explain))
				.info(record.explain));
		
		new PhotoFieldsItem("pics").setName(R.string.photo).
			setDataContext(PhotoFieldsItem.buildFindResult(record.pics)).buildDetailItems(this, mAdapter);
	}
	
	private void builXiuJiaItem(CheckInRecord record){
		mAdapter.addItem(InfoItem.build(R.string.daka_classess).info(record.classes_name));
		// Both the row's id and its name are the daka_xiujia label, and the day count is formatted
		// into the daka_xiujiaday string.
		mAdapter.addItem(InfoItem.build(getString(R.string.daka_xiujia), getString(R.string.daka_xiujia)).info(
				getString(R.string.daka_xiujiaday,record.day)));
		
		new PhotoFieldsItem("pics").setName(R.string.photo).
			setDataContext(PhotoFieldsItem.buildFindResult(record.pics)).buildDetailItems(this, mAdapter);
	}
	
	private void buildWorkDetailItem(CheckInRecord record){
		
		String type_name = getDakaTypeDesc(record.type);
		if(TextUtils.isEmpty(type_name)){
			return;
		}
		
		boolean bShowBracket = false;
		StringBuffer sb = new StringBuffer();
		// Unless status contains "3", the check-in time comes first with the status text in
		// brackets, as in time(status text); with "3" or a null status only the status text is
		// shown.
		if(record.status != null && !record.status.contains("3")){
			sb.append(DateFormatUtils.format(record.checkin_time, DateFormatUtils.getMdHm()));
			sb.append("(");
			bShowBracket = true;
		}
		sb.append(DakaUtils.statusToShowString(record.status));
		
		if(bShowBracket){
			sb.append(")");
		}
		
		mAdapter.addItem(InfoItem.build(R.string.daka_classess).info(record.classes_name));
		mAdapter.addItem(InfoItem.build(type_name, type_name).info(sb.toString()));		
		
		
		mAdapter.addItem(InfoItem.build(R.string.daka_location).info(record.location));
		// The "-explain" suffix gives this row an id that onEventRunEnd can rebuild from a bare
		// record id; the record is kept as extra for both the editor and that update.
		mAdapter.addItem(InfoItem.build(record.getId()+"-explain", getString(R.string.explain))
				.extra(record).info(record.explain).showArrow(bSelf));
		
		new PhotoFieldsItem("pics").setName(R.string.photo).
			setDataContext(PhotoFieldsItem.buildFindResult(record.pics)).
			buildDetailItems(this, mAdapter);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/attendance/attendance/explain") && event.isSuccess()){
			// Params 0 and 1 are the record id and the new text, in the order
			// CheckInRecordExplainActivity pushed them.
			String id = (String) event.getParamAtIndex(0);
			String explain = (String) event.getParamAtIndex(1);
			InfoItem infoItem = mAdapter.findInfoItemById(id+"-explain");
			if(infoItem != null){
				((CheckInRecord)infoItem.mExtra).explain = explain;
				infoItem.info(explain);
				mAdapter.notifyItemChanged(infoItem);
			}
		}
	}
}
