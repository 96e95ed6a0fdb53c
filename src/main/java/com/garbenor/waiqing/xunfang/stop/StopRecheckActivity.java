/*
 * Loads one stop record's recheck detail from the server, shows it as a sectioned list, and lets
 * the user approve or reject it with a remark. onCreate reads the Intent extras, registers three
 * endpoint runners and requests the detail. When the detail arrives, onEventRunEnd builds the
 * sections through setSectionAdapter and fills the info adapters. If the record belongs to another
 * user and is_audit is true, it also requests the approval trace and shows the two tab buttons. A
 * tab click posts the remark and a status code, and a successful save finishes the screen. The
 * nested adapters each feed one row or row group into the shared SectionAdapter, and RechekDetail
 * and ApprovalTrace hold the parsed results.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.ui.WrapItemClickGridItemClickListener;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;
import com.garbenor.waiqing_xunfang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class StopRecheckActivity extends PullToRefreshTabButtonActivity {
	
	/**
	 * Intent extra keys written by launch and read back in onCreate before the first request is
	 * sent.
	 */
	public static final String EXTRA_ID = "extra_id";
	public static final String EXTRA_records_id = "extra_records_id";
	public static final String EXTRA_STATUS = "extra_status";
	
	private SectionAdapter mSectionAdapter;
	private StopBasicInfoAdapter mStopBasicInfoAdapter;
	private StopRecheckInfoAdapter mStopRecheckInfoAdapter;
	private ApprovalSituationAdapter mApprovalSituationAdapter;
	private StopApprovalRemarkAdapter mStopApprovalRemarkAdapter;
	private HideableAdapterWrapper mStopRecheckTraceWrapper;
	
	private StopRecheckTraceAdapter mStopRecheckTraceAdapter;
	
	private RechekDetail mRechekDetail;
	private String records_id;
	private String mId;
	private String mStatus;
	
	/**
	 * Opens the screen for a result with request code 100, so the calling activity's
	 * onActivityResult receives 100 when this screen finishes.
	 */
	public static void launch(Activity activity ,String id ,String records_id,String status){
		Intent it = new Intent(activity,StopRecheckActivity.class);
		it.putExtra(EXTRA_ID, id);
		it.putExtra(EXTRA_records_id, records_id);
		it.putExtra(EXTRA_STATUS, status);
		activity.startActivityForResult(it, 100);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so these fields are already set for any
		// overridden hook the base class runs during its own onCreate.
		mId = getIntent().getStringExtra(EXTRA_ID);
		records_id = getIntent().getStringExtra(EXTRA_records_id);
		mStatus = getIntent().getStringExtra(EXTRA_STATUS);
		super.onCreate(savedInstanceState);
		
		disableRefresh();
		
		// Each endpoint path is both the runner key and the event code checked in onEventRunEnd.
		// Its runner and listener are registered before pushEvent, so the result of the first
		// request is delivered here.
		mEventManager.registerEventRunner("/loc/port/auditMsg", new SimpleGetDetailRunner("/loc/port/auditMsg", RechekDetail.class));
		addAndManageEventListener("/loc/port/auditMsg");
		mEventManager.registerEventRunner("/loc/port/auditTrace", new SimpleGetListRunner("/loc/port/auditTrace", ApprovalTrace.class));
		addAndManageEventListener("/loc/port/auditTrace");
		mEventManager.registerEventRunner("/loc/port/auditSave", new SimpleRunner("/loc/port/auditSave"));
		addAndManageEventListener("/loc/port/auditSave");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", mId);
		// A null or empty records_id is sent as "0". For example, launch(activity, "15", null, s)
		// requests id "15" with records_id "0".
		map.put("records_id", TextUtils.isEmpty(records_id)?"0":records_id);
		pushEvent("/loc/port/auditMsg", new Object[]{map});
		
		// Both buttons start hidden and disabled. onEventRunEnd shows them only for another user's
		// auditable record, and the remark field's text watcher enables them once the remark is
		// non-empty.
		getTabButtonAdapter().addItem(R.string.approval_no, R.drawable.tab_btn_del);
		getTabButtonAdapter().addItem(R.string.approval_yes, R.drawable.tab_btn_done);
		getTabButtonAdapter().hideItem(R.string.approval_no);
		getTabButtonAdapter().hideItem(R.string.approval_yes);
		notifyApprovalEnable(false);
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sentence", mStopApprovalRemarkAdapter.getRemarkText());
		map.put("records_id", mRechekDetail.records_id);
		if(tabButtonInfo.getId().equals(WUtils.getString(R.string.approval_no))){
			map.put("status", "2");
			pushEvent("/loc/port/auditSave", new Object[]{map});
		}else if(tabButtonInfo.getId().equals(WUtils.getString(R.string.approval_yes))){
			map.put("status", "1");
			pushEvent("/loc/port/auditSave", new Object[]{map});
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.stop_recheck;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mSectionAdapter = new SectionAdapter();
		return mSectionAdapter;
	}
	
	/**
	 * Rebuilds every section from scratch each time a detail arrives. The list adapter is detached
	 * before the clear and reattached by resetAdapter. The two headed info blocks always come
	 * first. The record's own user, or any user when is_audit is false, gets the
	 * approval-situation block. Another user with is_audit true gets the folding trace header, the
	 * trace rows, a divider, and the remark header and input.
	 */
	public void setSectionAdapter(String status){
		setAdapter(null);
		mSectionAdapter.clear();
		mSectionAdapter.addSection(new SimpleHeaderAdapter(WUtils.getString(R.string.stop_basic_info)));
		mSectionAdapter.addSection(mStopBasicInfoAdapter = new StopBasicInfoAdapter());
		mSectionAdapter.addSection(new SimpleHeaderAdapter(WUtils.getString(R.string.stop_check_info)));
		mSectionAdapter.addSection(mStopRecheckInfoAdapter = new StopRecheckInfoAdapter());
		if(IMKernel.isLocalUser(mRechekDetail.uid)){
			mSectionAdapter.addSection(mApprovalSituationAdapter = new ApprovalSituationAdapter());
		}else {
			if(mRechekDetail.is_audit){
				// The trace header is wrapped hidden and is shown only when the trace request
				// returns at least one entry. The same trace adapter is then added as its own
				// section, so the header's fold button can hide and show those rows.
				mSectionAdapter.addSection(mStopRecheckTraceWrapper = new HideableAdapterWrapper(new FolderHeaderAdapter(mStopRecheckTraceAdapter = new StopRecheckTraceAdapter())));
				mStopRecheckTraceWrapper.setIsShow(false);
				mSectionAdapter.addSection(mStopRecheckTraceAdapter);
				mSectionAdapter.addSection(new LineAdapater());
				mSectionAdapter.addSection(new SimpleHeaderAdapter(WUtils.getString(R.string.stop_approval_remark)));
				mSectionAdapter.addSection(mStopApprovalRemarkAdapter = new StopApprovalRemarkAdapter());
			}else {
				mSectionAdapter.addSection(mApprovalSituationAdapter = new ApprovalSituationAdapter());
			}
		}
		// The whole section adapter stays hidden until its content is set. onEventRunEnd makes it
		// visible right after this call.
		mSectionAdapter.setIsShow(false);
		resetAdapter();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.isEventCode("/loc/port/auditMsg") && event.isSuccess()){
			mRechekDetail = event.findReturnParam(RechekDetail.class);
			mStatus = mRechekDetail.status;
			setSectionAdapter(mStatus);
			mSectionAdapter.setIsShow(true);
			mStopBasicInfoAdapter.setData(mRechekDetail);
			mStopRecheckInfoAdapter.setData(mRechekDetail);
			if(!IMKernel.isLocalUser(mRechekDetail.uid)){
				if(mRechekDetail.is_audit){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", mId);
					pushEvent("/loc/port/auditTrace", new Object[]{map});
					getTabButtonAdapter().showItem(R.string.approval_no);
					getTabButtonAdapter().showItem(R.string.approval_yes);
				}
			}
			if(mApprovalSituationAdapter != null){
				mApprovalSituationAdapter.setData(mRechekDetail);
				// The situation block is hidden while status is null or "0", and shown for any
				// other value, such as "1" (approved) or "2" (rejected).
				mApprovalSituationAdapter.setIsShow(mRechekDetail.status==null||"0".equals(mRechekDetail.status) ? false : true);
			}
		}else if(event.isEventCode("/loc/port/auditTrace") && event.isSuccess()){
			// The runner returns the list as a raw List, and its elements are used as
			// ApprovalTrace entries.
			List<ApprovalTrace> list = event.findReturnParam(List.class);
			mStopRecheckTraceAdapter.replaceAll(list);
			// An empty trace keeps the fold header hidden. For example, 0 entries hides it and 3
			// entries shows it.
			mStopRecheckTraceWrapper.setIsShow(list.size() > 0 ? true : false);
		}else if(event.isEventCode("/loc/port/auditSave") && event.isSuccess()){
			finish();
		}
	}
	
	/**
	 * Supplies a single row that holds one EditText, created on the first getView and returned on
	 * every later call. This keeps the typed text across list rebinds. mRemarkText is the value
	 * sent on approve or reject and stays null until the first edit.
	 */
	private class StopApprovalRemarkAdapter extends BaseAdapter implements TextWatcher,OnFocusChangeListener{
		
		private EditText mEditText;
		private String mRemarkText;
		private boolean mHasFocus;
		private long mGetFocusTime;
		
		public String getRemarkText(){
			return mRemarkText;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(mEditText == null){
				EditText editText = new EditText(parent.getContext());
				editText.setBackgroundColor(WUtils.getColor(R.color.white));
				editText.setHint(WUtils.getString(R.string.stop_hint_input_remark));
				editText.setMinHeight(WUtils.dipToPixel(150));
				editText.setGravity(Gravity.LEFT|Gravity.TOP);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				editText.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
				editText.addTextChangedListener(this);
				editText.setOnFocusChangeListener(this);
				mEditText = editText;
			}
			// When the list rebinds the row, focus is requested again, so typing continues in the
			// remark field.
			if(mHasFocus){
				mEditText.requestFocus();
			}
			return mEditText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				mHasFocus = true;
				mGetFocusTime = System.currentTimeMillis();
			}else if(System.currentTimeMillis() - mGetFocusTime > 200){
				mHasFocus = false;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both buttons are enabled while the text is non-empty and disabled again when it is
			// cleared.
			notifyApprovalEnable(!TextUtils.isEmpty(s));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps a String copy, because the Editable itself changes as the user types.
			mRemarkText = s.toString();
		}
	}
	
	public void notifyApprovalEnable(boolean enable){
		getTabButtonAdapter().setEnableItem(R.string.approval_no, enable);
		getTabButtonAdapter().setEnableItem(R.string.approval_yes, enable);
	}
	
	/**
	 * Supplies one sticky row with a title and a fold icon. Clicking the icon flips mIsHide and
	 * sets the trace adapter's visibility to the opposite. It then notifies a change, so the icon
	 * is redrawn. The rows start expanded because mIsHide is false.
	 */
	public static class FolderHeaderAdapter extends BaseAdapter implements StickyHeader,OnClickListener{
		
		private boolean mIsHide;
		private StopRecheckTraceAdapter mAdapter;
		
		public FolderHeaderAdapter(StopRecheckTraceAdapter adapter){
			mAdapter = adapter;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				Context context = parent.getContext();
				LinearLayout layout = new LinearLayout(context);
				view = layout;
				layout.setBackgroundColor(WUtils.getColor(R.color.white));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setMinimumHeight(WUtils.dipToPixel(50));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView textView = new TextView(context);
				textView.setIncludeFontPadding(false);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				textView.setTextColor(WUtils.getColor(R.color.gray_999999));
				textView.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
				textView.setText(R.string.stop_approval_record_trace);
				layout.addView(textView,new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
				ImageView iv = new ImageView(context);
				// The id lets a reused convertView find the icon again, so it can be updated on
				// every bind.
				iv.setId(R.id.iv);
				iv.setScaleType(ScaleType.CENTER);
				iv.setOnClickListener(this);
				layout.addView(iv,new LinearLayout.LayoutParams(WUtils.dipToPixel(50), WUtils.dipToPixel(50)));
			}
			((ImageView)view.findViewById(R.id.iv)).setImageResource(mIsHide ? R.drawable.gen_infor_open : R.drawable.gen_infor_folded_up);
			return view;
		}

		@Override
		public boolean isItemViewTypeSticky(int position) {
			return true;
		}

		@Override
		public View getStickyHeaderView(View convertView, int parentPosition, int position, ViewGroup parent) {
			// The sticky header reuses the normal row view, so the pinned copy looks the same and
			// keeps working.
			return getView(position, convertView, parent);
		}

		@Override
		public void onClick(View v) {
			mIsHide = !mIsHide;
			mAdapter.setIsShow(!mIsHide);
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * A single divider row. A new ImageView is built on every call, ignoring convertView.
	 */
	public static class LineAdapater extends BaseAdapter{

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(parent.getContext());
			iv.setBackgroundResource(R.drawable.gen_line_horizontal);
			return iv;
		}
		
	}
	
	/**
	 * A single gray title row that is sticky. The title is set on every bind, so a reused view
	 * shows this section's title.
	 */
	public static class SimpleHeaderAdapter extends BaseAdapter implements StickyHeader{

		private String mTitle;
		
		public SimpleHeaderAdapter(String title){
			mTitle = title;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				TextView textView = new TextView(parent.getContext());
				view = textView;
				textView.setBackgroundColor(WUtils.getColor(R.color.gray_EFEFEF));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				textView.setTextColor(WUtils.getColor(R.color.gray_999999));
				textView.setIncludeFontPadding(false);
				textView.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(10), WUtils.dipToPixel(10), WUtils.dipToPixel(10));
			}
			((TextView)view).setText(mTitle);
			return view;
		}

		@Override
		public boolean isItemViewTypeSticky(int position) {
			return true;
		}

		@Override
		public View getStickyHeaderView(View convertView, int parentPosition, int position, ViewGroup parent) {
			return getView(position, convertView, parent);
		}
		
	}
	
	/**
	 * Supplies one row with the recheck text and a three-column grid of photos. A tap on a photo
	 * opens the full-screen viewer starting at that photo. mPicsAdapter belongs to this adapter
	 * and keeps the last parsed list.
	 */
	public static class StopRecheckInfoAdapter extends BaseAdapter implements OnItemClickListener{

		private RechekDetail mRechekDetail;
		private PicsAdapter mPicsAdapter = new PicsAdapter();
		
		public void setData(RechekDetail detail) {
			mRechekDetail = detail;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				view = View.inflate(parent.getContext(), R.layout.stop_recheck_info_adapter, null);
				AdjustHeightListView listView = (AdjustHeightListView) view.findViewById(R.id.listview);
				listView.setPadding(WUtils.dipToPixel(12), WUtils.dipToPixel(12), WUtils.dipToPixel(12), WUtils.dipToPixel(12));
				listView.setDivider(null);
				listView.setDividerHeight(0);
				// The grid wrapper is attached only when the view is first inflated, so reused
				// views keep using the same PicsAdapter.
				listView.setAdapter(new GridAdapterWrapper(mPicsAdapter, 3).setOnGridItemClickListener(new WrapItemClickGridItemClickListener(this)));
			}
			if(mRechekDetail != null){
				ArrayList<String> images = new ArrayList<String>();
				// images holds a JSON array of path strings. If parsing fails, mPicsAdapter keeps
				// its previous paths. The grid's visibility follows the local list, so a null or
				// empty images string hides the grid.
				if(!TextUtils.isEmpty(mRechekDetail.images)){
					try {
						JSONArray ja = new JSONArray(mRechekDetail.images);
						for (int i = 0; i < ja.length(); i++) {
							String path = ja.optString(i);
							images.add(path);
						}
						mPicsAdapter.replaceAll(images);
					} catch (Exception e) {
					}
				}
				
				view.findViewById(R.id.listview).setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
				((TextView)view.findViewById(R.id.tv_recheck_detail)).setText(mRechekDetail.content);
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the tapped path and a copy of all paths, using position as the index into
			// mPicsAdapter.
			ArrayList<String> sourceList = new ArrayList<String>(mPicsAdapter.getAllItem());
			Bundle bundle = LookPhotosActivity.buildLaunchBundle((String)mPicsAdapter.getItem(position), sourceList);
			SystemUtils.launchActivity((Activity)view.getContext(), LookPhotosActivity.class, bundle);
		}
		
	}
	
	/**
	 * Supplies one padded, rounded-corner image per path. Each bind loads the path into the reused
	 * image view, which is found again through the R.id.iv id.
	 */
	public static class PicsAdapter extends SetBaseAdapter<String>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				Context context = parent.getContext();
				FrameLayout layout = new FrameLayout(context);
				view = layout;
				layout.setPadding(WUtils.dipToPixel(3), WUtils.dipToPixel(3), WUtils.dipToPixel(3), WUtils.dipToPixel(3));
				RoundAngleSquareImageView iv = new RoundAngleSquareImageView(context);
				iv.setId(R.id.iv);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setBackgroundColor(WUtils.getColor(R.color.gray_EFEFEF));
				iv.setRoundAngle(WUtils.dipToPixel(4));
				layout.addView(iv,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			XApplication.setBitmap(((ImageView)view.findViewById(R.id.iv)), (String)getItem(position), 0);
			return view;
		}
		
	}
	
	/**
	 * Supplies one row with the user's avatar and name, the stop duration, the time range and the
	 * location. Tapping the detail link opens StopDetailMapActivity for this record.
	 */
	public static class StopBasicInfoAdapter extends BaseAdapter implements OnClickListener{

		private RechekDetail mRechekDetail;
		
		public void setData(RechekDetail detail){
			mRechekDetail = detail;
			notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				view = View.inflate(parent.getContext(), R.layout.stop_recheck_basic_info_adapter, null);
				view.findViewById(R.id.tv_stop_detail).setOnClickListener(this);
			}
			ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_stop_time = (TextView) view.findViewById(R.id.tv_stop_time);
			TextView tv_statistics_time = (TextView) view.findViewById(R.id.tv_statistics_time);
			TextView tv_stop_addr = (TextView) view.findViewById(R.id.tv_stop_addr);
			
			if(mRechekDetail != null){
				SimpleDateFormat sdf = DateFormatUtils.getDateFormat("HH:mm:ss");
				XApplication.setBitmap(iv_avatar, mRechekDetail.avatar, R.drawable.avatar_user);
				// Shows name, company and department joined by "-". A null field appears as the
				// text "null".
				tv_name.setText(mRechekDetail.name + "-" + mRechekDetail.com_name + "-" + mRechekDetail.dept_name);
				// total_seconds is appended exactly as received, without reformatting.
				tv_stop_time.setText(WUtils.getString(R.string.stop_duration_) + mRechekDetail.total_seconds);
				String mount_day = "";
				String time_start = "";
				String time_end = "";
				// start_time and end_time are Unix seconds and are multiplied by 1000 for Date.
				// For example, "3600" becomes 3600000 ms. When a value does not parse, its strings
				// stay empty. If neither time parses, the text is just the label followed by " -".
				try {
					long start_time = Long.parseLong(mRechekDetail.start_time);
					time_start = sdf.format(new Date(start_time*1000));
					mount_day = DateFormatUtils.getMd().format(new Date(start_time*1000));
				} catch (Exception e) {
				}
				try {
					long end_time = Long.parseLong(mRechekDetail.end_time);
					time_end = sdf.format(new Date(end_time*1000));
				} catch (Exception e) {
				}
				tv_statistics_time.setText(WUtils.getString(R.string.stop_statistic_time) + mount_day + " " + time_start + "-" + time_end);
				tv_stop_addr.setText(WUtils.getString(R.string.stop_location_) + mRechekDetail.location);
			}
			return view;
		}

		@Override
		public void onClick(View v) {
			// Passes the record id, its uid and start_time converted from seconds to milliseconds,
			// as in getView. The cast needs the row's context to be a BaseActivity.
			StopDetailMapActivity.launch((BaseActivity) v.getContext(), mRechekDetail.id,mRechekDetail.uid, Long.parseLong(mRechekDetail.start_time)*1000);
		}
		
	}
	
	/**
	 * Builds a new view on every bind, with a status badge and the approver's remark (sentence)
	 * under a divider. Status "1" shows a green approved badge, "2" a red rejected badge, and any
	 * other value an orange waiting badge. Before setData runs, the badge keeps its default orange
	 * style with no text.
	 */
	public static class ApprovalSituationAdapter extends HideableAdapter implements StickyHeader{

		private RechekDetail mDetail;
		
		public void setData(RechekDetail detail){
			mDetail = detail;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout ll_title = new LinearLayout(context);
			ll_title.setOrientation(LinearLayout.HORIZONTAL);
			ll_title.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
			ll_title.setMinimumHeight(WUtils.dipToPixel(50));
			ll_title.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(ll_title,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView tv_title = new TextView(context);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv_title.setText(R.string.stop_approval_situation);
			tv_title.setIncludeFontPadding(false);
			ll_title.addView(tv_title,new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
			
			TextView tv_status = new TextView(context);
			tv_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_status.setTextColor(0xffff8d1a);
			tv_status.setBackgroundResource(R.drawable.shape_btn_frame_orange);
			tv_status.setIncludeFontPadding(false);
			tv_status.setPadding(WUtils.dipToPixel(6), WUtils.dipToPixel(3), WUtils.dipToPixel(6), WUtils.dipToPixel(3));
			ll_title.addView(tv_status,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			if(mDetail != null){
				if("1".equals(mDetail.status)){
					tv_status.setBackgroundResource(R.drawable.shape_btn_frame_green);
					SystemUtils.setTextColorResId(tv_status, R.color.stop_green);
					tv_status.setText(R.string.stop_approval_yes);
				}else if("2".equals(mDetail.status)){
					tv_status.setBackgroundResource(R.drawable.shape_btn_frame_red);
					SystemUtils.setTextColorResId(tv_status, R.color.stop_red);
					tv_status.setText(R.string.stop_approval_no);
				}else {
					tv_status.setBackgroundResource(R.drawable.shape_btn_frame_orange);
					SystemUtils.setTextColorResId(tv_status, R.color.stop_orange);
					tv_status.setText(R.string.stop_approval_wait);
				}
			}
			
			ImageView line = new ImageView(context);
			line.setBackgroundResource(R.drawable.gen_line_horizontal);
			layout.addView(line,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			
			TextView tv_sentence = new TextView(context);
			tv_sentence.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			tv_sentence.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
			tv_sentence.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(15), WUtils.dipToPixel(10), WUtils.dipToPixel(15));
			tv_sentence.setMinHeight(WUtils.dipToPixel(100));
			layout.addView(tv_sentence,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if(mDetail != null){
				tv_sentence.setText(mDetail.sentence);
			} 
			return layout;
		}

		@Override
		public boolean isItemViewTypeSticky(int position) {
			return true;
		}

		@Override
		public View getStickyHeaderView(View convertView, int parentPosition, int position, ViewGroup parent) {
			return getView(position, convertView, parent);
		}
		
	}
	
	/**
	 * Element type of the auditTrace list result. StopRecheckTraceAdapter holds and shows these
	 * entries.
	 */
	public static class ApprovalTrace{
		public String status;
		public String auditor_time;
		public String sentence;
		public String title;
	}
	
	/**
	 * The auditMsg detail result. Every field except is_audit is a String, including the times,
	 * which are parsed as Unix seconds. uid decides whether the viewer is the record's own user,
	 * and is_audit decides whether another user gets the approve and reject controls.
	 */
	public static class RechekDetail{
		public String id;
		public String uid;
		public String avatar;
		public String name;
		public String com_name;
		public String dept_name;
		public String total_seconds;
		public String start_time;
		public String end_time;
		public String location;
		public String status;
		public String content;
		public String sentence;
		public String records_id;
		public String images;
		public boolean is_audit;
	}

}
