/*
 * Lists the latest comments on work reports of one type, taken from the "id" intent extra and sent
 * as the "type" parameter to /workreport/commmsg. Each row shows the commenter, time and text,
 * plus a report label built from the type: "1" daily with a formatted date, "2" weekly with a week
 * number, anything else monthly as year-month. Tapping a row opens the function's detail tab
 * activity for that report, and a successful refresh clears the unread count of the matching
 * function.
 */
package com.garbenor.waiqing.ui.workreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.AbsMessageActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;

public class NewMessageActivity extends AbsMessageActivity<ComMSG> {
	
	private String mType;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mType is read before super.onCreate so it is already set if base-class creation calls
		// back into buildHttpValues or the adapter.
		mType = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		setNoResultTextId(R.string.comment_no_result);
	}
	

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute pAttribute) {
		super.onInitAttribute(pAttribute);
		pAttribute.mTitleTextStringId = R.string.latest_comments;
		// The same path serves as both the message code and the list URL.
		mMessageCode = "/workreport/commmsg";
		mGetListUrl = "/workreport/commmsg";
		mModelClazz = ComMSG.class;
	}
	
	@Override
	protected HashMap<String, String> buildHttpValues() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", mType);
		return map;
	}

	@Override
	protected SetBaseAdapter<ComMSG> onCreateDataAdapter() {
		return new DisscussionAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> pArg0, View pArg1, int pArg2,
			long pArg3) {
		super.onItemClick(pArg0, pArg1, pArg2, pArg3);
		Object obj = pArg0.getItemAtPosition(pArg2);
		if(obj!=null&&obj instanceof ComMSG){
			ComMSG msg = (ComMSG) obj;
			String funId = WUtils.getFunId(this);
			// The detail activity comes from the configuration of the current function id; nothing
			// opens when none is configured, and the bundle carries the report id, author name and
			// date.
			Class<?> cls = FunctionManager.getFunctionConfiguration(funId).getDetailTabActivityClass();
			if(cls!=null){
				SystemUtils.launchActivity(this, cls, WorkReportUtils.buildSingleWorkReportBundle(msg.reports_id, msg.reports_uname, msg.reports_date));
			}
		}
	}
	
	class DisscussionAdapter extends SetBaseAdapter<ComMSG>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsMessageActivity.ViewHolder viewHolder;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_comment_msg_item);
				viewHolder = new AbsMessageActivity.ViewHolder();
				FinalActivity.initInjectedView(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (AbsMessageActivity.ViewHolder) convertView.getTag();
			}
						
			ComMSG msg = (ComMSG) getItem(position);
			// The company text view is reused for the report label, so any drawables on it are
			// removed.
			viewHolder.mTextViewCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			XApplication.setBitmap(viewHolder.mImageViewAvatar, msg.avatar, R.drawable.avatar_user);
			viewHolder.mTextViewName.setText(msg.uname);			
			viewHolder.mTextViewTime.setText(DateFormatUtils.formatBarsYMdHm(msg.time));
			viewHolder.mTextViewContent.setText(msg.content);
			
			String typeStr;
			if(mType.equals("1")){ //日报
				typeStr = "["+msg.reports_uname+"]"+getString(R.string.daily)+" ";
				// A daily report date is a numeric timestamp string; an empty one leaves the label
				// without a date.
				if(!TextUtils.isEmpty(msg.reports_date)){					
					long datel = Long.parseLong(msg.reports_date);
					String reports_date = DateFormatUtils.format(datel, DateFormatUtils.getBarsYMd());
					typeStr += reports_date;
				}				
			}else if(mType.equals("2")){ //周报
				// Characters 4 and 5 hold the week number, so "201807" gives week 7, since
				// Integer.valueOf drops the leading zero; the string needs at least six
				// characters.
				int weekIndex = Integer.valueOf(msg.reports_date.substring(4, 6));
				typeStr = "["+msg.reports_uname+"]"+getString(R.string.weekly)+" "+getString(R.string.weekindex,weekIndex);
			}else{ //月报
				// Monthly dates are split as four year digits then two month digits, so "201803"
				// shows as "2018-03".
				String reports_date0 = msg.reports_date.substring(0, 4); //截取年份
				String reports_date1 = msg.reports_date.substring(4, 6); //月份
				typeStr = "["+msg.reports_uname+"]"+getString(R.string.monthly)+" "+reports_date0+"-"+reports_date1;
			}
			viewHolder.mTextViewCompany.setText(typeStr);
			
			return convertView;
		}
	}
	@Override
	public void onRefreshEventEnd(Event pEvent) {
		super.onRefreshEventEnd(pEvent);
		
		// Unread is cleared only on success, with type "1" mapped to function "35", "2" to "36"
		// and any other type to "37".
		if(pEvent.isSuccess()){
			if(mType.equals("1")){
				WQApplication.clearFunctionUnread("35");
			}else if(mType.equals("2")){
				WQApplication.clearFunctionUnread("36");
			}else{
				WQApplication.clearFunctionUnread("37");
			}			
		}
	}

}
