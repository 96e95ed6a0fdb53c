/*
 * Shows a searchable list of notices loaded from /notice/app/list, with a date-range filter and a
 * department picker that narrow the results. Tapping tv_filter fetches the department list through
 * a registered event runner. onEventRunEnd stores that list behind a leading "all" entry and opens
 * a popup. The popup's choice goes into mSelectedItem, and buildLoadEventParam sends it as
 * publish_dept_id on the next refresh. After each list load, onRefreshEventEnd writes a
 * highlighted total and notifyHeadVisiable shows or hides the header by list type. Rows open a
 * notice web screen, and updateItem lets a result plugin patch a row's read and praise state.
 */
package com.garbenor.socialgov.publicity.activity;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.NoticeInfo;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterDateAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InfoItemListActivity extends FilterListActivity implements View.OnClickListener{
	
	public final static String EXTRA_TYPE = "extra_type";

	public final static String EXTRA_NOTICE_TYPE = "extra_notice_type";

	/**
	 * Binds one notice per row, reusing recycled views, so every visibility is set both ways on
	 * each bind.
	 */
	public static class InfoItemAdapter extends SetBaseAdapter{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(parent.getContext(), R.layout.adapter_important_items, null);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			View tvSticky = convertView.findViewById(R.id.tv_sticky);
			
			InfoItem item = (InfoItem) getItem(position);
			if(item != null){
				tvName.setText(item.title);
				// The meta line prefers the department name, falls back to the user name, and adds
				// eight spaces before the time; if both names are empty it shows only the time.
				StringBuilder sb = new StringBuilder();
				if(!TextUtils.isEmpty(item.push_dept_name)){
					sb.append(item.push_dept_name).append("        ");
				}else if(!TextUtils.isEmpty(item.push_user_name)){
					sb.append(item.push_user_name).append("        ");
				}
				sb.append(item.time);
				tvInfo.setText(sb.toString());
				
				// Rows without a picture drop the image view entirely, so the text takes the full
				// width.
				if(TextUtils.isEmpty(item.pic)){
					iv.setVisibility(View.GONE);
				}else{
					iv.setVisibility(View.VISIBLE);
					XApplication.setBitmap(iv, item.pic, 0);
				}
				
				// Only the string "1" marks a notice as sticky; null or any other value hides the
				// badge.
				tvSticky.setVisibility("1".equals(item.is_sticky) ? View.VISIBLE : View.GONE);
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Row model filled from the list JSON; it is Serializable so it can be passed between screens.
	 */
	public static class InfoItem implements Serializable{
		public String id;
		public String title;
		/**
		 * "abstract" is a Java keyword, so the JSON key is mapped onto the field brief.
		 */
		@JsonAnnotation(jsonKey = "abstract")
		public String brief;
		public String time;
		public String url;
		public String pic;
		public String is_sticky;
		public String push_dept_name;
		public String push_user_name;
		public boolean has_read;
		public boolean has_praised;
		public int read_num;
		public int praise_num;
		/**
		 * Copies only the read and praise flags and counts; the title, time and other display
		 * fields keep their list values.
		 */
		public void copyNoticeInfo(NoticeInfo noticeInfo){
			this.has_read = noticeInfo.has_read;
			this.has_praised = noticeInfo.has_praised;
			this.praise_num = noticeInfo.praise_num;
			this.read_num = noticeInfo.read_num;
		}
	}
	
	private InfoItemAdapter mAdapter;
	
	/**
	 * The department picked in the popup; null until the first pick, and the "all" entry carries
	 * an empty id.
	 */
	private IdAndName mSelectedItem;
	
	private TextView mTvFilter;
	private PopupWindow mPopupWindow;
	private String noticeType;
	
	/**
	 * After a successful fetch it holds the "all" entry followed by the server's departments, so a
	 * size of 1 or less means nothing useful has loaded yet.
	 */
	private List<IdAndName> mDeptList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so noticeType is already set during the parent's setup.
		noticeType = getIntent().getStringExtra(EXTRA_NOTICE_TYPE);
		super.onCreate(savedInstanceState);
		
		Utils.setDefaultNoResultText(this);
		
		mTvFilter = (TextView) findViewById(R.id.tv_filter);
		mTvFilter.setOnClickListener(this);

		mTvFilter.setSingleLine(true);
		mTvFilter.setEllipsize(TextUtils.TruncateAt.END);
		// Capped at half the screen width and ellipsized at the end, so a long department name
		// cannot crowd the header.
		mTvFilter.setMaxWidth(XApplication.getScreenWidth() / 2);
		
		// Rounded red outline drawn in code: 3dp corner radius, 1dp stroke.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(WUtils.dipToPixel(3));
		gd.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
		CompatApi.setBackground(mTvFilter, gd);
		
		// Registers the department request under its URL as event code; onEventRunEnd matches the
		// same code to handle the reply.
		mEventManager.registerEventRunner("/notice/setting/deptList", new SimpleGetListRunner("/notice/setting/deptList", IdAndName.class));
		addAndManageEventListener("/notice/setting/deptList");
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText=getIntent().getStringExtra("title");
		baseAttribute.mActivityLayoutId = R.layout.activity_filter_list_with_header;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The filter_btn extra defaults to true, so the filter button only hides when a caller
		// passes false.
		int filterBtnVisiable = hasFilter() ? View.VISIBLE : View.GONE;
		if(mFilterBtn != null){
			mFilterBtn.setVisibility(filterBtnVisiable);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_filter){
			// Fetches again while only the "all" entry or nothing is present; the reply then opens
			// the popup through onEventRunEnd.
			if(mDeptList.size() <= 1){
				// A missing notice type is sent as an empty string, not left out.
				pushEvent("/notice/setting/deptList", new ParamBuilder("type", "1").put("notice_type",noticeType == null?"":noticeType).build());
			}else{
				showPopupWindow();
			}
		}
	}
	
	public boolean hasFilter(){
		return getIntent().getBooleanExtra("filter_btn", true);
	}
	
	private void showPopupWindow(){
		// An empty list triggers a fetch rather than an empty popup; the fetch's success path
		// calls back here with data.
		if(mDeptList == null || mDeptList.isEmpty()){
			pushEvent("/notice/setting/deptList", new ParamBuilder("type", "1").put("notice_type",noticeType == null?"":noticeType).build());
		}else{
			// The popup and its ListView are built once and reused; later calls only refresh the
			// adapter contents.
			if(mPopupWindow == null){
				ListView lv = new ListView(this);
				lv.setId(R.id.lv);
				Utils.initListView(lv);
				lv.setPadding(0, WUtils.dipToPixel(10), 0, 0);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// mSelectedItem is set before startRefresh, so buildLoadEventParam sees
						// the new department for the reload.
						mSelectedItem = mDeptList.get(position);
						startRefresh();
						mTvFilter.setText(mSelectedItem.name);
						mPopupWindow.dismiss();
					}
				});
				lv.setAdapter(new SimpleItemAdpater());
				mPopupWindow = new PopupWindow(lv, XApplication.getScreenWidth() / 2, XApplication.getScreenHeight() / 2);
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_nav_add));
				mPopupWindow.setAnimationStyle(com.garbenor.core.R.style.popup_right_top_animtion);
				mPopupWindow.setFocusable(true);
			}
			
			// Looks the adapter up through the lv id set at creation, so the list is refilled on
			// every open.
			SimpleItemAdpater adapter = (SimpleItemAdpater) ((ListView)mPopupWindow.getContentView().findViewById(R.id.lv)).getAdapter();
			adapter.replaceAll(mDeptList);
			
			Rect rect = new Rect();
			int[] position = new int[2];
			mTvFilter.getLocationOnScreen(position);
			mTvFilter.getLocalVisibleRect(rect);
			
			// Anchors the popup 20dp in from the right edge and just below the chip: for example,
			// a chip at screen y 200 with a visible height of 60 and 3dp equal to 6px opens at y
			// 266.
			mPopupWindow.showAtLocation(mTvFilter, Gravity.TOP | Gravity.RIGHT, WUtils.dipToPixel(20), rect.height() + position[1] + WUtils.dipToPixel(3));
		}
	}
	
	@Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		@SuppressWarnings("unchecked")
		Map<String, String> param = (Map<String, String>) super.buildLoadEventParam(plugin);
		param.put("type", getIntent().getStringExtra(EXTRA_TYPE));
		// With no pick yet the department key is omitted; picking "all" sends it with an empty id.
		if(mSelectedItem != null){
			param.put("publish_dept_id", mSelectedItem.id);
		}
		return param;
	}

	@Override
	protected Class<?> getListItemClass() {
		// The adapter casts each row to InfoItem, so this class must match what the list is parsed
		// into.
		return InfoItem.class;
	}

	@Override
	protected SetBaseAdapter getListAdapter() {
		return mAdapter;
	}

	@Override
	protected List<FilterAdapter> getFilterAdapterList() {
		// A single release-time range filter that sends its bounds as start_time and end_time.
		List<FilterAdapter> list = new ArrayList<FilterAdapter>();
		list.add(new FilterDateAdapter(WUtils.getString(R.string.reform_release_time),
				"start_time", "end_time"));
		return list;
	}

	@Override
	protected String getSearchHttpKey() {
		return "search";
	}

	@Override
	protected String getSearchHint() {
		return WUtils.getString(R.string.reform_serarh_hint);
	}

	@Override
	protected String getListUrl() {
		return "/notice/app/list";
	}
	
	@Override
	protected int getImageButtonInTitleRightResId() {
		return R.drawable.nav2_btn_search_white;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof InfoItem){
			SocialUtils.launchNoticeWebActivity(this, (InfoItem) item);
		}
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess() && event.isEventCode(getListUrl())){
			JSONObject jsonObj = event.findReturnParam(JSONObject.class);
			// total_count falls back to "0" when the reply has no count.
			String total = WUtils.getString(R.string.total_size, jsonObj.optString("total_count", "0"));
			
			TextView tvTotal =(TextView) findViewById(R.id.tv_sum);
			
            SpannableString msp =new SpannableString(total);  
            // Styles every character except the first and last: for a five-character string,
            // indexes 1 to 3 turn red.
            msp.setSpan(new TextAppearanceSpan(this,R.style.red_c32929), 1, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 	
			tvTotal.setText(msp);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess() && event.isEventCode("/notice/setting/deptList")){
			mDeptList.clear();
			// The synthetic "all" entry has an empty id and always sits at position 0, ahead of
			// the server's departments.
			mDeptList.add(new IdAndName("",WUtils.getString(R.string.all)));
			// Each reply rebuilds the list from scratch, so repeated fetches never duplicate
			// entries.
			mDeptList.addAll(event.findReturnParam(List.class));
			showPopupWindow();
		}else if(event.isSuccess() && event.isEventCode(getListUrl())){
			notifyHeadVisiable();
		}
	}

	public static class SimpleItemAdpater extends SetBaseAdapter{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				TextView tv = new TextView(parent.getContext());
				convertView = tv;
				tv.setTextColor(WUtils.getColor(R.color.white));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int padding = WUtils.dipToPixel(10);
				tv.setPadding(padding, padding, padding, padding);
			}
			((TextView)convertView).setText(((IdAndName)getItem(position)).name);
			return convertView;
		}
	}

	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new InfoItemAdapter();
		return mAdapter;
	}
	
	public void updateItem(InfoItem item){
		// Called by NoticePraiseActivityResultPlugin after a detail screen returns updated read
		// and praise data.
		mAdapter.updateItem(item);
	}
	
	public void notifyHeadVisiable(){
		String type = getIntent().getStringExtra(EXTRA_TYPE);
		// List types "1" and "4" always hide the header; other types follow the filter_btn extra.
		if("1".equals(type) || "4".equals(type)){
			findViewById(R.id.ll_header).setVisibility(View.GONE);
		}else{
			int visiable = hasFilter() ? View.VISIBLE : View.GONE;
			View headerView = findViewById(R.id.ll_header);
			if(headerView != null){
				headerView.setVisibility(visiable);
			}
		}
	}
}
