/*
 * Shows a drill-down list of options for one custom field and returns the picked option to the
 * caller. Options come either from the field's local "option_data" array, which inputData splits
 * into a root list and a parent-id-to-children map, or from HTTP event runners registered in
 * onCreate. When a maximum select level is given, the runner stamps each fetched item with its
 * depth so Type.isDept can tell where the tree ends. onItemClicked and onBuildHttpValues share
 * selectType to request the next level. A single choice from the check icon or
 * onInterceptSigngleChooseResult ends in setChooseResult, which finishes with RESULT_OK.
 */
package com.garbenor.infoitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldsSelectActivity extends BaseUserMultiLevelActivity{

	/**
	 * Intent extra keys a caller sets to configure this screen; Extra_Intent carries the
	 * CustomField whose options are shown, and Extra_MaxSelectLevel enables the level-tracking
	 * runner when above 0.
	 */
	public static final String Extra_Intent = "custom_fields";
	public static final String Extra_MaxSelectLevel = "custom_max_select_level";
	public static final String Extra_IsSearch = "is_search";
	public static final String Extra_SearchUrl = "search_url";
	public static final String Extra_SearchHint = "search_hint";
	public static final String Extra_DepartIdHttpKey = "DepartIdHttpKey";
	
	private CustomField mFields;
	private String mSearchUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The field and the level are read before super.onCreate so they are already set while the
		// base class creates the screen.
		Serializable data = getIntent().getSerializableExtra(Extra_Intent);
		if(data instanceof CustomField){
			mFields = (CustomField) data;
		}
		select_level = getIntent().getIntExtra(Extra_MaxSelectLevel, 0);
		super.onCreate(savedInstanceState);
		
		setNoResultTextId(R.string.case_no_data);
		// With no event code there is nothing to fetch, so pull refresh is turned off and only
		// local options can be shown.
		String eventCode = getExcuteEventCode();
		if(!TextUtils.isEmpty(eventCode)){
			registerPlugin(new InputHttpValueActivityPlugin());
			// A positive select_level picks the runner that writes the requested level into each
			// returned item; both runners send the parent id under the key from
			// getDepartIdHttpKey.
			if(select_level > 0){
				mEventManager.registerEventRunner(eventCode,
						new SelectLevelSimpleMultiLevelHttpRunner(eventCode, getItemClass()).
						setDepartIdHttpKey(getDepartIdHttpKey()));				
			}else{
				mEventManager.registerEventRunner(eventCode,
						new SimpleMultiLevelHttpRunner(eventCode, getItemClass()).
						setDepartIdHttpKey(getDepartIdHttpKey()));
			}
		}else{
			disableRefresh();
		}
		if(mFields != null){
			try{
				ArrayList<Type> types = new ArrayList<CustomFieldsSelectActivity.Type>();
				// Each element of option_data becomes a Type and is sorted into roots and children
				// by inputData, and the roots are shown as the first level with an empty parent
				// id. A parse failure is only printed and leaves the list empty.
				JSONArray jsonArray = mFields.mPropertys.getJSONArray("option_data");
				int size = jsonArray.length();
				for(int i = 0 ; i < size ; ++i)
					types.add(JsonParseUtils.buildObject(Type.class, jsonArray.getJSONObject(i)));
				
				inputData(types);
				handleInputData();
				handleDeptChilds(false, "", mRootTypes);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			handleInputData();
		}
		if(isSearchBar()){
			// getSearchEventCode must run first because it loads mSearchUrl from the intent; that
			// URL becomes the runner's own event code, while the runner is registered under the
			// search_ prefixed code.
			String searchCode = getSearchEventCode();
			mEventManager.registerEventRunner(searchCode, new SearchRunner(mSearchUrl, getItemClass()).setDepartIdHttpKey("id"));
			
			String searchHint = getSearchHint();
			if(!TextUtils.isEmpty(searchHint) && mEditText != null){
				mEditText.setHint(searchHint);
			}
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// A title already set on the attribute wins; the "title" extra only fills it when none was
		// set.
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleText = getIntent().getStringExtra("title");
		}
	}
	
	@Override
	public String getSearchEventCode() {
		if(isSearchBar()){
			if(mSearchUrl == null){
				mSearchUrl = getIntent().getStringExtra(Extra_SearchUrl);
			}
			// For a search URL of a/b this returns search_a/b, the same code the search runner is
			// registered under in onCreate.
			return String.format("search_%s", mSearchUrl);
		}else{
			return super.getSearchEventCode();
		}
	}
	
	public boolean isSearchBar(){
		return getIntent().getBooleanExtra(Extra_IsSearch, false);
	}
	
	public String getSearchHint(){
		return getIntent().getStringExtra(Extra_SearchHint);
	}
	
	public String getDepartIdHttpKey(){
		// A missing or empty extra falls back to "id", so the parent id is then sent under the key
		// id.
		String res = getIntent().getStringExtra(Extra_DepartIdHttpKey);
		if(TextUtils.isEmpty(res)){
			res = "id";
		}
		return res;
	}
	
	private static class SearchRunner extends SimpleMultiLevelHttpRunner{

		public SearchRunner(String eventCode ,Class<?> clazz) {
			super(eventCode,clazz);
		}
		
		public String mSearchKey = "search";
		
		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameter 0 is the typed search text; it is added under mSearchKey on top of the
			// parameters the parent runner builds.
			String key = (String) event.getParamAtIndex(0);
			RequestParams httpValues = buildParams(event);
			httpValues.add(mSearchKey, key);
			request(httpValues,event);
		}
	}
	
	@Override
	public boolean isShowChooseAll() {
		return isMultiChoose();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		ChooseAdapter chooseAdapter = new ChooseAdapter();
		chooseAdapter.setShowAvatar(false);
		return chooseAdapter;
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser user) {
		// The tapped group is remembered before the base handles the tap, because
		// onBuildHttpValues reads its level while building the next request.
		if(select_level > 0 && user.isDept()){
			selectType = (Type) user;
		}
		super.onItemClicked(adapter, user);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> mapValues) {
		super.onBuildHttpValues(mapValues);
		if(select_level > 0){
			// No clicked parent means the first level is loaded, so level 1 is requested;
			// otherwise it is one below the tapped group, e.g. tapping a level 2 group requests
			// level 3. selectType is cleared afterwards so the next request does not reuse it.
			if(TextUtils.isEmpty(getmClickDepartId())){
				mapValues.put("select_level", "1");
			}else{
				mapValues.put("select_level", String.valueOf(selectType.level + 1));
			}
			selectType = null;
		}
	}
	
	public static class SelectLevelSimpleMultiLevelHttpRunner extends SimpleGetListRunner {
		
		private String mDepartIdHttpKey = "dept_id";

		public SelectLevelSimpleMultiLevelHttpRunner(String eventCode, Class<?> clazz) {
			super(eventCode, clazz);
		}
		
		public SelectLevelSimpleMultiLevelHttpRunner setDepartIdHttpKey(String key){
			mDepartIdHttpKey = key;		
			return this;
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameter 0 is the parent id and the HashMap parameter holds the values from
			// onBuildHttpValues; the id is added under mDepartIdHttpKey, which is dept_id unless
			// setDepartIdHttpKey changes it.
			String departId = (String) event.getParamAtIndex(0);
			RequestParams requestParams = new RequestParams(event.findParam(HashMap.class));
			requestParams.add(mDepartIdHttpKey, departId);
			request(requestParams, event);
		}
		
		@Override
		protected boolean onHandleReturnParam(Event event, JSONObject jObj) throws Exception {
			checkParamSetValue(event, jObj);
			List<?> list = JsonParseUtils.parseArrays(jObj, mJsonListKey, mItemClass);

			// every returned item gets the level that was requested
			HashMap<String, String> httpValues = (HashMap<String, String>) event.getParamAtIndex(1);
			// Parameter 1 must be the map that carried select_level, and Integer.valueOf throws if
			// the key is missing; the cast below needs the item class to be Type or a subclass.
			int level = Integer.valueOf(httpValues.get("select_level"));

			for(Object o : list)
				((Type) o).level = level;
			
			event.addReturnParam(list);

			handleExtendItems(event, jObj);

			// Paging data is added only when the response has hasmore, and the raw JSON object is
			// added after the list either way.
			if (jObj.has("hasmore")) {
				event.addReturnParam(new HttpPageParam(jObj));
			}
			event.addReturnParam(jObj);
			handleEventReturnParamProvider(jObj, event);
			return true;
		}
	}
	
	public interface MultiLevelItemClassPlugin extends ActivityBasePlugin{
		public Class<? extends Type> getItemClass();
	}
	
	/**
	 * Filled once by inputData from local options; a parent id found in mIdToTypes is opened
	 * locally in requestOpenNextLevel instead of being passed to the base class.
	 */
	private ArrayList<Type> mRootTypes = new ArrayList<Type>();
	private HashMap<String, ArrayList<Type>> mIdToTypes = new HashMap<String, ArrayList<Type>>();

	// collects the root items and maps each parent id to its children
	private void inputData(List<Type> types){
		// Each item is compared with every other, so work grows with the square of the option
		// count. The first child found for a parent creates its list and sets istype, which makes
		// that parent a group in isDept.
		for(Type t : types){
			if(t.isRoot()){
				mRootTypes.add(t);
			}

			for(Type child : types){
				if(t.equals(child)){
					continue;
				}

				if(t.getId().equals(child.pid)){
					ArrayList<Type> list = mIdToTypes.get(t.getId());
					if(list == null){
						list = new ArrayList<CustomFieldsSelectActivity.Type>();
						t.istype = true;
						mIdToTypes.put(t.getId(), list);
					}
					list.add(child);
				}
			}
		}
	}
	
	@Override
	public Class<?> getItemClass() {
		// Only the first registered plugin decides the class; without any plugin plain Type is
		// used.
		Collection<MultiLevelItemClassPlugin> plugins = getPlugins(MultiLevelItemClassPlugin.class);
		for(MultiLevelItemClassPlugin plugin : plugins){
			return plugin.getItemClass();
		}
		return Type.class;
	}

	@Override
	protected void onHandleSingleSelect() {
		handleChooseResult();
	}

	@Override
	protected void onOKBtnClick(View v) {
		handleChooseResult();
	}

	@Override
	public boolean isNoItem(BaseUser user) {
		String name = user.getName();

		// An item whose name equals the app's "nothing" string counts as the empty choice.
		if(XApplication.getApplication().getString(R.string.nothing).equals(name)){
			return true;
		}

		return false;
	}

	@Override
	protected int initLeftWidth() {
		return SystemUtils.dipToPixel(this, 125);
	}

	private Type selectType = null;
	private int select_level = 0;
	
	@Override
	public boolean isMultiChoose() {
		// A field id of "multiselect" turns on multiple choice even when the base class does not.
		if(super.isMultiChoose()){
			return true;
		}

		if(mFields != null)
			return "multiselect".equals(mFields.getId());

		return false;
	}
	
	@Override
	public void requestOpenNextLevel(String departId) {
		// Local children are shown directly, and a tap made while an animation runs is dropped;
		// ids with no local children go to the base class.
		if(mIdToTypes.containsKey(departId)){
			if(!mIsAnimating){
				handleDeptChilds(false, departId, mIdToTypes.get(departId));
			}
		}else{
			super.requestOpenNextLevel(departId);
		}
	}

	@SuppressWarnings("unchecked")
	private class ChooseAdapter extends BaseUserAdapter implements View.OnClickListener {
		@Override
		public void updateSelectStatus(BaseUser user, TextView textView, View bg) {
			if (isSelected(user)) {
				SystemUtils.setTextColorResId(textView, R.color.white);
				bg.setBackgroundResource(R.drawable.gen_organization_s);
			} else {
				SystemUtils.setTextColorResId(textView, R.color.normal_black);
				bg.setBackgroundResource(R.drawable.selector_list_item_bg);
			}
		}

		@Override
		protected void onUpdateView(View itemView, ViewHolder holder, BaseUser user) {
			super.onUpdateView(itemView, holder, user);
			updateSelectStatus(user, holder.mTextViewName, holder.mViewBg);
			updateCheck(itemView, holder, user);
		}

		public void updateCheck(View itemView, ViewHolder holder, BaseUser user) {
			// The listener is cleared first because row views are recycled, and only enabled rows
			// set it again. Groups get a check box only when groups are selectable and an arrow
			// otherwise, while leaves get the other check selector; the tag carries the user to
			// onCheckClicked.
			holder.mImageViewCheck.setOnClickListener(null);
			if (mShowArrow) {
				holder.mImageViewCheck
						.setImageResource(R.drawable.gen_arrow_gray);
			} else {
				if (isDisable(user)) {
					holder.mImageViewCheck
							.setImageResource(R.drawable.gen_icon_check_d);
				} else {
					holder.mImageViewCheck.setOnClickListener(this);
					if (user.isDept()) {
						if (isDepartSelectable()) {
							holder.mImageViewCheck
									.setImageResource(R.drawable.selector_btn_check);
						} else {
							holder.mImageViewCheck
									.setImageResource(R.drawable.gen_arrow_gray);
						}
					} else {
						holder.mImageViewCheck
								.setImageResource(R.drawable.selector_btn_check_s);
					}
					holder.mImageViewCheck.setSelected(isChooseItem(user));
					holder.mImageViewCheck.setTag(user);
				}
			}
		}

		@Override
		public void onClick(View v) {
			onCheckClicked(v);
		}
	}

	public void onCheckClicked(View v) {
		Type type = (Type) v.getTag();
		// In single choice a tap on a selectable item returns at once, while a group that may not
		// be picked goes to handleChooseResult instead.
		if (isMultiChoose()) {
			addChooseItem(type);
		} else {
			if (isDepartSelectable() || !type.isDept()) {
				setChooseResult(type);
			} else {
				handleChooseResult();
			}
		}
	}

	@Override
	public boolean isDepartSelectable() {
		return getIntent().getBooleanExtra("departselect", false);
	}

	@Override
	public boolean onInterceptSigngleChooseResult(BaseUser user) {
		setChooseResult(user);
		return true;
	}

	@SuppressWarnings("unchecked")
	public void setChooseResult(BaseUser user) {
		// The caller's extras are copied into the result so they come back with it; the
		// DataContext holds the item's id and name, and its object is a one-item list with the
		// item itself.
		Intent dataIntent = new Intent();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			dataIntent.putExtras(b);
		}
		DataContext result = new DataContext(user.getId(), user.getName());
		ArrayList list = new ArrayList();
		list.add(user);
		result.object = list;
		dataIntent.putExtra("result", result);
		setResult(Activity.RESULT_OK, dataIntent);
		finish();
	}

	/**
	 * Option node read from JSON; the annotations list the keys read for the id and for istype.
	 */
	@JsonImplementation(idJsonKey="id,uid")
	private static class Type extends BaseUser {

		private static final long serialVersionUID = 1L;

		@JsonAnnotation(jsonKey="istype,has_child")
		boolean istype;
		String pid;
		int level;

		public Type(String id) throws JSONException {
			super(id);
		}

		/**
		 * A node is a root when it is a group, has no parent, or its parent is "0".
		 */
		public boolean isRoot(){
			if(istype){
				return true;
			}
			if(pid == null){
				return true;
			}
			if("0".equals(pid)){
				return true;
			}

			return false;
		}

		@Override
		public boolean isDept() {
			// Checks run in order: the base flag, then a stamped level, where 3 is a leaf and any
			// other positive level a group, then istype, then the pid rules. A node with no pid
			// and no other flag is a leaf.
			boolean flag = super.isDept();
			if(flag){
				return true;
			}
			if(level > 0){
				return level == 3 ? false : true;
			}
			if(istype){
				return true;
			}
			if(pid == null){
				return false;
			}
			if("0".equals(pid)){
				return true;
			}

			return false;
		}

		@Override
		public Type clone(){
			try {
				// The copy keeps name, istype and pid but not level, so a clone's isDept falls
				// back to the istype and pid rules.
				Type t = new Type(getId());
				t.name = name;
				t.istype = istype;
				t.pid = pid;
				return t;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public String getInfo() {
			return "";
		}
	}
}
