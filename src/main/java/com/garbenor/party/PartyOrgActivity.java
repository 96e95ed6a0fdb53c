/*
 * Shows a two-pane tree picker: the left list holds one level of items, and the right list holds
 * the children of the item last opened on the left. Every request goes to the one URL from
 * EXTRA_URL. A second event parameter tells a left-child load, a right-child drill-down and a
 * plain refresh apart. Going deeper pushes the old left list and its id onto two stacks, and the
 * back button pops them. The chosen items collect in mSelectedItem and are returned through
 * setResult, either at once in single mode or from the save button in multiple mode.
 */
package com.garbenor.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.garbenor.tlib.base.ViewUtils;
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

public class PartyOrgActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{
	
	/**
	 * Adapter for the left (main) list, created in onCreateAdapter with mIsLeft true, so its rows
	 * can show the mRightId highlight.
	 */
	private SelectAdapter mAdapter;
	private ListView mRightListView;
	private SelectAdapter mRightAdapter;
	private String mListUrl;
	/**
	 * Snapshots of earlier left lists, one per drill-down. An empty stack means the left list is
	 * at the root level.
	 */
	private List<List<IdName>> mDataLevelStack;
	/**
	 * Earlier mLeftId values, pushed only when they are non-empty, so this stack can be shorter
	 * than mDataLevelStack.
	 */
	private List<String> mIdLevelStack;
	/**
	 * mLeftId is the id whose children fill the left list ("" or null at the root). mRightId is
	 * the id whose children fill the right list.
	 */
	private String mLeftId;
	private String mRightId;
	private boolean mIsSelectDept;
	/**
	 * Ids that are drawn in grey and ignored by onItemSelect.
	 */
	private List<String> mUnselectIdList;
	private List<IdName> mSelectedItem;
	private boolean mIsMultiple;
	private HashMap<String,String> mExtraParams;
	private String mExtraSelectId;
	private String mExtraSelectName;
	/**
	 * Request parameter name that carries the parent id. It can be replaced through
	 * EXTRA_ID_HTTP_KEY.
	 */
	private String mIdHttpKey = "id";
	
	//INTENT KEY
	public static final String EXTRA_URL = "extra_url";
	//选择部门时，由于id的key不同，可以通过这个key配置
	public static final String EXTRA_ID_HTTP_KEY = "extra_id_http_key";
	public static final String EXTRA_IS_SELECT_DEPT = "extra_is_select_dept";
	public static final String EXTRA_UNSELECT_ID = "unselect_id";
	//参数集合
	public static final String EXTRA_PARAMS = "extra_params";
	public static final String EXTRA_IS_MULTIPLE = "extra_is_multiple";
	public static final String EXTRA_SELECT_ID = "selected_id";
	public static final String EXTRA_SELECT_NAME = "selected_name";
	public static final String EXTRA_SELECT_JSON = "selected_json";
	
	//请求key
	private static final String LeftRequestChild = "left_request_child";
	private static final String RightRequestChild = "right_request_child";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mExtraSelectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
		mExtraSelectName = getIntent().getStringExtra(EXTRA_SELECT_NAME);
		mIsSelectDept = getIntent().getBooleanExtra(EXTRA_IS_SELECT_DEPT,false);
		
		String idHttpKey = getIntent().getStringExtra(EXTRA_ID_HTTP_KEY);
		if(!TextUtils.isEmpty(idHttpKey)) {
			mIdHttpKey = idHttpKey;
		}
		
		
		//不可选项
		String unselectId = getIntent().getStringExtra(EXTRA_UNSELECT_ID);
		mUnselectIdList = new ArrayList<>();
		if (!TextUtils.isEmpty(unselectId)){
			// Splits on ASCII commas with no trimming, so "a, b" gives "a" and " b".
			List<String> ids = Arrays.asList(unselectId.split(","));
			mUnselectIdList.addAll(ids);
		}
		
		//已选择的
		mSelectedItem = new ArrayList<>();
		// Ids and names are paired by position. Names split on the full-width comma if one is
		// present, else on ASCII commas. For example, ids "1,2" with names "A，B" give (1,A) and
		// (2,B). If the counts differ, nothing is preselected.
		if (!TextUtils.isEmpty(mExtraSelectId) && !TextUtils.isEmpty(mExtraSelectName)){
			String[] ids = mExtraSelectId.split(",");
			String[] names;
			if (mExtraSelectName.contains("，")){
				names = mExtraSelectName.split("，");
			}else {
				names = mExtraSelectName.split(",");
			}
			if (ids.length == names.length){
				for (int i = 0; i < ids.length; i ++){
					IdName idName = new IdName(ids[i],names[i]);
					mSelectedItem.add(idName);
				}
			}
		}
		
		// Used only if it is a HashMap. buildHttpParams copies it into every request.
		Object object = getIntent().getSerializableExtra(EXTRA_PARAMS);
		if (object instanceof HashMap){
			mExtraParams = (HashMap<String, String>) object;
		}
		
		super.onCreate(savedInstanceState);
		
		getListView().setBackgroundColor(0xfff0f0f0);
		mDataLevelStack = new ArrayList<>();
		mIdLevelStack = new ArrayList<>();
		
		// The right adapter is built with mIsLeft false, so its rows are never highlighted. It
		// stays hidden until a left item's children arrive.
		mRightAdapter = new SelectAdapter(false);
		mRightListView = findViewById(R.id.lv_right);
		mRightListView.setOnItemClickListener(this);
		mRightListView.setAdapter(mRightAdapter);
		mRightListView.setVisibility(View.GONE);
		
		mListUrl = getIntent().getStringExtra(EXTRA_URL);
		// All three request kinds share this URL as their event code, so onEventRunEnd handles
		// every response.
		mEventManager.registerEventRunner(mListUrl,new SimpleRunner(mListUrl));
		addAndManageEventListener(mListUrl);
		
		mIsMultiple = getIntent().getBooleanExtra(EXTRA_IS_MULTIPLE,false);
		if (mIsMultiple) {
			// Save joins ids with ASCII commas and names with full-width commas. For example,
			// (1,A),(2,B) gives "1,2" and "A，B", which matches how onCreate splits preselected
			// extras.
			getBaseScreen().addTextButtonInTitleRight(R.string.save).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StringBuilder sbId = new StringBuilder();
					StringBuilder sbName = new StringBuilder();
					for (IdName idName : mSelectedItem) {
						if (sbId.length() > 0) {
							sbId.append(",");
						}
						sbId.append(idName.id);
						
						if (sbName.length() > 0) {
							sbName.append("，");
						}
						sbName.append(idName.name);
					}
					selectedFinish(sbId.toString(), sbName.toString(),"");
				}
			});
			
		}
		
		// Back at the root only closes the right pane. Otherwise the panes shift up one level: the
		// left contents move to the right, the left list is restored from the stack, and the ids
		// shift the same way.
		ViewUtils.findViewAndSetOnClickListener(this,R.id.tv_back_prev_level, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isRootLevel()){
					mRightListView.setVisibility(View.GONE);
					showTvBack(false);
					mLeftId = "";
					mRightId = "";
				}else {
					// For example, if mIdLevelStack is [X] and mLeftId is A, this gives mLeftId X
					// and mRightId A. With an empty id stack, mLeftId becomes "".
					int idLevelCount = mIdLevelStack.size();
					if(idLevelCount > 0) {
						String leftId = mIdLevelStack.get(idLevelCount - 1);
						mIdLevelStack.remove(idLevelCount - 1);
						
						mRightId = mLeftId;
						mLeftId = leftId;
					}else {
						mRightId = mLeftId;
						mLeftId = "";
					}
					
					//Right
					List<IdName> rightList = new ArrayList<>();
					rightList.addAll(mAdapter.getAllItem());
					mRightAdapter.replaceAll(rightList);
					showTvBack(false);
					
					//Left
					int levelCount = mDataLevelStack.size();
					// The else branch runs only when mDataLevelStack is non-empty, so a list is
					// always popped here. The back button stays visible until a later click
					// reaches the root branch.
					if(levelCount > 0) {
						List<IdName> list = mDataLevelStack.get(levelCount - 1);
						mDataLevelStack.remove(levelCount - 1);
						mAdapter.replaceAll(list);
						showTvBack(true);
					}
				}
			}
		});
		
		
	}
	
	/**
	 * Also refreshes the left adapter so its mRightId highlight is redrawn.
	 */
	private void showTvBack(boolean isShow) {
		ViewUtils.findViewAndSetVisibility(this,R.id.tv_back_prev_level,isShow?View.VISIBLE:View.GONE);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		if (!TextUtils.isEmpty(mListUrl)) {
			HashMap<String,String> map = buildHttpParams(null);
			// mDataLevelStack is only created after super.onCreate, hence the null check.
			if (!TextUtils.isEmpty(mLeftId) && mDataLevelStack != null) {
				for (List<IdName> list : mDataLevelStack) {
					for (IdName idName : list) {
						if (TextUtils.equals(mLeftId, idName.id)) {
							if (idName.isCom()) {
								map.put("iscom","1");
							}else if (idName.isDept()) {
								map.put("isdept","1");
							}
						}
					}
				}
				map.put(mIdHttpKey,mLeftId);
			}
			pushEventNoProgress(mListUrl,map);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isEventCode(mListUrl)) {
			completeRefresh();
			if (event.isSuccess()) {
				List<IdName> list = new ArrayList<>();
				Object result = event.getMapReturnParam("http_return_json");
				if (result instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) result;
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					if (jsonArray != null) {
						int length = jsonArray.length();
						for (int i = 0; i < length; i ++) {
							JSONObject json = jsonArray.optJSONObject(i);
							if (json != null) {
								try {
									IdName idName = JsonParseUtils.buildObject(IdName.class, json);
									idName.json = json.toString();
									list.add(idName);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				
				// The parent id is read back from the request map: first under mIdHttpKey, then
				// under "dept_id".
				String dept_id = "";
				Object paramsObj = event.getParamAtIndex(0);
				if (paramsObj instanceof Map){
					Map<String,String> params = (Map<String, String>) paramsObj;
					dept_id = params.get(mIdHttpKey);
					if (TextUtils.isEmpty(dept_id)){
						dept_id = params.get("dept_id");
					}
				}
				
				Object requestKey = event.getParamAtIndex(1);
				// Opening a left item: its children fill the right pane, and mRightId marks that
				// left row as highlighted.
				if (LeftRequestChild.equals(requestKey)) {
					//左侧孩子
					mRightAdapter.replaceAll(list);
					mRightListView.setVisibility(View.VISIBLE);
					mRightId = dept_id;
					showTvBack(true);
				}else if (RightRequestChild.equals(requestKey)) {
					//点击了右侧的孩子，更新左侧和右侧的列表
					List<IdName> leftList = new ArrayList<>();
					leftList.addAll(mAdapter.getAllItem());
					mDataLevelStack.add(leftList);
					
					List<IdName> rightList = new ArrayList<>();
					rightList.addAll(mRightAdapter.getAllItem());
					
					mAdapter.replaceAll(rightList);
					//更新右侧列表为孩子
					mRightAdapter.replaceAll(list);
					
					// Empty ids are not pushed; the back handler uses "" when this stack is empty.
					if (!TextUtils.isEmpty(mLeftId)){
						mIdLevelStack.add(mLeftId);
					}
					//更新保存父id和孩子id
					mLeftId = mRightId;
					mRightId = dept_id;
					
					showTvBack(true);
				} else {
					//刷新左侧列表
					mAdapter.replaceAll(list);
					
					if (mRightListView.getVisibility() == View.VISIBLE) {
						//更新右侧显示状态
						showTvBack(true);
					}
				}
			}
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		return null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, Object object, View view) {
		super.onItemClick(adapterView, object, view);
		if (object instanceof IdName) {
			IdName idName = (IdName) object;
			if(adapterView.equals(mRightListView)) {
				//点击的右侧
				if (idName.hasChild()){
					//请求孩子
					HashMap<String,String> map = buildHttpParams(null);
					if(idName.isCom()) {
						map.put("iscom","1");
					}else if(idName.isDept()) {
						map.put("isdept","1");
					}
				map.put(mIdHttpKey,idName.id);
				pushEvent(mListUrl,map,RightRequestChild);
					
				}else {
					//直接选中
					onItemSelect(mRightAdapter,idName);
				}
			}else {
				//点击的左侧
				if (idName.hasChild()){
					HashMap<String,String> map = buildHttpParams(null);
					if(idName.isCom()) {
						map.put("iscom","1");
					}else if(idName.isDept()) {
						map.put("isdept","1");
					}
				map.put(mIdHttpKey,idName.id);
				pushEvent(mListUrl,map,LeftRequestChild);
				}else {
					onItemSelect(mAdapter,idName);
				}
			}
		}
	}
	
	//判断当前已经是根部门
	private boolean isRootLevel() {
		// Only the left-list snapshots decide the root level, not mIdLevelStack.
		return mDataLevelStack.isEmpty();
	}
	
	/**
	 * A null argument gives a new map. Extra params overwrite keys already present, and callers
	 * put the id afterwards, so the id wins over an extra with the same key.
	 */
	private HashMap<String,String> buildHttpParams(HashMap<String,String> params) {
		HashMap<String,String> retParams;
		if(params == null) {
			retParams = new HashMap<String,String>();
		}else {
			retParams = params;
		}
		
		if(mExtraParams != null) {
			retParams.putAll(mExtraParams);
		}
		
		return retParams;
	}
	
	
	/**
	 * List adapter shared by both panes. The row highlight is applied only when mIsLeft is true.
	 */
	private class SelectAdapter extends SetBaseAdapter<IdName> implements View.OnClickListener {
		
		private boolean mIsMultiLevel;
		private boolean mIsLeft;
		
		public SelectAdapter(boolean mIsLeft) {
			this.mIsLeft = mIsLeft;
			mIsMultiLevel = true;
		}
		
		@Override
		public <T extends IdName> void replaceAll(Collection<T> result) {
			if (mIsSelectDept) {
				List<IdName> list = new ArrayList<>();
				Iterator<T> iterator = result.iterator();
				while (iterator.hasNext()) {
					IdName idName = iterator.next();
					if(!idName.isCom() && !idName.isDept()) {
						continue;
					}
					list.add(idName);
				}
				super.replaceAll(list);
			}else {
				super.replaceAll(result);
			}
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder vh;
			if(view == null) {
				LinearLayout layout = new LinearLayout(viewGroup.getContext());
				view = layout;
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setBackgroundResource(R.drawable.selector_list_item_bg);
				
				ImageView iv1 = new ImageView(viewGroup.getContext());
				iv1.setId(R.id.iv1);
                iv1.setOnClickListener(this);
				iv1.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
				iv1.setScaleType(ImageView.ScaleType.CENTER);
				iv1.setImageResource(R.drawable.gen2_icon_check);
				layout.addView(iv1, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
				TextView tv = new TextView(viewGroup.getContext());
				tv.setId(R.id.tv);
				tv.setMaxLines(2);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(WUtils.dipToPixel(14), 0, WUtils.dipToPixel(4), 0);
				layout.addView(tv,new LinearLayout.LayoutParams(
						0,WUtils.dipToPixel(50),1.0f));
				
				ImageView iv2 = new ImageView(viewGroup.getContext());
				iv2.setId(R.id.iv2);
				iv2.setScaleType(ImageView.ScaleType.CENTER);
				iv2.setImageResource(R.drawable.gen2_icon_check);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = WUtils.dipToPixel(14);
				layout.addView(iv2,layoutParams);
				vh = new ViewHolder(view);
				view.setTag(vh);
			}else {
				vh = (ViewHolder) view.getTag();
			}
			
			IdName idName = (IdName) getItem(position);
			vh.mTvTitle.setText(idName.name);
			if (!TextUtils.isEmpty(idName.id) && mUnselectIdList.contains(idName.id)){
				vh.mTvTitle.setTextColor(WUtils.getColor(R.color.gray_999999));
			}else {
				vh.mTvTitle.setTextColor(WUtils.getColor(R.color.gray_313131));
			}
			
			if(mIsMultiLevel) {
				// In department mode a department row uses the left icon as its own checkbox,
				// which selects through onClick, while tapping the row opens its children.
				if (mIsSelectDept && idName.isDept()) {
					vh.mIvLeft.setTag(idName);
					vh.mIvLeft.setVisibility(View.VISIBLE);
					if(isItemSelected(idName)) {
						vh.mIvLeft.setImageResource(R.drawable.gen2_icon_check);
					}else {
						vh.mIvLeft.setImageResource(R.drawable.gen2_icon_uncheck);
					}
					
					if (idName.hasChild()) {
						vh.mIvRight.setVisibility(View.VISIBLE);
						vh.mIvRight.setImageResource(R.drawable.gen2_arrow_gray);
					}else {
						vh.mIvRight.setVisibility(View.GONE);
					}
				}else {
					vh.mIvLeft.setVisibility(View.GONE);
					// Otherwise a selected check on the right takes precedence over the child
					// arrow.
					if (isItemSelected(idName)) {
						vh.mIvRight.setVisibility(View.VISIBLE);
						vh.mIvRight.setImageResource(R.drawable.gen2_icon_check);
					}else if (idName.hasChild()) {
						vh.mIvRight.setVisibility(View.VISIBLE);
						vh.mIvRight.setImageResource(R.drawable.gen2_arrow_gray);
					}else {
						vh.mIvRight.setVisibility(View.GONE);
					}
				}
				
				//选中背景变化
				if (TextUtils.equals(idName.id, mRightId) && mIsLeft) {
					view.setBackgroundResource(R.drawable.gen_list_withe_p);
				}else {
					view.setBackgroundResource(R.drawable.selector_list_item_bg);
				}
			}else {
				vh.mIvLeft.setVisibility(View.GONE);
                if (isItemSelected(idName)) {
                    vh.mIvRight.setVisibility(View.VISIBLE);
                }else {
                    vh.mIvRight.setVisibility(View.GONE);
                }
			}
			
			// Rows with an empty id never show icons, whatever was set above.
			if (TextUtils.isEmpty(idName.id)) {
				vh.mIvLeft.setVisibility(View.GONE);
				vh.mIvRight.setVisibility(View.GONE);
			}
			
			return view;
		}
		
		@Override
		public void onClick(View view) {
			Object tag = view.getTag();
			if (tag instanceof  IdName){
				IdName idName = (IdName) tag;
				Context context = view.getContext();
				if (context instanceof PartyOrgActivity){
					((PartyOrgActivity) context).onItemSelect(this,idName);
				}
			}
		}
		
		/**
		 * Matches by id, but in department mode only department items can match, and otherwise
		 * only items that are neither department nor company can match. So a company row is never
		 * shown as selected.
		 */
		public boolean isItemSelected(IdName idName) {
			boolean selected = false;
			for (IdName item : mSelectedItem) {
				//选择部门时，只判断部门
				if (mIsSelectDept){
					if (idName.isDept() && TextUtils.equals(item.id, idName.id)) {
						selected = true;
						break;
					}
				}else {
					//选择人员时，只判断非部门、非公司的项
					if (!idName.isDept() && !idName.isCom() && TextUtils.equals(item.id, idName.id)) {
						selected = true;
						break;
					}
				}
			}
			return selected;
		}
		
		/**
		 * Holds the three child views found by the ids set in getView.
		 */
		class ViewHolder {
			
			TextView mTvTitle;
			ImageView mIvLeft;
			ImageView mIvRight;
			
			public ViewHolder(View view) {
				mTvTitle = view.findViewById(R.id.tv);
				mIvLeft = view.findViewById(R.id.iv1);
				mIvRight = view.findViewById(R.id.iv2);
			}
		}
	}
	
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = getIntent().getStringExtra("extra_title");
		ba.mActivityLayoutId = R.layout.tlib_activity_multi_level_list;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new SelectAdapter(true);
		return mAdapter;
	}
	
	/**
	 * 单选或者多选
     */
	public void onItemSelect(SelectAdapter adapter, IdName idName) {
		//不可选的直接返回
		if (!TextUtils.isEmpty(idName.id) && mUnselectIdList.contains(idName.id)){
			return;
		}
		
		// In single mode the list is cleared first, so isItemSelected is false and the item is
		// always added before finishing. In multiple mode the item is toggled, and unselecting
		// removes every entry with that id.
		if (!mIsMultiple) {
			mSelectedItem.clear();
		}
		
		if (adapter.isItemSelected(idName)) {
			//取消选中，从mSelectItem中移出
			Iterator<IdName> iterator = mSelectedItem.iterator();
			while(iterator.hasNext()) {
				IdName item = iterator.next();
				if (TextUtils.equals(item.id, idName.id)) {
					iterator.remove();
				}
			}
		}else {
			mSelectedItem.add(idName);
		}
		
		mAdapter.notifyDataSetChanged();
		mRightAdapter.notifyDataSetChanged();
		
		if (!mIsMultiple) {
			selectedFinish(idName.id, idName.name,idName.json);
		}
	}
	
	/**
	 * Returns result code 200 and also echoes the title extra. The JSON is "" from the save
	 * button.
	 */
	private void selectedFinish(String id, String name,String json) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECT_ID, id);
		intent.putExtra(EXTRA_SELECT_NAME, name);
		intent.putExtra(EXTRA_SELECT_JSON, json);
		intent.putExtra("extra_title",getIntent().getStringExtra("extra_title"));
		setResult(200, intent);
		finish();
	}
	
	
	/**
	 * Tree node parsed from JSON: "uid" gives id, "com_name" gives name, and "is_child" gives
	 * hasChild. iscom and isdept count as true only when they equal "1".
	 */
	public static class IdName {
		
		@JsonAnnotation(jsonKey = "uid")
		public String id;
		@JsonAnnotation(jsonKey = "com_name")
		public String name;
		public String iscom;
		public String isdept;
		
		@JsonAnnotation(jsonKey = "is_child")
		public boolean hasChild;
		
		public String json;
		
		public IdName() {};
		
		public IdName(String id,String name) {
			this.id = id;
			this.name = name;
		}
		
		/**
		 * A company or department always counts as having children, even when is_child is false.
		 */
		public boolean hasChild() {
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
