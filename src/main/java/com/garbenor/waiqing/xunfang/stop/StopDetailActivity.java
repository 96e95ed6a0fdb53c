/*
 * Shows a pull-to-refresh list of stop records loaded through the "/da/a" event, with a count
 * header above them. The list is a SectionAdapter with two parts: CountAdapter's single fixed
 * header, then SecAdapterWrapper around DMInfoAdapter. The wrapper groups records into an ongoing
 * section (end_time 0) and an ended section, and marks the last row of each. When a refresh
 * finishes, the header counts are read from the returned JSON. onCreate passes mAdapter to the
 * plugin, so onCreateAdapter must already have run by that point.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.adapter.wrapper.CalculateSectionAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.DottedLineView;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StopDetailActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{
	
	/**
	 * Used both to register the runner and, as the same literal, as the plugin's load code; the
	 * two must match or loads have no runner.
	 */
	private static final String EventCode="/da/a";
    private DMInfoAdapter mAdapter;
    private CountAdapter mCountAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getRefreshView().setBackgroundColor(WUtils.getColor(R.color.bg_gray));
		// The runner parses the response list into STInfo items, which fill the list.
		mEventManager.registerEventRunner(EventCode, new SimpleGetListRunner(EventCode, STInfo.class));
		setNoResultText(WUtils.buildNoResult(getString(R.string.stop_out_detail)));
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
				.setLoadEventCode("/da/a")
				.setLoadEventParamProvider(this));
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
        // The request carries only what WUtils.buildHttpValuesByPlugin puts into the map.
        WUtils.buildHttpValuesByPlugin(this, valueMap);
        return valueMap;
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.pulltorefresh;
		baseAttribute.mHasTitle = false;
		if(getIntent().hasExtra("title")){
			baseAttribute.mTitleText = getIntent().getStringExtra("title");
			baseAttribute.mHasTitle = true;
			baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Section order sets list order: the count header always comes first, then the grouped
		// records.
		SectionAdapter sectionAdapter = new SectionAdapter();
		mCountAdapter = new CountAdapter(this);
		sectionAdapter.addSection(mCountAdapter);
		sectionAdapter.addSection(new SecAdapterWrapper(this, mAdapter = new DMInfoAdapter()));
		return sectionAdapter;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if (event.isSuccess()) {
			JSONObject object = event.findReturnParam(JSONObject.class);
			// Argument order matters: now_break_num becomes the first (orange) count and total_num
			// the second (blue).
			mCountAdapter.setValue(WUtils.safeGetInt(object, "now_break_num"),WUtils.safeGetInt(object, "total_num"));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof STInfo){
			final STInfo temp = (STInfo)item;
			Bundle bundle = new Bundle();
			bundle.putString("status_id", temp.getId());
		}
	}
	
	@JsonImplementation(idJsonKey="status_id")
	private static class STInfo extends IDObject{

		private static final long serialVersionUID = 1L;
		
		public STInfo(String id) {
			super(id);
		}
		
		String name; //员工名称
		int time_length;//停留时长
	    long start_time;//停留开始时间
		long end_time;//停留结束时间
		String fence_name;//所属段面
		/**
		 * Not part of the JSON; SecAdapterWrapper sets it during grouping so DMInfoAdapter can
		 * hide the divider under the last row of each section.
		 */
		boolean sectionlastItem;
		
	}
	
	private static class CountAdapter extends HideableAdapter{
		
		TextView mTextViewDMCount;
		TextView mTextViewDMPeopleCount;
		View mConvertView;
		
		public CountAdapter(Context context){
			// The header view is inflated once and kept for the adapter's lifetime.
			mConvertView = SystemUtils.inflate(context, R.layout.stop_detail_count_adapter);
			mTextViewDMCount = (TextView)mConvertView.findViewById(R.id.tvDMCount);
			mTextViewDMPeopleCount = (TextView)mConvertView.findViewById(R.id.tvDMPeopleCount);
		}
		
		/**
		 * Each line is the label, ": ", then the number, and only the digits are coloured; for
		 * dmCount 12 the span runs from just after ": " to the end, covering "12".
		 * EXCLUSIVE_EXCLUSIVE keeps text added at either edge uncoloured.
		 */
		public void setValue(int dmCount, int dmPeopleCount){
			
			SpannableStringBuilder ssb = new SpannableStringBuilder(WUtils.getString(R.string.stop_out_number));
			ssb.append(": ");
			int start = ssb.length();
			ssb.append(String.valueOf(dmCount));
			int end = ssb.length();
			ssb.setSpan(WUtils.buildForegroundColorSpan(R.color.orange), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTextViewDMCount.setText(ssb);
			// A fresh builder is needed because the first one now belongs to the first TextView.
			ssb = new SpannableStringBuilder(WUtils.getString(R.string.stop_out_number));
			ssb.append(": ");
			start = ssb.length();
			ssb.append(String.valueOf(dmPeopleCount));
			end = ssb.length();
			ssb.setSpan(WUtils.buildForegroundColorSpan(R.color.blue), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTextViewDMPeopleCount.setText(ssb);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the same view for every position and ignores convertView.
			return mConvertView;
		}
	}
	
	private static class DMInfoAdapter extends SetBaseAdapter<STInfo>{

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The dotted line colour is set only when a row is first inflated; recycled rows keep
			// it.
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.stop_duanmian_adapter);
				DottedLineView line = (DottedLineView)view.findViewById(R.id.line);
				if(line != null){
					line.getPaint().setColor(0xffb2b2b2);
				}
			}
			SimpleViewHolder holder = SimpleViewHolder.get(view);
			final STInfo item = (STInfo) getItem(position);
			
			// end_time 0 means the stop is still going, so the duration runs up to now. Current
			// time is divided by 1000, so start_time is in seconds: now 1,000,600 s with start
			// 1,000,000 gives 600 passed to parseTime.
			if(item.end_time == 0){//目前状态并且没有离开
				holder.setText(R.id.tvName, item.name+","+WUtils.getString(R.string.stop_currenttime,
						StopUtils.parseTime((int)(WQApplication.getFixSystemTime()/1000-item.start_time))));//脱岗时长
			}else{//目前没有脱岗状态
				holder.setText(R.id.tvName, item.name+","+WUtils.getString(R.string.stop_unnormaltime,
						StopUtils.parseTime((int)(item.end_time-item.start_time))));
			}
			
			// INVISIBLE hides the time but keeps its space in the row layout.
			holder.setVisible(R.id.tvTime, View.INVISIBLE);//隐藏离开时间
			// An ongoing stop shows only its start time plus the "start" word; an ended one shows
			// "start~end".
			if(item.end_time == 0){
				holder.setText(R.id.tvTimeLength, 
						DateFormatUtils.format(item.start_time, DateFormatUtils.getHm()) + WUtils.getString(R.string.start));
			}else{
			holder.setText(R.id.tvTimeLength, DateFormatUtils.format(item.start_time, DateFormatUtils.getHm())
					+ "~" + DateFormatUtils.format(item.end_time, DateFormatUtils.getHm()));
			}
			holder.setText(R.id.tvPeople, 
					WUtils.getString(R.string.stop_exception_fuzeduanmian)+":"+StopUtils.safeStringWu(item.fence_name));
			// Both branches set visibility because a recycled row may carry the other state.
			if(item.sectionlastItem){
				holder.setVisible(R.id.line, View.GONE);
			}else{
				holder.setVisible(R.id.line, View.VISIBLE);
			}
			return view;
		}

	}
	
	private static class SecInfo implements CalculateSectionAdapterWrapper.CalculateInfo{

		/**
		 * True marks the header of the ongoing section, false the ended section.
		 */
		boolean is_current;
		
		public SecInfo(boolean is_current){
			this.is_current = is_current;
		}
	}
	
	private static class SecAdapterWrapper extends CalculateSectionAdapterWrapper<SecInfo>{

		public SecAdapterWrapper(BaseActivity activity, ListAdapter adapter) {
			super(activity, adapter);
		}

		@Override
		protected Object onProcessInBackground() {
			List<WrapItem> listItem = new ArrayList<WrapItem>();
			SecInfo s;
			STInfo lastItem = null;
			boolean add_1 = false;
			boolean add_2 = false;
			int size = superGetCount();
			for(int i=0;i<size;i++){
				STInfo item = (STInfo) superGetItem(i);
				if(item != null){
					// Reset first because the flag lives on the shared item objects and survives
					// earlier passes.
					item.sectionlastItem = false;
					if(item.end_time == 0){
						if(!add_1){
							s = new SecInfo(true);
							listItem.add(new WrapItem(s));
							add_1 = true;
						}
						lastItem = item;
					}else{
						if(!add_2){
							s = new SecInfo(false);
							listItem.add(new WrapItem(s));
							if(lastItem != null){
								// The previous item closes the ongoing section just before the
								// ended header.
								lastItem.sectionlastItem = true;
							}
							add_2 = true;
						}
						lastItem = item;
					}	
				}
				// Every source position, null or not, gets one WrapItem that keeps its index i.
				listItem.add(new WrapItem(item,i));
			}
			// The final item closes whichever section it is in.
			if(lastItem != null){
				lastItem.sectionlastItem = true;
			}
			return listItem;
		}

		@Override
		protected View getSectionView(SecInfo info, int position, View view,
				ViewGroup parent) {
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.stop_duanmian_gourpitem);
			}
			TextView tvName = (TextView)view.findViewById(R.id.name);
			// The header text depends only on which section it opens.
			if(info.is_current){
				tvName.setText(R.string.stop_currentmember);
			}else{
				tvName.setText(R.string.stop_currentunnormaltime);
			}
			return view;
		}
		
	}

}
