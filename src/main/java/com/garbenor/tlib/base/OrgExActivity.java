/*
 * Lets the user pick nodes from an organisation tree loaded from one URL and shown as two
 * side-by-side lists, or only companies and departments when EXTRA_IS_SELECT_DEPT is set. Tapping
 * a node with children requests its children. A reply tagged from the left list fills the right
 * list. A reply tagged from the right list shifts the right level to the left and pushes the old
 * left items and parent id onto mDataLevelStack and mIdLevelStack, which the back-level button
 * pops. Leaf taps go through onItemSelect into mSelectedItem; single mode returns at once, multi
 * mode on Save, both via selectedFinish.
 */
package com.garbenor.tlib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.tlib.R;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgExActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_IS_MULTIPLE = "extra_is_multiple";
	public static final String EXTRA_PARAMS = "extra_params";
	public static final String EXTRA_SELECT_ID = "selected_id";
	public static final String EXTRA_SELECT_NAME = "selected_name";
	public static final String EXTRA_SELECT_JSON = "selected_json";
	public static final String EXTRA_IS_SELECT_DEPT = "extra_is_select_dept";
	public static final String EXTRA_ID_HTTP_KEY = "extra_id_http_key";//请求二级部门时，传递上一级部门id参数的值
	public static final String EXTRA_UNSELECT_ID = "unselect_id";
	
	/**
	 * Second event param, telling onEventRunEnd which list asked for children so it can route the
	 * reply.
	 */
	private static final String LeftRequestChild = "left_request_child";
	private static final String RightRequestChild = "right_request_child";
	
	private boolean mIsSelectDept;
	private String mExtraSelectId;
	private String mExtraSelectName;
	private HashMap<String, String> mExtraParams;
	/**
	 * Request key that carries the parent id; stays "id" unless EXTRA_ID_HTTP_KEY is non-empty.
	 */
	private String mIdHttpKey = "id";
	/**
	 * Ids parsed from a comma-separated extra; their rows are drawn grey and onItemSelect ignores
	 * them.
	 */
	private List<String> mUnselectIdList;
	
	/**
	 * mLeftId is the parent whose children fill the left list, empty at the root; mRightId is the
	 * parent whose children fill the right list, and its row is highlighted in the left list.
	 */
	private String mRightId,mLeftId; 
	private boolean mIsMultiple;
	private String mListUrl;
	
	private List<IdName> mSelectedItem;
	private SelectAdapter mAdapter, mRightAdapter;
	private ListView mRightListView;
	
	/**
	 * Back-stacks: earlier left-list contents, and earlier left parent ids, pushed only when
	 * non-empty, so this can be one shorter.
	 */
	private List<List<IdName>> mDataLevelStack;
	private List<String> mIdLevelStack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mExtraSelectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
		mExtraSelectName = getIntent().getStringExtra(EXTRA_SELECT_NAME);
		mIsSelectDept = getIntent().getBooleanExtra(EXTRA_IS_SELECT_DEPT, false);
		String key = getIntent().getStringExtra(EXTRA_ID_HTTP_KEY);
		if(!TextUtils.isEmpty(key)) {
			mIdHttpKey = key;
		}
		
		String unselectIds = getIntent().getStringExtra(EXTRA_UNSELECT_ID);
		mUnselectIdList = new ArrayList<String>();
		if(!TextUtils.isEmpty(unselectIds)) {
			mUnselectIdList.addAll(Arrays.asList(unselectIds.split(",")));
		}
		mSelectedItem = new ArrayList<IdName>();
		if(!TextUtils.isEmpty(mExtraSelectId) && !TextUtils.isEmpty(mExtraSelectName)) {
			String[] ids = mExtraSelectId.split(",");
			String[] names;
			// Names may use full-width commas, as Save writes them, or ASCII commas; ids always
			// use ASCII commas. Example: ids "3,7" with names "A，B" preselect two items, while ids
			// "3,7" with name "A" preselect none because the counts differ.
			if(mExtraSelectName.contains("，")) {
				names = mExtraSelectName.split("，");
			}else {
				names = mExtraSelectName.split(",");
			}
			if(ids.length == names.length) {
				for(int i = 0;i<ids.length;i++) {
					mSelectedItem.add(new IdName(ids[i], names[i]));
				}
			}
		}
		// Extra params are kept only when passed as a HashMap; buildHttpParams copies them into
		// every request.
		Object obj = getIntent().getSerializableExtra(EXTRA_PARAMS);
		if(obj instanceof HashMap) {
			mExtraParams = (HashMap<String, String>) obj;
		}
		super.onCreate(savedInstanceState);
		
		getListView().setBackgroundColor(0xfff0f0f0);
		
		mDataLevelStack = new ArrayList<List<IdName>>();
		mIdLevelStack = new ArrayList<String>();
		mRightAdapter = new SelectAdapter(false);
		mRightListView = (ListView) findViewById(R.id.lv_right);
		mRightListView.setOnItemClickListener(this);
		mRightListView.setAdapter(mRightAdapter);
		mRightListView.setVisibility(View.GONE);
		
		
		mListUrl = getIntent().getStringExtra(EXTRA_URL);
		// The URL is both the runner key and the event code, so every list request and its reply
		// are matched through mListUrl.
		mEventManager.registerEventRunner(mListUrl, new SimpleRunner(mListUrl));
		addAndManageEventListener(mListUrl);
		mIsMultiple = getIntent().getBooleanExtra(EXTRA_IS_MULTIPLE, false);
		
		// Only multi mode gets a Save button; single mode finishes on the first leaf picked.
		if(mIsMultiple){
			getBaseScreen().addTextButtonInTitleRight(R.string.save).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Joins ids with "," and names with "，", the separators onCreate splits on, so
					// the result can be passed back in as EXTRA_SELECT_ID and EXTRA_SELECT_NAME.
					StringBuilder sbId = new StringBuilder();
					StringBuilder sbName = new StringBuilder();
					for(IdName item : mSelectedItem) {
						if(sbId.length() > 0) {
							sbId.append(",");
						}
						sbId.append(item.id);
						if(sbName.length() > 0) {
							sbName.append("，");
						}
						sbName.append(item.name);
					}
					selectedFinish(sbId.toString(), sbName.toString(), "");
				}
			});
		}
		
		ViewUtils.findViewAndSetOnClickListener(this, R.id.tv_back_prev_level, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the root there is no saved level, so going back just closes the right pane
				// and clears both parent ids.
				if(isRootLevel()) {
					mRightListView.setVisibility(View.GONE);
					showTvBack(false);
					mLeftId = "";
					mRightId = "";
				}else {
					// With mIdLevelStack empty because the root's empty id was never pushed, the
					// left parent becomes empty again, meaning the root.
					int size = mIdLevelStack.size();
					if(size > 0) {
						String idTopLevel = mIdLevelStack.get(size - 1);
						mIdLevelStack.remove(size - 1);
						mRightId = mLeftId;
						mLeftId = idTopLevel;
					}else {
						mRightId = mLeftId;
						mLeftId = "";
					}
					// Current left items move right and the saved level returns left, undoing one
					// right-side drill-down.
					List<IdName> list = new ArrayList<IdName>();
					list.addAll(mAdapter.getAllItem());
					mRightAdapter.replaceAll(list);
					
					// Hiding and then re-showing the button when a level was popped also makes
					// showTvBack refresh the left highlight for the new mRightId.
					showTvBack(false);
					int size1 = mDataLevelStack.size();
					if(size1 > 0) {
						List<IdName> listTopLevel = mDataLevelStack.get(size1 - 1);
						mDataLevelStack.remove(size1 - 1);
						mAdapter.replaceAll(listTopLevel);
						
						showTvBack(true);
					}
				}
			}
		});
	}
	
	/**
	 * Also notifies mAdapter so the left list redraws its highlight after mRightId changes.
	 */
	private void showTvBack(boolean isShow) {
		ViewUtils.findViewAndSetVisibility(this, R.id.tv_back_prev_level, isShow?View.VISIBLE:View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		attribute.mTitleText = getIntent().getStringExtra("extra_title");
		attribute.mActivityLayoutId = R.layout.tlib_activity_multi_level_list;
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		if(!TextUtils.isEmpty(mListUrl)) {
			HashMap<String, String> params = buildHttpParams(null);
			// Looks for the left parent in the saved levels to send its iscom/isdept flag, so the
			// reload repeats the request that first fetched this level.
			if (!TextUtils.isEmpty(mLeftId) && mDataLevelStack != null) {
				for (List<IdName> level : mDataLevelStack) {
					for (IdName node : level) {
						if (TextUtils.equals(mLeftId, node.id)) {
							if (node.isCom()) {
								params.put("iscom", "1");
							} else if (node.isDept()) {
								params.put("isdept", "1");
							}
						}
					}
				}
				// With a left parent set, the refresh reloads that level rather than the root
				// list.
				params.put(mIdHttpKey, mLeftId);
			}
			pushEventNoProgress(mListUrl, new Object[] { params });
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// completeRefresh runs on failure too, so the pull indicator always stops.
		if(event.isEventCode(mListUrl)) {
			completeRefresh();
			if(event.isSuccess()) {
				String id = "";
				List<IdName> dataList = new ArrayList<IdName>();
				// Reads the "list" array of the reply; null entries are skipped, and an entry that
				// fails to parse is logged and dropped without stopping the rest.
				Object obj = event.getMapReturnParam("http_return_json");
				if(obj instanceof JSONObject) {
					JSONArray array = ((JSONObject)obj).optJSONArray("list");
					if(array != null) {
						for(int i=0, size=array.length();i<size;i++) {
							JSONObject json = array.optJSONObject(i);
							if(json != null) {
								try {
									IdName item = JsonParseUtils.buildObject(IdName.class, json);
									// Keeps the raw entry so a single-mode pick can return it as
									// EXTRA_SELECT_JSON.
									item.json = json.toString();
									dataList.add(item);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				
				// Recovers the parent id from the request's own param map: mIdHttpKey first, then
				// "dept_id", for example one supplied in the extra params.
				Object param = event.getParamAtIndex(0);
				if(param instanceof Map) {
					HashMap<?, ?> map = (HashMap<?, ?>)param;
					id = (String)map.get(mIdHttpKey);
					if(TextUtils.isEmpty(id)) {
						id = (String)map.get("dept_id");
					}
				}
				
				Object eventFlag = event.getParamAtIndex(1);
				// Child reply for a left-list tap: the right pane opens on that parent's children.
				if(LeftRequestChild.equals(eventFlag)) {
					mRightAdapter.replaceAll(dataList);
					mRightListView.setVisibility(View.VISIBLE);
					mRightId = id;
					showTvBack(true);
				}else if(RightRequestChild.equals(eventFlag)){
					List<IdName> list = new ArrayList<IdName>();
					list.addAll(mAdapter.getAllItem());
					mDataLevelStack.add(list);
					List<IdName> RightList = new ArrayList<IdName>();
					RightList.addAll(mRightAdapter.getAllItem());
					mAdapter.replaceAll(RightList);
					mRightAdapter.replaceAll(dataList);
				
					if(!TextUtils.isEmpty(mLeftId))
						mIdLevelStack.add(mLeftId);
					mLeftId = mRightId;
					mRightId = id;
					
					showTvBack(true);
				}else {
					mAdapter.replaceAll(dataList);
					if(mRightListView.getVisibility() == View.VISIBLE) {
						showTvBack(true);
					}
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, Object item, View view) {
		super.onItemClick(adapterView, item, view);
		if(item instanceof IdName){
			IdName node = (IdName)item;
			// Both lists share this listener, and the clicked list decides which flag the child
			// request carries.
			if(adapterView.equals(mRightListView)) {
				// Companies and departments always count as having children, so tapping their row
				// drills down; departments are selected through their left check icon.
				if(node.hasChild()) {
					HashMap<String, String> params = buildHttpParams(null);
					if (node.isCom()) {
						params.put("iscom", "1");
					}else if (node.isDept()) {
						params.put("isdept", "1");
					}
					params.put(mIdHttpKey, node.id);
					pushEvent(mListUrl, new Object[] {params, RightRequestChild});
				}else {
					onItemSelect(mRightAdapter, node);
				}
			}else {
				if(node.hasChild()) {
					HashMap<String, String> params = buildHttpParams(null);
					if (node.isCom()) {
						params.put("iscom", "1");
					}else if (node.isDept()) {
						params.put("isdept", "1");
					}
					params.put(mIdHttpKey, node.id);
					pushEvent(mListUrl, new Object[] {params, LeftRequestChild});
				}else {
					onItemSelect(mAdapter, node);
				}
			}
		}
	}
	
	private boolean isRootLevel() {
		return mDataLevelStack.isEmpty();
	}
	
	/**
	 * Builds a new map when given null, then adds the extra params; callers put node keys
	 * afterwards, so those override an extra param of the same name.
	 */
	private HashMap<String, String> buildHttpParams(HashMap<String, String> requestParams) {
		HashMap<String, String> params = requestParams;
		if (requestParams == null) {
			params = new HashMap<String, String>();
		}
		if (mExtraParams != null) {
			params.putAll(mExtraParams);
		}
		return params;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new SelectAdapter(true);
		return mAdapter;
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		return null;
	}
	
	public void onItemSelect(SelectAdapter adapter, IdName s) {
		// Ids in the unselect list are ignored here, so neither a row tap nor a check-icon tap
		// selects them.
		if(!TextUtils.isEmpty(s.id) && mUnselectIdList.contains(s.id)) {
			return;
		}
		
		// Single mode clears first, so the item is then never found selected and is always added
		// before the activity finishes.
		if(!mIsMultiple) {
			mSelectedItem.clear();
		}
		// Deselecting removes every entry with that id, duplicates included.
		if(adapter.isItemSelected(s)) {
			Iterator<IdName> it = mSelectedItem.iterator();
			while(it.hasNext()) {
				if(TextUtils.equals(it.next().id, s.id)) {
					it.remove();
				}
			}
		}else {
			mSelectedItem.add(s);
		}
		mAdapter.notifyDataSetChanged();
		mRightAdapter.notifyDataSetChanged();
		if(!mIsMultiple) {
			selectedFinish(s.id, s.name, s.json);
		}
	}
	
	private void selectedFinish(String yhId, String yhName, String json){
		Intent data = new Intent();
		data.putExtra(EXTRA_SELECT_ID, yhId);
		data.putExtra(EXTRA_SELECT_NAME, yhName);
		data.putExtra(EXTRA_SELECT_JSON, json);
		data.putExtra("extra_title", getIntent().getStringExtra("extra_title"));
		// Callers receive result code 200, not RESULT_OK.
		setResult(200, data);
		finish();
	}
	
	/**
	 * Used by both lists; mIsLeft only decides whether the row whose id is mRightId gets the
	 * highlight background.
	 */
	private class SelectAdapter extends SetBaseAdapter<IdName> implements View.OnClickListener{

		private boolean mIsLeft;
		private boolean mIsMultiLevel;
		
		public SelectAdapter(boolean isLeft) {
			mIsLeft = isLeft;
			mIsMultiLevel = true;
		}
		
		@Override
		public <T extends IdName> void replaceAll(Collection<T> collection) {
			//如果选择的是组织时，有二级组织的是个部门，需要过滤掉人员
			if(mIsSelectDept) {
				// In department mode, entries that are neither companies nor departments are
				// dropped before the list is shown.
				List<T> temp = new ArrayList<T>();
				for(T t : collection) {
					if(t.isCom() || t.isDept()) {
						temp.add(t);
					}
				}
				super.replaceAll(temp);
			}else {
				super.replaceAll(collection);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are built in code with ids iv1, tv and iv2, which ViewHolder looks up.
			if(convertView==null){
				LinearLayout cv = new LinearLayout(parent.getContext());
				convertView = cv;
				cv.setOrientation(LinearLayout.HORIZONTAL);
				cv.setGravity(Gravity.CENTER_VERTICAL);
				cv.setBackgroundResource(R.drawable.selector_list_item_bg);
				
				Context context = parent.getContext();
				ImageView iv = new ImageView(context);
				iv.setId(R.id.iv1);
				// Only the left icon is clickable, and its tag holds the item, so onClick can
				// select a department without drilling into it.
				iv.setOnClickListener(this);
				iv.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
				iv.setScaleType(ScaleType.CENTER);
				iv.setImageResource(R.drawable.gen2_icon_check);
				cv.addView(iv, new LinearLayout.LayoutParams(-2,-1));
				
				TextView tv = new TextView(context);
				tv.setId(R.id.tv);
				tv.setMaxLines(2);
				tv.setEllipsize(TruncateAt.END);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(WUtils.dipToPixel(14), 0, WUtils.dipToPixel(4), 0);
				cv.addView(tv, new LinearLayout.LayoutParams(0,WUtils.dipToPixel(50),1));
				
				iv = new ImageView(context);
				iv.setId(R.id.iv2);
				iv.setScaleType(ScaleType.CENTER);
				iv.setImageResource(R.drawable.gen2_icon_check);
				cv.addView(iv, new LinearLayout.LayoutParams(-2,-2));
				LinearLayout.LayoutParams lpIv2 = (LinearLayout.LayoutParams) iv.getLayoutParams();
				lpIv2.rightMargin = WUtils.dipToPixel(14);
				
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else
				viewHolder = (ViewHolder) convertView.getTag();			
			IdName item = (IdName) getItem(position);
			viewHolder.mTvTitle.setText(item.name);
			
			/**
			 * 如果已被选择，让文字显示为灰色，不可被点击
			 */
			if(!TextUtils.isEmpty(item.id) && mUnselectIdList.contains(item.id)) {
				viewHolder.mTvTitle.setTextColor(WUtils.getColor(R.color.gray_999999));
			}else {
				viewHolder.mTvTitle.setTextColor(WUtils.getColor(R.color.gray_313131));
			}
			
			if(mIsMultiLevel) {
				/**
				 * 如果是选择组织，二级部门需要加复选框，人员列表不需要添加复选框
				 */
				if(mIsSelectDept && item.isDept()) {
					// Departments in department mode show a check or uncheck icon on the left,
					// plus an arrow on the right if they have children.
					viewHolder.mIvLeft.setTag(item);
					viewHolder.mIvLeft.setVisibility(View.VISIBLE);
					if(isItemSelected(item)) {
						viewHolder.mIvLeft.setImageResource(R.drawable.gen2_icon_check);
					}else {
						viewHolder.mIvLeft.setImageResource(R.drawable.gen2_icon_uncheck);
					}
					if(item.hasChild()) {
						viewHolder.mIvRight.setVisibility(View.VISIBLE);
						viewHolder.mIvRight.setImageResource(R.drawable.gen2_arrow_gray);
					}else {
						viewHolder.mIvRight.setVisibility(View.GONE);
					}
				}else {
					// Other rows: a check if selected, otherwise an arrow if the node has
					// children, otherwise no icon.
					viewHolder.mIvLeft.setVisibility(View.GONE);
					if(isItemSelected(item)) {
						viewHolder.mIvRight.setVisibility(View.VISIBLE);
						viewHolder.mIvRight.setImageResource(R.drawable.gen2_icon_check);
					}else if(item.hasChild()) {
						viewHolder.mIvRight.setVisibility(View.VISIBLE);
						viewHolder.mIvRight.setImageResource(R.drawable.gen2_arrow_gray);
					}else {
						viewHolder.mIvRight.setVisibility(View.GONE);
					}
				}
				// Highlights the left-list row whose children are currently shown on the right.
				if(TextUtils.equals(item.id, mRightId) && mIsLeft) {
					convertView.setBackgroundResource(R.drawable.gen_list_withe_p);
				}else {
					convertView.setBackgroundResource(R.drawable.selector_list_item_bg);
				}
			}else {
				viewHolder.mIvLeft.setVisibility(View.GONE);
				if(isItemSelected(item)) {
					viewHolder.mIvRight.setVisibility(View.VISIBLE);
				}else {
					viewHolder.mIvRight.setVisibility(View.GONE);
				}
			}
			// Rows without an id never show icons, whatever the branches above set.
			if(TextUtils.isEmpty(item.id)) {
				viewHolder.mIvLeft.setVisibility(View.GONE);
				viewHolder.mIvRight.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof IdName) {
				IdName item = (IdName)obj;
				Context context = v.getContext();
				// Goes through the activity so the unselect list and single/multi rules apply just
				// as for a row tap.
				if(context instanceof OrgExActivity) {
					OrgExActivity activity = (OrgExActivity)context;
					activity.onItemSelect(this, item);
				}
			}
		}
		
		/**
		 * In department mode only departments can match; otherwise only nodes that are neither
		 * departments nor companies can. Example: selected id "5" in person mode does not mark a
		 * company node with uid "5".
		 */
		public boolean isItemSelected(IdName item) {
			for(IdName s:mSelectedItem){
				if(mIsSelectDept) {
					if(item.isDept() && TextUtils.equals(s.id, item.id)) {
						return true;
					}
				}else {
					if(!item.isDept() && !item.isCom() && TextUtils.equals(s.id, item.id)) {
						return true;
					}
				}
			}
			return false;
		}
		
		class ViewHolder {
			TextView mTvTitle;
			ImageView mIvLeft;
			ImageView mIvRight;
			
			public ViewHolder(View view) {
				mTvTitle = (TextView) view.findViewById(R.id.tv);
				mIvLeft = (ImageView)view.findViewById(R.id.iv1);
				mIvRight = (ImageView)view.findViewById(R.id.iv2);
			}
		}
	}
	
	/**
	 * One tree node parsed from the list JSON using the annotated keys; the id/name constructor
	 * builds preselected items, which carry no flags.
	 */
	public static class IdName {
		@JsonAnnotation(jsonKey = "uid")
		public String id;
		@JsonAnnotation(jsonKey = "com_name")
		public String name;
		@JsonAnnotation(jsonKey = "is_child")
		public boolean hasChild;
		
		/**
		 * Flag strings; only the value "1" counts as true.
		 */
		public String isdept;
		public String iscom;
		
		/**
		 * Raw JSON of the entry; null for items built with the id/name constructor.
		 */
		public String json;
		
		public IdName() {}
		
		public IdName(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public boolean hasChild() {
			// True for any company or department even when the child flag is false, so such nodes
			// always drill down on a row tap.
			return hasChild || isDept() || isCom();
		}
		
		public boolean isDept() {
			return "1".equals(isdept);
		}
		
		public boolean isCom() {
			return "1".equals(iscom);
		}
	}
	
}
