/*
 * Lays out one custom form field whose value is a list of selected persons, and lets the user pick
 * them from a popup. onLayoutFieldLayout appends a header item, an "add" row in fill mode, a group
 * adapter and a trailing blank divider. PersonViewAdapter either locates the device and pushes
 * "/cases/litigant/list" with lat/lng, or pushes a text search. List results refill the popup,
 * while tapping a row or an "/cases/litigant/edit" result calls addPerson. Each change runs
 * notifyDataSetChanged, which writes the persons' ids as a JSON array into the field's
 * DataContext; onBuildFillHttpValue then sends it under the field key.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.ui.SimpleViewActivityPlugin;
import com.garbenor.common.ui.SimpleViewActivityPlugin.ViewAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.ActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.field.FieldAnnotation;
import com.garbenor.infoitem.BlankViewProvider;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.FillActivity.OfflineHttpValueProvider;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.GroupTitleViewProvider.ExpandListener;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.infoitem.InfoItemActivity.EmptyChecker;
import com.garbenor.infoitem.InfoItemGroup;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.LocateParamBuilder;
import com.garbenor.map.XLocationManager.OnGetLocationListener;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.BlankChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as event handler, location listener, empty checker, child-click handler and
 * value provider for a single custom field, so all callbacks share the fields below.
 */
public class CustomFieldLayoutLitigant extends CustomFieldLayoutActivityPlugin
	implements FillDataContextHttpValueProvider,OnClickListener,
			ActivityEventHandler,OnGetLocationListener,EmptyChecker,
			InfoItemChildViewClickHandler,OfflineHttpValueProvider{
	
	/**
	 * Header item of the field, set in onLayoutFieldLayout. addPerson and notifyDataSetChanged
	 * dereference it, so layout must run before either.
	 */
	InfoItem mInfoItem;
	/**
	 * Created only in fill mode and null otherwise. It holds the single "add litigant" row, which
	 * is visible only while no person is selected.
	 */
	InfoItemAdapter mEmptyAdapter;
	/**
	 * Holds every person group's rows followed by that group's divider, in insertion order.
	 */
	InfoItemAdapter mGroupAdapter;
	
	/**
	 * One group per addPerson call. removePerson uses the same index into this list and into
	 * mPersons.
	 */
	List<InfoItemGroup> mInfoItemGroups = new ArrayList<InfoItemGroup>();
	
	BlankViewProvider mBlankViewProvider = new BlankViewProvider();
	
	PersonViewAdapter mPersonViewAdapter = new PersonViewAdapter();
	/**
	 * Duplicates are rejected through contains, so Person equality decides what counts as the same
	 * person. The list order is the order of ids in the serialized value.
	 */
	List<Person> mPersons = new ArrayList<Person>();
	
	/**
	 * Location used for the nearby query; falls back to the last known location when a fix is not
	 * delivered.
	 */
	XLocation mLocation;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// The runner performs a GET and parses the response into Person objects. The activity then
		// routes the end of the event to onHandleEventEnd.
		AndroidEventManager.getInstance().registerEventRunner("/cases/litigant/list",
				new SimpleGetListRunner("/cases/litigant/list", Person.class));
		
		mActivity.registerActivityEventHandler("/cases/litigant/list", this);
		// A successful edit event adds the returned person through addPerson.
		mActivity.registerActivityEventHandlerEx("/cases/litigant/edit", this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity.unregisterActivityEventHandler("/cases/litigant/list", this);
		mActivity.unregisterActivityEventHandler("/cases/litigant/edit", this);
		
		// Stops a pending location request started by showSubview1, so onGetLocationFinished is
		// not reached after destroy.
		XLocationManager.cancelLocationListener(this);
	}
	
	/**
	 * May be called again with an existing infoItem. In that case the provider registration is
	 * skipped, but the adapters are appended again in the same order: header, add row, groups,
	 * divider.
	 */
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem infoItem,
			CustomField customField) {
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField);
			// Registers with the fill screen so onBuildFillHttpValue supplies this field's value
			// under customField.name.
			if(mActivity instanceof FillActivity){
				((FillActivity)mActivity).registerFillDataContextHttpValueProvider(customField.name, this);
			}
		}
		mInfoItem = infoItem;
		infoItem.name(customField.getAlias()).updateMustFit(customField.isMust);
		// addInfoItem may return a different adapter. The returned one is the adapter that
		// receives the group-title provider below.
		adapter = mActivity.addInfoItem(infoItem, adapter);
		if(mActivity.isFill()){
			mEmptyAdapter = mActivity.addInfoItemAdapter().
			setDefaultViewProvider(new DefaultInfoItemViewProvider());
			mEmptyAdapter.addItem(new InfoItem(WUtils.getString(R.string.case_litigant))
					.arrowResId(R.drawable.case_bt_parties)
					.childViewClickHandler(this));
		}
		mGroupAdapter = mActivity.addInfoItemAdapter();
		mGroupAdapter.setDefaultViewProvider(new DefaultInfoItemViewProvider());
		// The header is drawn as a collapsible title, and expanding or collapsing it shows or
		// hides the whole group adapter.
		adapter.setDefaultViewProvider(new GroupTitleViewProvider(new ExpandListener() {
			
			@Override
			public void onExpandChanged(boolean isExpand) {
				mGroupAdapter.setIsShow(isExpand);
				
			}
		},this));
		// Display mode: the "people" array of option_data is parsed into CustomField objects, and
		// the whole array becomes one group with one row per parsed field. Any parse failure is
		// printed and leaves the groups empty.
		if(mActivity.isFill() == false){
			try {
				// Clearing first stops repeated layout calls from duplicating rows.
				mGroupAdapter.clear();
				mInfoItemGroups.clear();
				if(customField.mPropertys.hasValue("option_data")){
					JSONObject jo = customField.mPropertys.getJSONObject("option_data");
					if(jo.has("people")){
						addPerson(JsonParseUtils.parseArrays(jo.getJSONArray("people"), CustomField.class));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mActivity.addInfoItemAdapter().addItem(new InfoItem("div"). viewProvider(mBlankViewProvider));
		return infoItem;
	}
	
	@Override
	public boolean checkEmpty(InfoItem item) {
		// The field counts as empty whenever no person is selected, whatever item is passed.
		return mPersons.isEmpty();
	}
	
	@Override
	public void onClick(View v) {
		// Only a view with id ivPlus opens the picker; other clicks are ignored.
		if(v.getId() == R.id.ivPlus){
			onAddPersonClicked(v);
		}
	}
	
	@Override
	public void onHandleChildViewClicked(InfoItem infoItem, int itemPosition,
			View v) {
		// Matches the fill-mode add row by its text id.
		if(infoItem.equalTextId(R.string.case_litigant)){
			onAddPersonClicked(v);
		}
	}
	
	protected void onAddPersonClicked(View v){
		SimpleViewActivityPlugin.get(mActivity)
			.setViewAdapter(mPersonViewAdapter).show();
		 // showSubview1 does nothing until getView has stored mContentView. The popup opens on the
		 // nearby tab, which also starts a location request.
		 mPersonViewAdapter.showSubview1();
	}
	
	/**
	 * Null and already-selected persons are ignored. The declared fields of the person are read by
	 * reflection and sorted. Each non-null field that has an alias becomes a read-only row
	 * carrying DataContext(name, value). A divider closes the group.
	 */
	public void addPerson(final Person person){
		if(person != null){
			if(mPersons.contains(person) ){
				return;
			}
			mPersons.add(person);
			Field[] fs = person.getClass().getDeclaredFields();
			// Two annotated fields are ordered by ascending sort(). For example, sort 3 against 1
			// gives 2, so the first field goes after the other. Any other pair returns -1.
			Arrays.sort(fs, new Comparator<Field>() {
				@Override
				public int compare(Field field, Field other) {
					FieldAnnotation f = field.getAnnotation(FieldAnnotation.class);
					if(f != null){
						FieldAnnotation fOther = other.getAnnotation(FieldAnnotation.class);
						if(fOther != null){
							return f.sort() - fOther.sort();
						}
					}
					return -1;
				}
			});
			// Counted before adding. For a header id "f1", the first person gets the group
			// "f1person_0", the row "f1person_0_name" and the divider "div_0".
			int index = mInfoItemGroups.size();
			InfoItemGroup group = new InfoItemGroup(
					mInfoItem.getId()+"person_" + index);
			boolean isFirst = true;
			for(Field f : fs){
				try {
					String name = f.getName();
					Object value = f.get(person);
					// Fields with a null value or an empty alias produce no row, so not every
					// declared field is shown. Reflection errors are printed and that field is
					// skipped.
					if(value != null && !TextUtils.isEmpty(person.getAlias(name))
							){
						String sValue = String.valueOf(value);
						InfoItem ii = InfoItem.build(group.getId()+"_"+name, person.getAlias(name));
						ii.mFindResult = new DataContext(name,sValue);
						ii.info(sValue);
						if(isFirst){
							isFirst = false;
							// the first item of a person carries the close button
							ii.viewProvider(
									new XFillItemViewProviderWrapper(
											mGroupAdapter.getInfoItemViewProvider(ii),
											new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													// The position is looked up at click time because
													// earlier removals shift indexes. A person already
													// removed gives -1 and is ignored.
													int position = mPersons.indexOf(person);
													if(position >= 0){
														removePerson(position);
													}
												}
											}));
						}
						
						
						ii.useEdit(false);
						
						
						mGroupAdapter.addItem(ii);
						group.addInfoItem(ii);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			//div
			InfoItem divInfo = 
					new InfoItem("div_"+index).viewProvider(mBlankViewProvider);
			// The divider never counts as a required entry.
			divInfo.updateMustFit(false);
			mGroupAdapter.addItem(divInfo);
			group.addInfoItem(divInfo);
			
			mInfoItemGroups.add(group);
			// A new person makes the groups visible even if the header was collapsed.
			mGroupAdapter.setIsShow(true);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds one group from field definitions without touching mPersons. Its rows carry labels and
	 * required flags only: no value and no close button.
	 */
	public void addPerson(List<CustomField> list){
		if(list != null){
			int index = mInfoItemGroups.size();
			InfoItemGroup group = new InfoItemGroup(
					mInfoItem.getId()+"person_" + index);
			
			for(CustomField field : list){
				InfoItem ii = InfoItem.build(group.getId()+"_"+field.name, field.getAlias());
				ii.useEdit(false).updateMustFit(field.isMust);
				
				mGroupAdapter.addItem(ii);
				group.addInfoItem(ii);
			}
			//div
			InfoItem divInfo = 
					new InfoItem("div_"+index).viewProvider(mBlankViewProvider);
			divInfo.updateMustFit(false);
			mGroupAdapter.addItem(divInfo);
			group.addInfoItem(divInfo);
			
			mInfoItemGroups.add(group);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * An index outside mPersons throws before anything is removed. Each row of the group is taken
	 * out of the group adapter before the group is cleared.
	 */
	public void removePerson(int index){
		mPersons.remove(index);
		InfoItemGroup group = mInfoItemGroups.remove(index);
		if(group != null){
			for(InfoItem ii : group.getItems()){
				mGroupAdapter.removeItem(ii);
			}
			group.clear();
			notifyDataSetChanged();
		}
	}
	
	protected void notifyDataSetChanged(){
		mActivity.notifyInfoItemChanged(mInfoItem.getId(), buildDataContext());
		if(mEmptyAdapter != null){
			// The add row reappears as soon as the last person is removed.
			mEmptyAdapter.setIsShow(mPersons.size() <= 0);
		}
	}
	
	/**
	 * Reuses the header's existing mFindResult, changing it in place, or creates one keyed by the
	 * header id. showString is a JSON array of the person ids in mPersons order; with no persons
	 * it is "[]".
	 */
	protected DataContext buildDataContext(){
		DataContext dc = mInfoItem.mFindResult;
		if(dc == null){
			dc = new DataContext(mInfoItem.getId());
		}
		JSONArray ja = new JSONArray();
		for(Person person : mPersons){
			ja.put(person.getId());
		}
		dc.showString = ja.toString();
		return dc;
	}
	
	@Override
	public void onBuildFillHttpValue(String key, DataContext dc,
			Propertys propertys) {
		// Sends showString unchanged under the field key.
		propertys.put(key, dc.showString);
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isEventCode("/cases/litigant/list")){
			// Failed events are ignored, so the popup list keeps its previous content.
			if(event.isSuccess()){
				mPersonViewAdapter.replaceAllUser(event.findReturnParam(List.class));
			}
		}else if(event.isEventCode("/cases/litigant/edit")){
			if(event.isSuccess()){
				addPerson(event.findReturnParam(Person.class));
			}
		}
	}


	@Override
	public void onGetLocationFinished(XLocation xl, boolean isTimeout) {
		// Closes the progress dialog opened in showSubview1. A null fix, including after the
		// timeout, falls back to the last known location. If that is also null, no query is sent.
		mActivity.dismissXProgressDialog();
		if(xl != null){
			mLocation = xl;
		}else{
			mLocation = XLocationManager.getLastKnownLocation();
		}
		if(mLocation != null){
			mActivity.pushEvent("/cases/litigant/list", 
					new HttpMapValueBuilder()
					.put("lat", mLocation.getLatitude())
					.put("lng",mLocation.getLongitude())
					.build());
		}
	}
	
	
	@Override
	public void onBuildOfflineHttpValue(String key, DataContext dc,
			Propertys propertys) {
	}

	/**
	 * Popup content with three tabs: arround runs a nearby query, lookup runs a text search and
	 * add opens PersonAddTabActivity. Tapping the blank area closes the popup.
	 */
	private class PersonViewAdapter implements ViewAdapter,OnClickListener,
			OnItemClickListener{
		private View mContentView;
		
		@Override
		public View getView(View convertView, ViewGroup parent,
				Object... viewParams) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),
						R.layout.case_layout_selecteuser);
			}
			// Listeners are re-attached on every call. The view is kept in mContentView for
			// showSubview1, showSubview2 and replaceAllUser.
			convertView.findViewById(R.id.blank).setOnClickListener(this);
			convertView.findViewById(R.id.arround).setOnClickListener(this);
			convertView.findViewById(R.id.lookup).setOnClickListener(this);
			convertView.findViewById(R.id.add).setOnClickListener(this);
			mContentView = convertView;
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The cancle and close listeners are attached later, in showSubview1 and showSubview2.
			if(id == R.id.blank || id == R.id.cancle || id == R.id.close){
				SimpleViewActivityPlugin.get(mActivity).hide();
			}else if(id == R.id.arround){
				showSubview1();
			}else if(id == R.id.lookup){
				showSubview2();
			}else if(id == R.id.add){
				SimpleViewActivityPlugin.get(mActivity).hide();
				// The launch code is keyed by the header id, so the result can be matched back to
				// this field.
				SystemUtils.launchActivityForResult(mActivity, PersonAddTabActivity.class, 
						mActivity.registerLaunchCode(mInfoItem.getId()));
			}
		}
		
		private void showSubview1(){
			if(mContentView != null){
				mContentView.findViewById(R.id.arround).setSelected(true);
				mContentView.findViewById(R.id.lookup).setSelected(false);
				mContentView.findViewById(R.id.add).setSelected(false);
				View subview = mContentView.findViewById(R.id.subviw_1);
				View vInput = subview.findViewById(R.id.input);
				vInput.setVisibility(View.GONE);
				vInput = subview.findViewById(R.id.title);
				vInput.setVisibility(View.VISIBLE);
				
				FrameLayout.LayoutParams params;
				// Reusing existing params needs the subview's parent layout params to be
				// FrameLayout params, or the cast throws.
				if(subview.getLayoutParams() != null){
					params = (android.widget.FrameLayout.LayoutParams) subview.getLayoutParams();
				}else{
					params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
				}
				// Half the screen height; for example, 1920 px gives 960 px.
				params.height = WQApplication.getScreenHeight()/2;
				subview.setLayoutParams(params);
				subview.findViewById(R.id.cancle).setOnClickListener(this);
				ListView lv = (ListView) subview.findViewById(R.id.list);
				// Each tab switch installs a fresh adapter with the current persons preselected,
				// so earlier results are dropped.
				PersonAdapter pa = new PersonAdapter(true);
				pa.setMultiSelectMode();
				pa.addAllSelectItem(mPersons);
				lv.setAdapter(pa);
				lv.setOnItemClickListener(this);
				
				mActivity.showXProgressDialog();
				// Results arrive in onGetLocationFinished after a fix or after the 30000 ms
				// timeout.
				XLocationManager.requestGetLocation(CustomFieldLayoutLitigant.this,
						new LocateParamBuilder()
						.setAutoClear(true)
						.setTimeOut(30000)
						.setNeedDesc(WQApplication.mIsNeedDesc));
			}
		}
		/**
		 * Reuses the same subviw_1 panel with the input shown and the title made invisible, which
		 * keeps its space. The height is not changed and no location is requested.
		 */
		public void showSubview2(){
			if(mContentView != null){
				mContentView.findViewById(R.id.arround).setSelected(false);
				mContentView.findViewById(R.id.lookup).setSelected(true);
				mContentView.findViewById(R.id.add).setSelected(false);
				View subview = mContentView.findViewById(R.id.subviw_1);
				View vInput = subview.findViewById(R.id.input);
				vInput.setVisibility(View.VISIBLE);
				vInput = subview.findViewById(R.id.title);
				vInput.setVisibility(View.INVISIBLE);
				
				subview.findViewById(R.id.close).setOnClickListener(this);
				//search
				final EditText search = (EditText) mContentView.findViewById(R.id.search);
				// Any editor action pushes a search when the text is not empty. The keyboard is
				// toggled either way, and returning true consumes the action.
				search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						String sSearch = search.getText().toString();
						
						if(!TextUtils.isEmpty(sSearch)){
							Map<String, Object> mapParams = new HashMap<String, Object>();
							mapParams.put("search", sSearch);
							mActivity.pushEvent("/cases/litigant/list",mapParams);
						}
						
						InputMethodManager imm = (InputMethodManager)search.getContext().getSystemService(
	                            Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						return true;
					}
				});
				ListView lv = (ListView) subview.findViewById(R.id.list);
				lv.setOnItemClickListener(this);
				PersonAdapter pa = new PersonAdapter(true);
				pa.setMultiSelectMode();
				pa.addAllSelectItem(mPersons);
				lv.setAdapter(pa);
				search.requestFocus();
				//延迟弹出键盘
				search.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)search.getContext().getSystemService(
		                        Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(search,InputMethodManager.SHOW_FORCED);
					}
				}, 10);
			}
		}
		
		/**
		 * Fills whichever adapter the last tab switch installed. Results that arrive before any
		 * adapter is set are dropped.
		 */
		public void replaceAllUser(List<Person> list){
			ListView lv = (ListView) mContentView.findViewById(R.id.list);
			ListAdapter adapter = lv.getAdapter();
			if(adapter != null){
				((SetBaseAdapter<Person>)adapter).replaceAll(list);
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap closes the popup and adds only that person. addPerson ignores a person who is
			// already selected.
			SimpleViewActivityPlugin.get(mActivity).hide();
			Object item = parent.getItemAtPosition(position);
			if(item != null && item instanceof Person){
				addPerson((Person) item);
			}
		}
		
		
	}
	
	/**
	 * Wraps another row provider in a FrameLayout: child 0 is the wrapped row and child 1 is a
	 * close image at the top right. The row never reports as blank.
	 */
	private static class XFillItemViewProviderWrapper implements FillItemViewProvider,BlankChecker{

		private FillItemViewProvider mProviderWrapper;
		private OnClickListener mXOnClickListener;

		public XFillItemViewProviderWrapper(
				FillItemViewProvider wrapper,
				OnClickListener listener) {
			mProviderWrapper = wrapper;
			mXOnClickListener = listener;
		}

		@Override
		public View getView(int itemType, InfoItem item, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			if (convertView == null) {
				convertView = new FrameLayout(parent.getContext());
			}
			FrameLayout layout = (FrameLayout) convertView;
			// One child or fewer means a fresh layout, so both children are built. Otherwise the
			// existing child 0 is rebound through the wrapped provider.
			if (layout.getChildCount() <= 1) {
				// add fill item view
				View xView = mProviderWrapper.getView(itemType, item, null,
						layout, adapter);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(xView, 0, flp);
				// The 20 dp padding on the left, top and right enlarges the image's touch area; at
				// density 2 it is 40 px.
				int minHeight = SystemUtils.dipToPixel(parent.getContext(), 20);
				// add close button
				ImageView xImageView = new ImageView(parent.getContext());
				xImageView.setPadding(minHeight, minHeight, minHeight, 0);
				xImageView.setImageResource(R.drawable.bt_closeblue);
				flp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				flp.gravity = Gravity.RIGHT | Gravity.TOP;
				layout.addView(xImageView, flp);
			} else {
				// update real view
				mProviderWrapper.getView(itemType, item, layout.getChildAt(0),
						layout, adapter);
			}
			// Rebinding the listener on each call makes a recycled view remove the person of the
			// current wrapper.
			layout.getChildAt(1).setOnClickListener(mXOnClickListener);
			return convertView;
		}

		@Override
		public boolean isBlank(InfoItemAdapter adapter, InfoItem infoItem,
				int itemPosition) {
			return false;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if(o == null || !(o instanceof XFillItemViewProviderWrapper)){
				return false;
			}
			// Two wrappers around equal providers compare equal, whatever their listeners.
			return ((XFillItemViewProviderWrapper) o).mProviderWrapper
					.equals(mProviderWrapper);
		}
	}
	
	/**
	 * Rows show the name, violation count, distance, card code and selection state.
	 */
	private static class PersonAdapter extends SetBaseAdapter<Person>{

		private boolean showdirct = true;
		
		public PersonAdapter(boolean showdirct){
			this.showdirct = showdirct;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(),
					R.layout.case_person_adapter);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			Person person = (Person) getItem(position);
			vh.name.setText(person.name);
			vh.name.requestLayout();
			// Clearing the text otherwise stops a recycled row from keeping a previous count.
			if(person.illegal_num > 0){
				vh.info.setText(vh.info.getResources().getString(R.string.case_breaklawtimes,
						person.illegal_num));
			}else{
				vh.info.setText("");
			}
			
			if(showdirct){
				// Under 1000 it is shown in metres; otherwise in km with one decimal. For example,
				// 999 gives "999m" and 1500 gives "1.5km".
				if(person.distance < 1000){
					vh.direct.setText(person.distance + "m");
				}else{
					vh.direct.setText(String.format("%.1f", ((float)person.distance)/ 1000f) + "km");
				}
				vh.direct.setVisibility(View.VISIBLE);
			}else{
				vh.direct.setVisibility(View.INVISIBLE);
			}
			vh.check.setTag(person);
			vh.head.setTag(person);
			// Selection comes from the set that addAllSelectItem prefilled with the current
			// persons.
			vh.check.setSelected(isSelected(person));
			vh.tvCard.setText(WUtils.getString(R.string.case_card_code)+": "+person.card);
			return convertView;
		}
		
		public static class ViewHolder{
			@ViewInject(idString="check")
			public ImageView check;
			@ViewInject(idString="direct")
			public TextView direct;
			@ViewInject(idString="head")
			public ImageView head;
			@ViewInject(idString="info")
			public TextView info;
			@ViewInject(idString="name")
			public TextView name;
			@ViewInject(idString="tvCard")
			public TextView tvCard;
		}
	}
	
}
