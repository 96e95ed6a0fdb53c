/*
 * Shows a selectable list of id/name items, either taken from a list registered statically under
 * the key passed in the intent or loaded from a registered URL through the event runner, with
 * results arriving in onEventRunEnd. Tapping an item that has children requests them from the same
 * URL with an "id" parameter and shows them in a second, right-hand list. Going deeper moves the
 * right list into the left one and pushes the old left items and id onto two stacks, so a back row
 * (an item with an empty id) can restore them. Selections live in mSelectedItem, which is seeded
 * from the comma-separated ids passed in. They are returned through selectedFinish on the first
 * tap in single mode, or from the title save button in multiple mode.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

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
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider {

	public static final String EXTRA_IS_MULTIPLE = "extra_is_multiple";
	public static final String EXTRA_SELECT_ID = "selected_id";
	public static final String EXTRA_SELECT_NAME = "selected_name";
	public static final String EXTRA_SELECT_JSON = "selected_json";
	/**
	 * The value is a lookup key, not a URL: it is looked up in sIdToListMap and sIdToListUrl,
	 * first with an "extra_" prefix and then on its own.
	 */
	public static final String EXTRA_LIST_KEY = "extra_list_url";
	public static final String EXTRA_PARAMS = "extra_params";
	
	/**
	 * Tags passed as the second event parameter, so onEventRunEnd knows which list a children
	 * response is for; an untagged load replaces the left list.
	 */
	private static final String LeftRequestChild = "left_request_child";
	private static final String RightRequestChild = "right_request_child";
	
	/**
	 * Process-wide registries filled by registerList and registerListUrl and shared by every
	 * instance; nothing here removes entries.
	 */
	private static HashMap<String, List<IdName>> sIdToListMap = new HashMap<String, List<IdName>>();
	private static HashMap<String, String> sIdToListUrl = new HashMap<String, String>();
	
	/**
	 * Snapshots of the left list, one pushed each time a right-list parent is opened; isRootLevel
	 * treats an empty stack as the top level.
	 */
	private List<List<IdName>> mDataLevelStack;
	/**
	 * Earlier left parent ids, pushed only when mLeftId is non-empty, so this stack can be one
	 * shorter than mDataLevelStack; the back branch of onItemClick then falls back to an empty
	 * left id.
	 */
	private List<String> mIdLevelStack;
	private boolean mIsMultiple;
	private SelectAdapter mAdapter;
	private SelectAdapter mRightAdapter;
	private ListView mRightListView;
	private List<IdName> mSelectedItem;
	/**
	 * Parent ids whose children fill the left and right lists; they are null or empty at the top
	 * level, and mLeftId is sent as "id" on refresh.
	 */
	private String mLeftId;
	private String mRightId;
	private String mExtraSelectId;
	/**
	 * Preselected ids already copied into mSelectedItem, so each one is applied at most once and a
	 * later reload cannot undo a deselection.
	 */
	private List<String> mAppliedSelectId = new ArrayList<String>();
	private String mListUrl;
	/**
	 * Merged into every request by buildHttpParams.
	 */
	private HashMap<String, String> mExtraParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mExtraSelectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
		Serializable ser = getIntent().getSerializableExtra(EXTRA_PARAMS);
		// Only a HashMap is accepted; any other value leaves mExtraParams null, so no extra
		// parameters are sent.
		if(ser instanceof HashMap){
			mExtraParams = (HashMap<String, String>)ser;
		}
		// mAdapter is assigned only in onCreateAdapter; the replaceAll call below relies on
		// super.onCreate having created it by now.
		super.onCreate(savedInstanceState);
		mDataLevelStack = new ArrayList<List<IdName>>();
		mIdLevelStack = new ArrayList<String>();
		mSelectedItem = new ArrayList<SelectListActivity.IdName>();
		
		mRightAdapter = new SelectAdapter();
		
		mRightListView = (ListView)findViewById(R.id.lv_right);
		mRightListView.setOnItemClickListener(this);
		mRightListView.setAdapter(mRightAdapter);
		mRightListView.setVisibility(View.GONE);
		
		String list_url = getIntent().getStringExtra(EXTRA_LIST_KEY);
		if(!TextUtils.isEmpty(list_url)){
			// A list registered under "extra_" plus the key wins over one under the bare key; the
			// URL lookup below uses the same order.
			List<IdName> list = sIdToListMap.get("extra_"+list_url);
			if(list == null){
				list = sIdToListMap.get(list_url);
			}
			mListUrl = sIdToListUrl.get("extra_"+list_url);
			if(TextUtils.isEmpty(mListUrl)){
				mListUrl = sIdToListUrl.get(list_url);
			}
			// A registered list is shown directly with refresh turned off; otherwise the URL is
			// registered as its own event runner and this activity listens for its results.
			if(list != null){
				disableRefresh();
				mAdapter.replaceAll(list);
			}else if(!TextUtils.isEmpty(mListUrl)){
				mEventManager.registerEventRunner(mListUrl, new SimpleRunner(mListUrl));
				addAndManageEventListener(mListUrl);
			}else{
				ToastManager.getInstance().show("list url not find!");
			}
		}else{
			// Finishing and returning here skips the save-button setup below.
			ToastManager.getInstance().show("list url not find!");
			finish();
			return;
		}
		
		mIsMultiple = getIntent().getBooleanExtra(EXTRA_IS_MULTIPLE, false);
		if(mIsMultiple){
			getBaseScreen().addTextButtonInTitleRight(R.string.save).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Joins the ids with "," and the names with a full-width comma, in selection
					// order; for example (1,A) then (3,C) gives "1,3" and "A，C", with an empty
					// json.
					StringBuilder idBuilder = new StringBuilder();
					StringBuilder nameBuilder = new StringBuilder();
					for(IdName idName : mSelectedItem){
						if(idBuilder.length() > 0){
							idBuilder.append(",");
						}
						idBuilder.append(idName.id);
						if(nameBuilder.length() > 0){
							nameBuilder.append("，");
						}
						nameBuilder.append(idName.name);
					}
					selectedFinish(idBuilder.toString(), nameBuilder.toString(), "");
				}
			});
		}
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		
		// Reloads the current left level: mLeftId goes in as "id" when set, otherwise only the
		// extra parameters are sent; with no type tag, the result takes the final else branch
		// below.
		HashMap<String, String> params = buildHttpParams(null);
		if(!TextUtils.isEmpty(mLeftId)){
			params.put("id", mLeftId);
		}
		pushEventNoProgress(mListUrl, params);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(mListUrl)){
			completeRefresh();
			if(event.isSuccess()){
				List<IdName> list = new ArrayList<SelectListActivity.IdName>();
				
				// Builds IdName items from the "list" array of the returned JSON and keeps each
				// raw object string in json; entries that are not objects or fail to parse are
				// skipped.
				Object obj = event.getMapReturnParam("http_return_json");
				if(obj instanceof JSONObject){
					JSONObject oResult = (JSONObject)obj;
					JSONArray aChild = oResult.optJSONArray("list");
					// A missing "list" gives zero items, so an empty list still replaces the
					// target list.
					final int count = aChild != null ? aChild.length() : 0;
					for(int i=0;i<count;i++){
						JSONObject oChild = aChild.optJSONObject(i);
						if(oChild != null){
							try {
								IdName idName = JsonParseUtils.buildObject(IdName.class, oChild);
								idName.json = oChild.toString();
								list.add(idName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}
				
				// The parent id is the "id" of the request's parameter map; a top-level load has
				// none, so it stays null.
				String parentId = "";
				Object param = event.getParamAtIndex(0);
				if(param instanceof Map<?, ?>){
					Map<?, ?> map = (Map<?, ?>)param;
					parentId = (String)map.get("id");
				}
				Object type = event.getParamAtIndex(1);
				// A left item was opened: its children fill the right list, and the left list gets
				// a back row but is not pushed on a stack.
				if(LeftRequestChild.equals(type)){
					mAdapter.fixBackItemAtFirst();
					mRightAdapter.replaceAll(list);
					mRightListView.setVisibility(View.VISIBLE);
					mRightId = parentId;
				}else if(RightRequestChild.equals(type)){
					List<IdName> dataLevel = new ArrayList<SelectListActivity.IdName>();
					dataLevel.addAll(mAdapter.getAllItem());
					mDataLevelStack.add(dataLevel);
					
					List<IdName> dataLevel2 = new ArrayList<SelectListActivity.IdName>();
					dataLevel2.addAll(mRightAdapter.getAllItem());
					
					mAdapter.replaceAll(dataLevel2);
					mAdapter.fixBackItemAtFirst();
					
					mRightAdapter.replaceAll(list);
					
					// An empty top-level id is not pushed; this is why the id stack can be shorter
					// than the data stack.
					if(!TextUtils.isEmpty(mLeftId)){
						mIdLevelStack.add(mLeftId);
					}
					mLeftId = mRightId;
					mRightId = parentId;
				}else{
					// The back row is added again only while the right list is shown, matching the
					// two-column state that the refresh reloaded.
					mAdapter.replaceAll(list);
					if(mRightListView.getVisibility() == View.VISIBLE){
						mAdapter.fixBackItemAtFirst();
					}
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		super.onItemClick(parent, itemObject, view);
		// In the right list, a parent requests its children tagged RightRequestChild and a leaf
		// toggles selection; in the left list, an empty id marks the back row.
		if(itemObject instanceof IdName){
			IdName idName = (IdName) itemObject;
			if(parent.equals(mRightListView)){
				if(idName.hasChild){
					final HashMap<String, String> params = buildHttpParams(null);
					params.put("id", idName.id);
					pushEvent(mListUrl, params, RightRequestChild);
				}else{
					onItemSelect(mRightAdapter, idName);
				}
			}else{
				if(TextUtils.isEmpty(idName.id)){
					//处理第左侧列表回退
					if(isRootLevel()){
						//最表层，直接隐藏
						mRightListView.setVisibility(View.GONE);
						mAdapter.removeBackItem();
						mLeftId = "";
						mRightId = "";
					}else{
						// Going back one level: the current left items, minus the back row, move
						// to the right list, and the popped snapshot becomes the left list with a
						// back row. The ids shift right, and mLeftId becomes "" when the id stack
						// is already empty.
						String backLeftId = "";
						int size = mIdLevelStack.size();
						if(size > 0){
							backLeftId = mIdLevelStack.get(size-1);
							mIdLevelStack.remove(size-1); 
							mRightId = mLeftId;
							mLeftId = backLeftId;
						}else{
							mRightId = mLeftId;
							mLeftId = "";
						}
						List<IdName> rightList = new ArrayList<SelectListActivity.IdName>();
						rightList.addAll(mAdapter.getAllItem());
						
						mRightAdapter.replaceAll(rightList);
						mRightAdapter.removeBackItem();
						
						size = mDataLevelStack.size();
						if(size > 0){
							List<IdName> list = mDataLevelStack.get(size-1);
							mDataLevelStack.remove(size-1);
							
							mAdapter.replaceAll(list);
							mAdapter.fixBackItemAtFirst();
						}
					}
				}else{
					// A left parent requests its children tagged LeftRequestChild; a leaf is
					// toggled directly.
					if(idName.hasChild){
						final HashMap<String, String> params = buildHttpParams(null);
						params.put("id", idName.id);
						pushEvent(mListUrl, params, LeftRequestChild);
					}else{
						onItemSelect(mAdapter, idName);
					}
				}
			}
		}
	}
	
	private boolean isRootLevel(){
		return mDataLevelStack.isEmpty();
	}
	
	/**
	 * Extra parameters overwrite keys already in params; callers put "id" afterwards, so their
	 * "id" wins over any "id" in the extras.
	 */
	private HashMap<String, String> buildHttpParams(HashMap<String, String> params){
		if(params == null){
			params = new HashMap<String, String>();
		}
		if(mExtraParams != null){
			params.putAll(mExtraParams);
		}
		return params;
	}
	
	/**
	 * In single mode the list is cleared first, so the check below finds the item unselected, adds
	 * it and returns it at once. In multiple mode the check toggles membership, and both adapters
	 * are redrawn because they read the same selection.
	 */
	public void onItemSelect(SelectAdapter adapter,IdName idName){
		if(!mIsMultiple){
			mSelectedItem.clear();
		}
		if(adapter.isItemSelected(idName)){
			mSelectedItem.remove(idName);
		}else{
			mSelectedItem.add(idName);
		}
		mAdapter.notifyDataSetChanged();
		mRightAdapter.notifyDataSetChanged();
		if(!mIsMultiple){
			selectedFinish(idName.id,idName.name, idName.json);
		}
	}

	/**
	 * Returns the id, name, raw json and the incoming title to the caller, then closes the screen.
	 */
	private void selectedFinish(String id,String name, String json) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECT_ID, id);
		intent.putExtra(EXTRA_SELECT_NAME, name);
		intent.putExtra(EXTRA_SELECT_JSON, json);
		intent.putExtra(Utils.EXTRA_TITLE, getIntent().getStringExtra(Utils.EXTRA_TITLE));
		setResult(200, intent);
		finish();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		// The title comes from the same extra that selectedFinish sends back; the layout must
		// contain lv_right.
		baseAttribute.mTitleText = getIntent().getStringExtra(Utils.EXTRA_TITLE);
		baseAttribute.mActivityLayoutId = R.layout.activity_select_pulltorefresh;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Also keeps the adapter in mAdapter, because the rest of the class works on the left list
		// through that field.
		return mAdapter = new SelectAdapter();
	}
	
	/**
	 * Serves both lists; selection state is not stored here but in the activity's shared
	 * mSelectedItem.
	 */
	private class SelectAdapter extends SetBaseAdapter<IdName> implements View.OnClickListener{
		
		/**
		 * Set once any item with hasChild passes through replaceAll and never reset; it switches
		 * rows to the checkbox-and-arrow layout.
		 */
		private boolean mIsMultiLevel;
		/**
		 * 向上级回退一级
		 */
		public void fixBackItemAtFirst(){
			IdName idName;
			// Any existing empty-id rows are dropped, so calling this repeatedly still leaves
			// exactly one back row.
			List<IdName> newList = new ArrayList<SelectListActivity.IdName>();
			idName = new IdName("", WUtils.getString(R.string.back_prev_level));
			newList.add(idName);
			for(IdName i : getAllItem()){
				if(!TextUtils.isEmpty(i.id)){
					newList.add(i);
				}
			}
			replaceAll(newList);
		}
		
		public void removeBackItem(){
			// Drops every empty-id row, which includes data items whose id is empty.
			List<IdName> newList = new ArrayList<SelectListActivity.IdName>();
			for(IdName i : getAllItem()){
				if(!TextUtils.isEmpty(i.id)){
					newList.add(i);
				}
			}
			replaceAll(newList);
		}
		
		@Override
		public <T extends IdName> void replaceAll(Collection<T> data) {
			// Before handing data to the base class, each item whose id is in mExtraSelectId is
			// added to the selection once. Example: with "5,7", the first list containing item 5
			// selects it and records "5"; if the user deselects it, reloading a list with 5 does
			// not select it again. Null data skips this scan.
			if(data != null){
				List<String> listSelectedId = new ArrayList<String>();
				if(!TextUtils.isEmpty(mExtraSelectId)){
					String[] sIds = mExtraSelectId.split(",");
					if(sIds != null && sIds.length>0){
						for(int i=0;i<sIds.length;i++){
							listSelectedId.add(sIds[i]);
						}
					}
				}
				
				for(IdName i : data){
					if(!TextUtils.isEmpty(i.id) && listSelectedId.contains(i.id)
							&& !SelectListActivity.this.mAppliedSelectId.contains(i.id)){
						SelectListActivity.this.mAppliedSelectId.add(i.id);
						if(!SelectListActivity.this.mSelectedItem.contains(i)){
							SelectListActivity.this.mSelectedItem.add(i);
						}
					}
					if(i.hasChild){
						mIsMultiLevel = true;
					}
				}
				
			}
			super.replaceAll(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView == null){
				// Rows are built in code: a clickable left icon, a weighted title, then a right
				// icon; the ViewHolder is stored as the tag so recycled rows skip this.
				LinearLayout layout = new LinearLayout(parent.getContext());
				convertView = layout;
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setBackgroundResource(R.drawable.selector_list_item_bg);
				
				ImageView iv_1 = new ImageView(parent.getContext());
				iv_1.setId(R.id.iv1);
				iv_1.setOnClickListener(this);
				iv_1.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
				iv_1.setScaleType(ImageView.ScaleType.CENTER);
				iv_1.setImageResource(R.drawable.gen2_icon_check);
				layout.addView(iv_1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				TextView tv = new TextView(parent.getContext());
				tv.setTextColor(WUtils.getColor(R.color.gray_313131));
				tv.setId(R.id.tv);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(WUtils.dipToPixel(14), 0, WUtils.dipToPixel(14), 0);
				layout.addView(tv, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(62), 1));
				
				ImageView iv_2 = new ImageView(parent.getContext());
				iv_2.setId(R.id.iv2);
				iv_2.setScaleType(ImageView.ScaleType.CENTER);
				iv_2.setImageResource(R.drawable.gen2_icon_check);
				LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ivLp.rightMargin = WUtils.dipToPixel(14);
				layout.addView(iv_2, ivLp);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			final IdName idName = (IdName)getItem(position);
			holder.mTvTitle.setText(idName.name);
			// In multi-level mode the left icon is a checkbox carrying its item as the tag, so
			// parents can be selected too, and the right icon is an arrow for items with children.
			// In flat mode the right icon, which keeps the check image set when the row was built,
			// marks a selected row.
			if(mIsMultiLevel){
				holder.mIvLeft.setTag(idName);
				holder.mIvLeft.setVisibility(View.VISIBLE);
				if(isItemSelected(idName)){
					holder.mIvLeft.setImageResource(R.drawable.gen2_icon_check);
				}else{
					holder.mIvLeft.setImageResource(R.drawable.gen2_icon_uncheck);
				}
				if(idName.hasChild){
					holder.mIvRight.setVisibility(View.VISIBLE);
					holder.mIvRight.setImageResource(R.drawable.gen_arrow_gray);
				}else{
					holder.mIvRight.setVisibility(View.GONE);
				}
			}else{
				holder.mIvLeft.setVisibility(View.GONE);
				if(isItemSelected(idName)){
					holder.mIvRight.setVisibility(View.VISIBLE);
				}else{
					holder.mIvRight.setVisibility(View.GONE);
				}
			}
			
			//处理左侧列表回退特殊显示
			if(TextUtils.isEmpty(idName.id)){
				// Placed after both branches so it overrides whatever they set.
				holder.mIvLeft.setVisibility(View.GONE);
				holder.mIvRight.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Reached only from the left icon; the selection goes through the activity so both
			// lists refresh.
			Object obj = v.getTag();
			if(obj instanceof IdName){
				IdName idName = (IdName)obj;
				Context context = v.getContext();
				if(context instanceof SelectListActivity){
					((SelectListActivity) context).onItemSelect(this,idName);
				}
			}
		}

		public boolean isItemSelected(IdName idName) {
			// Membership uses IdName's equals, which this class does not override.
			return SelectListActivity.this.mSelectedItem.contains(idName);
		}
		
		/**
		 * Finds the three views by the ids assigned in getView.
		 */
		class ViewHolder{
			TextView mTvTitle;
			ImageView mIvLeft;
			ImageView mIvRight;
			
			public ViewHolder(View targetView) {
				mTvTitle = (TextView) targetView.findViewById(R.id.tv);
				mIvLeft = (ImageView) targetView.findViewById(R.id.iv1);
				mIvRight = (ImageView) targetView.findViewById(R.id.iv2);
			}
		}
	}
	
	/**
	 * The key must match the value of EXTRA_LIST_KEY, optionally with the "extra_" prefix to take
	 * precedence; an earlier list under the same key is replaced.
	 */
	public static void registerList(String list_key,List<IdName> list){
		sIdToListMap.put(list_key, list);
	}
	
	public static List<IdName> getList(String list_key){
		return sIdToListMap != null ? sIdToListMap.get(list_key) : null;
	}
	
	/**
	 * A URL registered here is used only when no list is registered under the same key.
	 */
	public static void registerListUrl(String list_key,String list_url){
		sIdToListUrl.put(list_key, list_url);
	}
	
	/**
	 * json holds the raw server object, set after parsing; hasChild is read from the "hasChild"
	 * key, and the remaining fields are not read in this class.
	 */
	public static class IdName{
		public String id;
		public String name;
		public String json;
		@JsonAnnotation(jsonKey="hasChild")
		public boolean hasChild;
		public String remark;
		public String status;
		public String branch_count;
		public String main_count;
		
		public IdName() {
		}
		
		/**
		 * Used with an empty id to build the back row.
		 */
		public IdName(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin simplePullToRefreshPlugin) {
		return null;
	}
}
