/*
 * Lists one person's off-duty periods and check-in errors for a day or a month, chosen by the
 * launching intent's "name", "type" and "time" extras. A SimpleStatisticDataActivityPlugin pairs a
 * circle summary adapter, coloured by item type, with a grouped list adapter, and loads through
 * the "/Locus/OffdutyDet" event code. The runner registered for that code parses the response's
 * "items" into OffDutyGroup objects of OffDutyItem rows, plus a CircleInfo whose two totals become
 * the summary items. Row layout depends on the type: day rows show clock times only, and month
 * rows add the date.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.adapter.wrapper.SimpleLineDataGroupItemAdapterWrapper;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.CircleItemAdapter;
import com.garbenor.waiqing.ui.a.statistic.CircleItemProvider;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroup;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroupAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleStatisticDataActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OffDutyDetailActivity extends PullToRefreshActivity{
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Title pattern: name, comma, the time formatted as a full date for the day type or as
		// year-month otherwise, then a fixed suffix.
		ba.mTitleText = getIntent().getStringExtra("name")+","
							+DateFormatUtils.format(getTime(), getType() == OffDutyStatisticActivity.TYPE_DAY?
												DateFormatUtils.getYMd():DateFormatUtils.getYM())
							+getString(R.string.locus_offduty_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Types 1 and 2 must match the types CircleInfo assigns, or segments get no registered
		// colour.
		CircleItemAdapter cola = new CircleItemAdapter();
		cola.addTypeColor(1, 0xffffab3e);
		cola.addTypeColor(2, 0xffe95e3f);
		OffDutyItemAdapter offdutyAdp = new OffDutyItemAdapter(getType());
		// Group headers get a name and colour; child rows are wrapped to use a background with no
		// pressed state.
		DataGroupAdapter grouAdp = new OffDutyGroupAdapter()
										.addNameInfo(getString(R.string.locus_realtimereview_offwork), 0xf5b781)
										.addNameInfo(getString(R.string.daka_error), 0xe95d3e)
										.setItemAdaper(offdutyAdp)
										.setChildAdapter(new SimpleLineDataGroupItemAdapterWrapper(offdutyAdp)
													.setBackgroundProvider(new SimpleLineDataGroupItemAdapterWrapper.NoPressStateBackgroundProvider()));
		// The load event code here must match the code the runner below is registered under.
		registerPlugin(new SimpleStatisticDataActivityPlugin<OffDutyItem, OffDutyGroup>(cola, grouAdp)
							.setLoadEventCode("/Locus/OffdutyDet"));
		
		super.onCreate(savedInstanceState);
		
		// Parses groups from the "items" array as OffDutyGroup and also builds a CircleInfo from
		// the response through the extra item class.
		mEventManager.registerEventRunner("/Locus/OffdutyDet", new SimpleGetListRunner<OffDutyGroup>("/Locus/OffdutyDet",OffDutyGroup.class)
																	.jsonListKey("items").addItemClass(CircleInfo.class));
		setNoResultText(WUtils.buildNoResult(getString(R.string.locus_offduty_detail)));
		registerPlugin(new InputHttpValueActivityPlugin());
	}
	
	/**
	 * Falls back to TYPE_DAY when the intent carries no "type" extra.
	 */
	public int getType(){
		return getIntent().getIntExtra("type", OffDutyStatisticActivity.TYPE_DAY);
	}
	
	/**
	 * Falls back to the current fixed system time when no "time" extra is present.
	 */
	public long getTime(){
		return getIntent().getLongExtra("time", XApplication.getFixSystemTime());
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return null;
	}
	
	/**
	 * One off-duty period. Both times go to DateFormatUtils.format, and their difference is the
	 * duration shown. An empty abnormal_reason hides the explanation line.
	 */
	private static class OffDutyItem extends IDObject{
		private static final long serialVersionUID = 1L;
		
		String abnormal_reason;
		long end_time;
		long start_time;
		
		public OffDutyItem(String id) {
			super(id);
		}
	}
	
	private static class OffDutyGroup extends SimpleDataGroup<OffDutyItem>{
		
		/**
		 * Starts as an empty list, so getDataItems yields an empty list rather than null unless
		 * parsing replaces it.
		 */
		@JsonAnnotation(listItem = {OffDutyItem.class})
		List<OffDutyItem> data_list = Collections.emptyList();

		@Override
		public List<OffDutyItem> getDataItems() {
			return data_list;
		}
	}
	
	private static class OffDutyGroupAdapter extends SimpleDataGroupAdapter<OffDutyItem, OffDutyGroup>{

		@Override
		public boolean onSetInfo(TextView tvInfo, StringBuffer sbInfo,
				OffDutyGroup data) {
			// time_num comes from SimpleDataGroup and is shown followed by the count unit string.
			sbInfo.append(data.time_num+WUtils.getString(R.string.ci));
			return true;
		}
		
	}
	
	/**
	 * Row adapter whose mType is fixed at construction, so every row it builds uses the same day
	 * or month layout.
	 */
	static class OffDutyItemAdapter extends SetBaseAdapter<OffDutyItem>{
		
		int mType;

		private OffDutyItemAdapter(int type) {
			mType = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_offduty_detail_adapter);
			}
			SimpleViewHolder uu = SimpleViewHolder.get(convertView);
			OffDutyItem offDutyItem = (OffDutyItem) getItem(position);
			// Day rows show only the start~end clock range in tvTime1. Month rows put the date in
			// tvTime1 and the range in tvTime2.
			if(mType == OffDutyStatisticActivity.TYPE_DAY){
				uu.setVisible(R.id.tvTime2, View.GONE);
				uu.setText(R.id.tvTime1, DateFormatUtils.format(offDutyItem.start_time, DateFormatUtils.getHm())
							+"~"+DateFormatUtils.format(offDutyItem.end_time, DateFormatUtils.getHm()));
			}else{
				uu.setText(R.id.tvTime1, DateFormatUtils.format(offDutyItem.start_time, DateFormatUtils.getYMd()));
				uu.setText(R.id.tvTime2, DateFormatUtils.format(offDutyItem.start_time, DateFormatUtils.getHm())
						+"~"+DateFormatUtils.format(offDutyItem.end_time, DateFormatUtils.getHm()));
			}
			// Duration is end_time minus start_time, e.g. a start of 1000 and an end of 4600 give
			// 3600 to getDisTimeShow.
			uu.setText(R.id.tvTimeDis, WUtils.getDisTimeShow(offDutyItem.end_time-offDutyItem.start_time, false, true));
			// Visibility is set on both branches because convertView may be a recycled row whose
			// explanation was shown.
			if(TextUtils.isEmpty(offDutyItem.abnormal_reason)){
				uu.setVisible(R.id.tvExplain, View.GONE);
			}else{
				TextView tvExplain = (TextView) uu.findView(R.id.tvExplain);
				tvExplain.setVisibility(View.VISIBLE);
				tvExplain.setText(WUtils.getString(R.string.daka_error_explain)+":"+offDutyItem.abnormal_reason);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Parses offduty_num and abnormal_num from the JSON into its own fields first, then builds two
	 * summary items in fixed order: off-duty with type 1, then errors with type 2.
	 */
	static class CircleInfo implements CircleItemProvider{
		int offduty_num;
		int abnormal_num;
		
		List<CircleItem> items = new ArrayList<CircleItem>();
		
		public CircleInfo(JSONObject joData){
			JsonParseUtils.parse(joData, this);
			
			CircleItem offDutyCI = new CircleItem();
			offDutyCI.type = 1;
			offDutyCI.name = WUtils.getString(R.string.locus_realtimereview_offwork);
			offDutyCI.num = offduty_num;
			items.add(offDutyCI);
			
			CircleItem abnorCI = new CircleItem();
			abnorCI.type = 2;
			abnorCI.name = WUtils.getString(R.string.daka_error);
			abnorCI.num = abnormal_num;
			items.add(abnorCI);
		}
		
		@Override
		public List<CircleItem> getCircleItems() {
			return items;
		}
		
	}
}
