/*
 * An activity that shows a list of id/name items and returns the chosen ones to its caller as a
 * result. Preselected ids and names arrive as comma-joined extras and are paired into
 * mSelectedItem, so the adapter can mark them when rows are drawn. Items come either from a server
 * URL, loaded by a pull-to-refresh plugin with mExtraParams as request parameters, or from a list
 * stored under an id in SelectListDataManager. In single mode the first tap finishes with that
 * item. In multiple mode taps toggle items, and a title button finishes with all of them joined.
 */
package com.garbenor.tlib.base;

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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.tlib.R;
import com.garbenor.tlib.sheet.SelectListDataManager;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{
	
	public final static String EXTRA_SELECT_ID = "selected_id";
	public final static String EXTRA_SELECT_JSON = "selected_json";
	public final static String EXTRA_SELECT_NAME = "selected_name";
	public final static String EXTRA_LIST_URL = "extra_list_url";
	public final static String EXTRA_LIST_ID = "extra_list_id";
	public final static String EXTRA_PARAMS = "extra_params";
	public final static String EXTRA_IS_MULTIPLE = "extra_is_multiple";
	
	private SelectAdapter mAdapter;

	private String mExtraSelectId;
	private String mExtraSelectName;
	private boolean mIsMultiple;
	private List<IdName> mSelectedItem;
	private String mListUrl;
	private HashMap<String, String> mExtraParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mExtraSelectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
		mExtraSelectName = getIntent().getStringExtra(EXTRA_SELECT_NAME);
		mSelectedItem = new ArrayList<SelectListActivity.IdName>();
		// Preselection is kept only when both extras are non-empty and split into the same number
		// of parts. For example, ids "3,7" with names "A，B" give two pairs, but "3,7" with "A"
		// give none.
		if(!TextUtils.isEmpty(mExtraSelectId) && !TextUtils.isEmpty(mExtraSelectName)){
			final String[] ids = mExtraSelectId.split(",");
			final String[] names;
			// Names are split on the full-width comma when one is present, otherwise on the ASCII
			// comma; ids always use the ASCII comma.
			if(mExtraSelectName.contains("，")){
				names = mExtraSelectName.split("，");
			}else{
				names = mExtraSelectName.split(",");
			}
			
			if(ids.length == names.length){
				for(int i = 0 ; i < ids.length;i++){
					mSelectedItem.add(new IdName(ids[i], names[i]));
				}
			}
		}
		// Only a HashMap is accepted as request parameters; any other serializable leaves
		// mExtraParams null, and buildLoadEventParam hands that null to the plugin.
		Serializable serializable = getIntent().getSerializableExtra(EXTRA_PARAMS);
		if(serializable instanceof HashMap){
			mExtraParams = (HashMap<String, String>)serializable;
		}
		
		// mAdapter is used right after this call, so the code relies on onCreateAdapter having run
		// during the base onCreate.
		super.onCreate(savedInstanceState);
		
		getListView().setBackgroundColor(0xfff0f0f0);
		setNoResultTextId(R.string.tlib_no_data);
		
		String listUrl = getIntent().getStringExtra(EXTRA_LIST_URL);
		String listId = getIntent().getStringExtra(EXTRA_LIST_ID);
		// A URL takes precedence over a list id. The URL also serves as the event code, the runner
		// parses each result row into IdName, and the plugin loads with the parameters from
		// buildLoadEventParam.
		if(!TextUtils.isEmpty(listUrl)){
			mListUrl = listUrl;
			mEventManager.registerEventRunner(mListUrl, new SimpleGetListRunner(mListUrl, IdName.class));
			registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
				.setLoadEventCode(mListUrl)
				.setLoadEventParamProvider(this));
		}else if(!TextUtils.isEmpty(listId)){
			// A stored list is fixed, so refresh is turned off and the adapter is filled once.
			disableRefresh();
			mAdapter.replaceAll(SelectListDataManager.getInstance().getList(listId));
		}else{
			// With neither source the activity closes at once, and the return skips the title
			// button setup.
			ToastManager.getInstance().show("list url not find!");
			finish();
			return;
		}
		
		mIsMultiple = getIntent().getBooleanExtra(EXTRA_IS_MULTIPLE, false);
		if(mIsMultiple){
			View v = getBaseScreen().addTextButtonInTitleRight(R.string.save);
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ids are joined with ASCII commas and names with full-width commas, the same
					// separators onCreate accepts, so the result can be passed back in as a
					// preselection. An empty selection gives two empty strings.
					final StringBuilder builderId = new StringBuilder();
					final StringBuilder builderName = new StringBuilder();
					for(IdName idname:mSelectedItem){
						if(builderId.length() > 0){
							builderId.append(",");
						}
						builderId.append(idname.id);
						
						if(builderName.length() > 0){
							builderName.append("，");
						}
						builderName.append(idname.name);
					}
					
					selectedFinish(builderId.toString(), builderName.toString(), "");
				}
			});
		}
	}
	
	/**
	 * One selectable row, filled either from the JSON keys uid and com_name by the list runner or
	 * from the preselection extras.
	 */
	public static class IdName{
		
		public IdName() {
		}
		
		public IdName(String id, String name) {
			this.id = id;
			this.name = name;
		}
		
		@JsonAnnotation(jsonKey = "uid")
		public String id;
		@JsonAnnotation(jsonKey = "com_name")
		public String name;
		
		public String json;
		
		public boolean hasChild;
		public String isdept;
		
		/**
		 * A row counts as having children when the flag is set or when isdept is the string "1".
		 */
		public boolean hasChild(){
			return hasChild || "1".equals(isdept);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Only IdName rows are handled here; for any other item type only the base class reacts.
		if(item instanceof IdName){
			IdName entity = (IdName)item;
			onItemSelect(entity);
		}
	}
	
	/**
	 * Toggles an item by id. In single mode the selection is cleared first, so the tapped item is
	 * always added and returned at once. In multiple mode a selected id is removed, including
	 * every entry with that id, and an unselected one is appended.
	 */
	public void onItemSelect(IdName entity){
		if(!mIsMultiple){
			mSelectedItem.clear();
		}
		// Matching is by id rather than by object, so a preselected IdName built from extras
		// matches the loaded row with the same id.
		if(mAdapter.isItemSelected(entity)){
			Iterator<IdName> iterator = mSelectedItem.iterator();
			while(iterator.hasNext()){
				IdName idName = iterator.next();
				if(TextUtils.equals(idName.id, entity.id)){
					iterator.remove();
				}
			}
		}else{
			mSelectedItem.add(entity);
		}
		// Redraws the rows so that the check marks follow mSelectedItem.
		mAdapter.notifyDataSetChanged();
		if(!mIsMultiple){
			selectedFinish(entity.id, entity.name, entity.json);
		}
	}
	
	/**
	 * Returns the selection with result code 200 rather than RESULT_OK, and copies the caller's
	 * extra_title back into the result.
	 */
	private void selectedFinish(String id,String name,String json){
		final Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECT_ID, id);
		intent.putExtra(EXTRA_SELECT_NAME, name);
		intent.putExtra(EXTRA_SELECT_JSON, json);
		intent.putExtra("extra_title", getIntent().getStringExtra("extra_title"));
		setResult(200, intent);
		finish();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		// The title uses the same extra_title that selectedFinish sends back.
		ba.mTitleText = getIntent().getStringExtra("extra_title");
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// May be null when no HashMap was passed in.
		return mExtraParams;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Keeps the created adapter in mAdapter, which onCreate and onItemSelect use.
		return mAdapter = new SelectAdapter();
	}
	
	/**
	 * Builds each row in code: a left check icon, the name, and a right check icon shown only for
	 * selected ids.
	 */
	private class SelectAdapter extends SetBaseAdapter<IdName> implements View.OnClickListener{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				LinearLayout ll = new LinearLayout(parent.getContext());
				convertView = ll;
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll.setBackgroundResource(R.drawable.selector_list_item_bg);
				
				ImageView iv = new ImageView(parent.getContext());
				iv.setId(R.id.iv1);
				iv.setOnClickListener(this);
				iv.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
				iv.setScaleType(ScaleType.CENTER);
				iv.setImageResource(R.drawable.gen2_icon_check);
				// -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the icon is as tall as the row.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
				ll.addView(iv, lp);
				
				TextView tv = new TextView(parent.getContext());
				tv.setId(R.id.tv);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(WUtils.dipToPixel(14), 0, WUtils.dipToPixel(14), 0);
				// Zero width with weight 1 lets the text fill the space between the two icons, and
				// the 62dp height sets the row height.
				lp = new LinearLayout.LayoutParams(0, WUtils.dipToPixel(62), 1f);
				ll.addView(tv, lp);
				
				iv = new ImageView(parent.getContext());
				iv.setId(R.id.iv2);
				iv.setScaleType(ScaleType.CENTER);
				iv.setImageResource(R.drawable.gen2_icon_check);
				lp = new LinearLayout.LayoutParams(-2, -2);
				lp.rightMargin = WUtils.dipToPixel(14);
				ll.addView(iv, lp);
				
				// The holder finds views by the ids set above and is cached in the tag, so
				// recycled rows skip the lookups.
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			IdName entity = (IdName)getItem(position);
			holder.mTvTitle.setText(entity.name);
			holder.mIvLeft.setVisibility(View.GONE);
			
			if(isItemSelected(entity)){
				holder.mIvRight.setVisibility(View.VISIBLE);
			}else{
				holder.mIvRight.setVisibility(View.GONE);
			}
			// A row with an empty id never shows a check mark, even if an empty id is in the
			// selection.
			if(TextUtils.isEmpty(entity.id)){
				holder.mIvLeft.setVisibility(View.GONE);
				holder.mIvRight.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView mTvTitle;
			ImageView mIvLeft;
			ImageView mIvRight;
			public ViewHolder(View convertView) {
				mTvTitle = (TextView)convertView.findViewById(R.id.tv);
				mIvLeft = (ImageView)convertView.findViewById(R.id.iv1);
				mIvRight = (ImageView)convertView.findViewById(R.id.iv2);
			}
		}

		@Override
		public void onClick(View v) {
			// Acts only when the clicked view carries an IdName tag and its context is this
			// activity, and then runs the same toggle as a row tap.
			Object tag = v.getTag();
			if(tag instanceof IdName){
				IdName entity = (IdName)tag;
				Context c = v.getContext();
				if(c instanceof SelectListActivity){
					((SelectListActivity)c).onItemSelect(entity);
				}
			}
		}
		
		/**
		 * Linear scan of mSelectedItem comparing ids with TextUtils.equals, so two null ids also
		 * match.
		 */
		public boolean isItemSelected(IdName entity){
			for(IdName idName:mSelectedItem){
				if(TextUtils.equals(idName.id, entity.id)){
					return true;
				}
			}
			return false;
		}
	}

}
