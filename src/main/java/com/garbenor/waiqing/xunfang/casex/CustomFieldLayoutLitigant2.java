/*
 * Lays out a litigant custom field inside an info-item form and keeps the list of chosen persons
 * for it. On the first layout it builds a collapsible group title item and a hideable section of
 * chosen-person rows; in fill mode it also adds an "add" placeholder row. Persons are picked in a
 * popup with a nearby tab and a name-search tab, which push paged list events whose replies come
 * back through onHandleEventEnd and are routed by event code to the active tab. Every change to
 * the selection goes through addPerson, removePerson or replaceAll, which redraw the title item
 * and toggle the placeholder row. On submit the selection is sent as an id array online, or as
 * full JSON objects offline. onAttachActivity must run before onLayoutFieldLayout, because it
 * creates the popup adapter that layout uses.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.linearlistview.LinearListView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.ui.SimpleViewActivityPlugin;
import com.garbenor.common.ui.SimpleViewActivityPlugin.OnDismissListener;
import com.garbenor.common.ui.SimpleViewActivityPlugin.ViewAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.ActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.XEndlessAdapter.OnLoadMoreListener;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.field.FieldAnnotation;
import com.garbenor.infoitem.BlankViewProvider;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.GroupTitleViewProvider.ExpandListener;
import com.garbenor.infoitem.GroupTitleViewProvider.ViewSetter;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.infoitem.InfoItemActivity.EmptyChecker;
import com.garbenor.infoitem.InfoItemActivity.OnItemClickedPlugin;
import com.garbenor.infoitem.WitheDefaultInfoItemViewProvider;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.OnGetLocationListener;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.litigant.LitigantDetailTabActivity;
import com.garbenor.waiqing_xunfang.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity sends clicks, event replies, location results, activity results, fill values
 * and empty checks to this one object through the interfaces listed here.
 */
public class CustomFieldLayoutLitigant2 extends CustomFieldLayoutActivityPlugin implements 
	FillActivity.FillDataContextHttpValueProvider,OnClickListener,ActivityEventHandler,
	OnGetLocationListener,EmptyChecker,FieldsBaseActivity.InfoItemChildViewClickHandler,
	InfoItemActivity.InfoItemActivityResultHandlerPlugin,com.garbenor.infoitem.FillActivity.OfflineHttpValueProvider,
	OnItemClickedPlugin{

	/**
	 * Copied from field.subtype on the first layout; "choose_single" makes the popup lists
	 * single-select and blocks a second pick.
	 */
	private String 	mSubType;
	/**
	 * The group title item; its id keys notifyInfoItemChanged and the launch code, so
	 * notifyDataSetChanged depends on the first layout having set it.
	 */
	InfoItem		mInfoItem;
	/**
	 * Row columns parsed from child_filed_data people/company; while empty, rows fall back to the
	 * annotated fields of Person.
	 */
	List<CustomField> mPersonFields = Collections.emptyList();
	List<CustomField> mCompanyFields = Collections.emptyList();
	/**
	 * Ids parsed from data_source_range; for a litigant_anjian source, an empty list here blocks
	 * choosing with a toast.
	 */
	List<String>		mDataSourceRanges = Collections.emptyList();
	
	/**
	 * Wraps the person rows so collapsing the group title hides them without clearing the
	 * selection.
	 */
	HideableAdapterWrapper mGroupAdapter;
	/**
	 * Created only in fill mode and shown only while no person is chosen.
	 */
	InfoItemAdapter 	mEmptyAdapter;
	
	PersonViewAdapter	mPersonViewAdapter;
	PersonInfoAdapter	mPersonInfoAdapter;
	/**
	 * Latest fix, or the last known location when the callback gives none; while it stays null,
	 * nearby requests are not sent.
	 */
	XLocation			mLocation;
	
	GroupTitleViewProvider mGroupTitleViewProvider;
	/**
	 * Re-read on every layout; "litigant_anjian" hides the add tab and restricts choices to id
	 * ranges.
	 */
	private String		data_source;

	/**
	 * Registers runners that parse Person lists for the nearby and search events, and routes both
	 * replies to this plugin, which forwards them to the popup.
	 */
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		
		mPersonViewAdapter = new PersonViewAdapter(activity);
		
		final String event = "/cases/litigant/choose";
		final String event_list = "/cases/litigant/list";
		AndroidEventManager.getInstance().registerEventRunner(event, new SimpleGetListRunner(event, Person.class));
		AndroidEventManager.getInstance().registerEventRunner(event_list, new SimpleGetListRunner(event_list, Person.class));
		mActivity.registerActivityEventHandler(event_list, this);
		mActivity.registerActivityEventHandler(event, this);
	}
	
	/**
	 * Pairs with onAttachActivity: stops any pending location callback so it cannot fire after the
	 * activity is gone, and unregisters both event handlers.
	 */
	protected void onDestroy() {
		super.onDestroy();
		XLocationManager.cancelLocationListener(this);
		
		mActivity.unregisterActivityEventHandler("/cases/litigant/list", this);
		mActivity.unregisterActivityEventHandler("/cases/litigant/choose", this);
	}
	
	/**
	 * A null item means first layout and creates the title item, the adapters and the sections
	 * once; later calls with the existing item only refresh its properties, the column definitions
	 * and the data.
	 */
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem item, final CustomField field) {
		if(item == null){
			item = CustomFieldHelper.buildInfoItem(field);
			mSubType = field.subtype;
			mInfoItem = item;
			// Keyed by the item id, so that building the submission calls onBuildFillHttpValue for
			// this field.
			if(mActivity instanceof com.garbenor.infoitem.FillActivity){
				((com.garbenor.infoitem.FillActivity)mActivity).registerFillDataContextHttpValueProvider(item.getId(), this);
			}
			
			mPersonInfoAdapter = new PersonInfoAdapter(this,mActivity.isFill());
			mGroupAdapter = new HideableAdapterWrapper(mPersonInfoAdapter);
			
			// Expanding or collapsing the title toggles the visibility of the person rows through
			// mGroupAdapter.
			item.viewProvider(mGroupTitleViewProvider = new GroupTitleViewProvider(new ExpandListener() {
				
				@Override
				public void onExpandChanged(boolean expand) {
					mGroupAdapter.setIsShow(expand);
				}
			},this).setViewSetter(new ViewSetter() {
				
				@Override
				public void onSetView(int id, InfoItem infoItem, View view,	SimpleViewHolder viewHolder) {
					if(mActivity.isFill()){
						// single choice: the add button is hidden once a person is chosen
						if(isSingleChoose(field)){
							viewHolder.findView(R.id.ivPlus).setVisibility(getPersons().size() > 0 ? View.GONE : View.VISIBLE);
						}
					}else{
						viewHolder.findView(R.id.ivPlus).setVisibility(View.GONE);
					}
				}
			}));
			mActivity.addInfoItem(item, null);
			// In fill mode a tappable row showing the field alias opens the chooser through
			// onHandleChildViewClicked, followed by a blank spacer row.
			if(mActivity.isFill()){
				mEmptyAdapter = mActivity.addInfoItemAdapter().setDefaultViewProvider(new WitheDefaultInfoItemViewProvider());
				mEmptyAdapter.addItem(new InfoItem(field.getAlias()).arrowResId(R.drawable.case_bt_parties).childViewClickHandler(this));
				// A random id keeps the spacer's id distinct from every other item.
				mEmptyAdapter.addItem(new InfoItem(UUID.randomUUID().toString()).viewProvider(new BlankViewProvider()));
			}
			// The person rows form their own section, separate from the title item.
			mActivity.getSectionAdapter().addSection(mGroupAdapter);
		}
		CustomFieldHelper.setInfoItem(item, field);
		
		// The popup's add tab depends on the source, so its visibility is refreshed on each
		// layout.
		data_source = field.mPropertys.getStringValue("data_source");
		mPersonViewAdapter.onSourceDataLoad();
		
		// Parse failures are swallowed, so each list keeps its previous value (the empty list on
		// the first layout).
		try {
			mPersonFields = JsonParseUtils.parseArrays(field.mPropertys.getJSONObject("child_filed_data").getJSONArray("people"), CustomField.class);
			mCompanyFields = JsonParseUtils.parseArrays(field.mPropertys.getJSONObject("child_filed_data").getJSONArray("company"), CustomField.class);
		} catch (Exception e) {
		
		}
		try {
			mDataSourceRanges = JsonParseUtils.parseStringArray(field.mPropertys.getJSONArray("data_source_range"));
		} catch (Exception e) {
		}
		
		// Saved data replaces the rows without animation; for example, a data array of two person
		// objects gives two rows and an expanded group.
		if(CustomFieldHelper.isDataNotEmpty(field)){
			try {
				mPersonInfoAdapter.clear();
				if(field.mPropertys.hasValue("data")){
					Collection<Person> persons = JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"), Person.class);
					replaceAll(persons,false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
		
		return item;
	}
	
	/**
	 * Checks a given field's subtype, which is needed inside the view setter closure; the
	 * no-argument overload uses the subtype stored at the first layout.
	 */
	public boolean isSingleChoose(CustomField field){
		return "choose_single".equals(field.subtype);
	}
	
	public boolean isSingleChoose(){
		return "choose_single".equals(mSubType);
	}
	
	/**
	 * A required-field check treats the field as empty while no person is chosen.
	 */
	@Override
	public boolean checkEmpty(InfoItem item) {
		return mPersonInfoAdapter.isEmpty();
	}
	
	public boolean isAnJianSource(){
		return "litigant_anjian".equals(data_source);
	}
	
	/**
	 * Choosing is allowed only in fill mode. For a litigant_anjian source it looks up the plugin
	 * registered under id "litigant". If that plugin has neither chosen persons nor ranges, or the
	 * lookup throws, the result falls to this plugin's own range check, which shows a toast and
	 * returns false when no range is set. Every other source may always choose.
	 */
	public boolean canChoose(){
		if(mActivity.isFill()){
			if(isAnJianSource()){
				try {
					Collection<CustomFieldLayoutLitigant2> plugins = mActivity.getIdPlugins("litigant",CustomFieldLayoutLitigant2.class);
					CustomFieldLayoutLitigant2 litigant = plugins.iterator().next();
					if(litigant.getDataSourceRanges().isEmpty()){
						return checkDataSourceRanges();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return checkDataSourceRanges();
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Has the side effect of showing a toast when it returns false.
	 */
	public boolean checkDataSourceRanges(){
		if(mDataSourceRanges == null || mDataSourceRanges.isEmpty()){
			ToastManager.getInstance().show(R.string.case_litigant_choose_tip);
			return false;
		}
		return true;
	}
	
	/**
	 * Prefers the "litigant" plugin's chosen ids or configured range, then this plugin's own
	 * range, and otherwise returns an empty list. The result is sent as choosed_ids to filter the
	 * popup lists.
	 */
	public Collection<String> getCanChooseDataSourceRanges(){
		try {
			Collection<CustomFieldLayoutLitigant2> plugins = mActivity.getIdPlugins("litigant",CustomFieldLayoutLitigant2.class);
			CustomFieldLayoutLitigant2 litigant = plugins.iterator().next();
			Collection<String> ranges = litigant.getDataSourceRanges();
			if(!ranges.isEmpty()){
				return ranges;
			}
			if(mDataSourceRanges != null){
				return mDataSourceRanges;
			}
		} catch (Exception e) {
			if(mDataSourceRanges != null){
				return mDataSourceRanges;
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Handles the title's add button and, from the person rows, the delete icon and the row body;
	 * each row view carries its Person as its tag, set in PersonInfoAdapter.getView.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ivPlus){
			onAddPersonClicked(v);
		}else if(id == R.id.ivX){
			Person person = (Person)v.getTag();
			if(person != null){
				removePerson(person);
			}
		}else if(id == R.id.layoutItem){
			Person person = (Person)v.getTag();
			if(person != null){
				launchPersonDetail(person);
			}
		}
	}

	/**
	 * Returning true marks a tap on a Person as handled, so the host does no default handling.
	 */
	@Override
	public boolean onItemClicked(AdapterView<?> parent, Object item, View view) {
		if(item instanceof Person){
			launchPersonDetail((Person)item);
			return true;
		}
		return false;
	}

	@Override
	public void onHandleChildViewClicked(InfoItem infoItem, int index, View v) {
		onAddPersonClicked(v);
	}
	
	/**
	 * Hides the keyboard, shows the shared popup with this field's content, then opens the nearby
	 * tab, which starts the location request.
	 */
	protected void onAddPersonClicked(View v){
		if(canChoose()){
			WUtils.hideInputSoft(mActivity);
			
			SimpleViewActivityPlugin.get(mActivity).setViewAdapter(mPersonViewAdapter).show();
	
			mPersonViewAdapter.showSubview1();
		}
	}
	
	/**
	 * Keeps the title's arrow state and the visibility of the rows in step.
	 */
	public void setExpand(boolean expand){
		mGroupTitleViewProvider.setExpand(expand);
		mGroupAdapter.setIsShow(expand);
	}
	
	/**
	 * isAni selects an animated redraw; the layout path passes false.
	 */
	public void replaceAll(Collection<Person> persons,boolean isAni){
		setExpand(true);
		mPersonInfoAdapter.replaceAll(persons);
		notifyDataSetChanged(isAni);
	}
	
	/**
	 * Expands the group so the change is visible; contains uses Person.equals, so a person already
	 * chosen only triggers a toast.
	 */
	public void addPerson(Person person){
		setExpand(true);
		
		if(getPersons().contains(person)){
			ToastManager.getInstance().show(R.string.case_toast_choose_in);
			return;
		}
		
		mPersonInfoAdapter.addItemWithoutAnim(person);
		notifyDataSetChanged();
	}
	
	public void removePerson(Person person){
		mPersonInfoAdapter.removeItem(person);
		notifyDataSetChanged();
	}

	protected void notifyDataSetChanged(){
		notifyDataSetChanged(true);
	}
	
	/**
	 * Redraws the title item, which also re-evaluates the single-choice add button, and shows the
	 * placeholder row only when the selection is empty.
	 */
	protected void notifyDataSetChanged(boolean isAni){
		mActivity.notifyInfoItemChanged(mInfoItem.getId(),isAni);
		if(mEmptyAdapter != null){
			mEmptyAdapter.setIsShow(mPersonInfoAdapter.isEmpty());
		}
	}
	
	/**
	 * Posts only ids; for example, two persons with ids "a" and "b" give ["a","b"] under fieldId,
	 * and no selection gives [].
	 */
	@Override
	public void onBuildFillHttpValue(String fieldId, DataContext targetDataContext, Propertys p) {
		JSONArray jsonArray = new JSONArray();
		for(Person person : getPersons()){
			jsonArray.put(person.getId());
		}
		p.put(fieldId, jsonArray);
	}

	/**
	 * Popup list replies go to the popup adapter; a successful edit event adds the person returned
	 * by the event.
	 */
	@Override
	public void onHandleEventEnd(Event event, BaseActivity sender) {
		if(event.isEventCode("/cases/litigant/choose")
				|| event.isEventCode("/cases/litigant/list")){
			if(mPersonViewAdapter != null){
				mPersonViewAdapter.onHandleEventEnd(event, sender);
			}
		}else if(event.isEventCode("/cases/litigant/edit")){
			if(event.isSuccess()){
				Person person = event.findReturnParam(Person.class);
				addPerson(person);
			}
		}
	}

	/**
	 * The result intent carries a DataContext under "result" whose object is the Person to add.
	 */
	@Override
	public void onHandleActivityResult(int requestCode, InfoItem infoItem,
			Intent data) {
		DataContext dataContext = (DataContext)data.getSerializableExtra("result");
		if(dataContext != null && dataContext.object != null){
			Person person = (Person)dataContext.object;
			addPerson(person);
		}
	}
	
	/**
	 * Read-only view of the rows; it is empty before the first layout creates the adapter.
	 */
	public Collection<Person> getPersons(){
		if(mPersonInfoAdapter != null){
			return Collections.unmodifiableCollection(mPersonInfoAdapter.getAllItem());
		}
		return Collections.emptyList();
	}
	
	/**
	 * The detail screen needs both the id and the type, because persons and companies share this
	 * model.
	 */
	public void launchPersonDetail(Person person){
		Bundle bundle = new BundleBuilder()
		.putString("id", person.getId())
		.putString("type", person.type)
		.build();
		SystemUtils.launchActivity(mActivity, LitigantDetailTabActivity.class, bundle);
	}

	/**
	 * Stores the location before forwarding, because ChildTab reads mLocation rather than its own
	 * argument.
	 */
	@Override
	public void onGetLocationFinished(XLocation location, boolean success) {
		if(location != null){
			mLocation = location;
		}else{
			mLocation = XLocationManager.getLastKnownLocation();
		}
		
		if(mPersonViewAdapter != null){
			mPersonViewAdapter.onGetLocationFinished( location, success);
		}
	}

	/**
	 * Stores each whole person plus an explicit id so offline data can rebuild the rows; a person
	 * whose conversion throws is left out of the array.
	 */
	@Override
	public void onBuildOfflineHttpValue(String fieldId, DataContext targetDataContext, Propertys p) {
		JSONArray jsonArray = new JSONArray();
		for(Person person : getPersons()){
			try {
				JSONObject jo = JsonParseUtils.itemToJSONObject(person);
				jo.put("id", person.getId());
				jsonArray.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		p.put(fieldId, jsonArray);
	}
	
	/**
	 * Content of the shared popup. One instance is built per plugin in onAttachActivity, and it
	 * swaps between the nearby tab and the search tab, which share the same subview and list.
	 */
	private class PersonViewAdapter implements ViewAdapter,OnClickListener,OnDismissListener,ActivityEventHandler{

		View	 mContentView;
		public PersonViewAdapter(BaseActivity activity){
			// Registers with the activity's shared popup plugin, so dismissing the popup runs
			// onDismiss.
			SimpleViewActivityPlugin.get(activity).setOnDismissListener(this);
			mContentView = SystemUtils.inflate(activity, R.layout.case_layout_selecteuser);
			mContentView.findViewById(R.id.blank).setOnClickListener(this);
			mContentView.findViewById(R.id.arround).setOnClickListener(this);
			mContentView.findViewById(R.id.lookup).setOnClickListener(this);
			mContentView.findViewById(R.id.add).setOnClickListener(this);
		}
		
		/**
		 * A litigant_anjian source hides the add tab, so only existing persons can be chosen.
		 */
		public void onSourceDataLoad(){
			mContentView.findViewById(R.id.add).setVisibility(isAnJianSource() ? View.GONE : View.VISIBLE);
		}

		@Override
		public View getView(View convertView, ViewGroup parent, Object... tag) {
			return mContentView;
		}
		
		/**
		 * blank and the close buttons dismiss, arround and lookup switch tabs, and add opens the
		 * new-person screen and closes the popup.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.blank || id == R.id.close1 || id == R.id.close){
				hide();
			}else if(id == R.id.arround){
				showSubview1();
			}else if(id == R.id.lookup){
				showSubview2();
			}else if(id == R.id.add){
				// The request code is registered against the title item's id, so the result comes
				// back to onHandleActivityResult.
				SystemUtils.launchActivityForResult(mActivity, PersonAddTabActivity.class,
						mActivity.registerLaunchCode(mInfoItem.getId()));
				hide();
			}
		}
		
		/**
		 * Only the nearby tab uses location, so the search tab is never told.
		 */
		public void onGetLocationFinished(XLocation location, boolean success){
			if(childTab1 != null){
				childTab1.onGetLocationFinished(location, success);
			}
		}
		
		/**
		 * Clears the keyboard, the progress dialog and the pending location request however the
		 * popup was closed.
		 */
		public void onDismiss(SimpleViewActivityPlugin p) {
			hideSoftInputFromWindow();
			mActivity.dismissXProgressDialog();
			XLocationManager.cancelLocationListener(CustomFieldLayoutLitigant2.this);
			mActivity.unregisterActivityEventHandler("/cases/litigant/list", this);
		}
		
		/**
		 * Cancels location first so a late fix cannot refresh a list that is no longer shown.
		 */
		public void hide(){
			XLocationManager.cancelLocationListener(CustomFieldLayoutLitigant2.this);
			SimpleViewActivityPlugin.get((BaseActivity)mActivity).hide();
		}
		
		private ChildTab childTab1;
		private ChildTab2 childTab2;
		
		/**
		 * A new tab object on each switch resets the paging, the adapter and the pending events.
		 */
		private void showSubview1(){
			if(mContentView != null){
				childTab1 = new ChildTab();
				childTab1.show();
			}
		}
		
		/**
		 * Cancels the nearby tab's progress and location request, then detaches the previous
		 * search tab's watcher and pending debounce callback from the shared EditText so the old
		 * tab stops sending requests.
		 */
		public void showSubview2(){
			mActivity.dismissXProgressDialog();
			XLocationManager.cancelLocationListener(CustomFieldLayoutLitigant2.this);
			
			if(mContentView != null){
				if(childTab2 != null){
					childTab2.mEditText.removeTextChangedListener(childTab2);
					childTab2.mEditText.removeCallbacks(childTab2);
				}
				childTab2 = new ChildTab2();
				childTab2.show();
			}
		}
		
		/**
		 * The hide call is posted so it runs after the focus change has been handled.
		 */
		protected void hideSoftInputFromWindow(){
			if(mContentView != null){
				final EditText editText = (EditText)mContentView.findViewById(R.id.search);
				if(editText != null){
					editText.clearFocus();
					mActivity.unregisterEditTextForClickOutSideHideIMM(editText);
					editText.post(new Runnable() {
						
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
					});
				}
			}
		}
		
		/**
		 * Search replies go to childTab2 and nearby replies to childTab1, because the two tabs
		 * push different event codes.
		 */
		@Override
		public void onHandleEventEnd(Event event, BaseActivity sender) {
			if(event.isEventCode("/cases/litigant/list")){
				if(childTab2 != null){
					childTab2.onHandleEventEnd(event, sender);
				}
			}else if(event.isEventCode("/cases/litigant/choose")){
				if(childTab1 != null){
					childTab1.onHandleEventEnd(event, sender);
				}
			}
		}
		
		public void replaceAllUser(List<Person> list){
			ListView listView = (ListView)mContentView.findViewById(R.id.list);
			ListAdapter listAdapter = listView.getAdapter();
			if(listAdapter != null){
				((SetBaseAdapter)listAdapter).replaceAll(list);
			}
		}
		
		// "Nearby" tab: lists persons around the current location
		private class ChildTab implements OnItemClickListener,OnClickListener{
			/**
			 * mHttpPageParam null means the first page; the two events tell a reply that replaces
			 * the list from one that appends to it.
			 */
			PersonAdapter		mPersonAdapter;
			XEndlessAdapter		mXEndlessAdapter;
			HttpPageParam		mHttpPageParam;
			Event				mRefreshEvent;
			Event				mLoadMoreEvent;
			
			/**
			 * The select mode follows the field subtype.
			 */
			public PersonAdapter createPersonAdapter(boolean showdirect){
				PersonAdapter pa =  new PersonAdapter(showdirect,this);
				if(isSingleChoose()){
					pa.setSingleSelectMode();
				}else{
					pa.setMultiSelectMode();
				}
				mPersonAdapter = pa; 
				return pa;
			}
			
			/**
			 * Sizes the subview to half the screen height (for example, 1920 gives 960),
			 * pre-selects the current persons, then shows progress and asks for a location with a
			 * 30-second timeout; the list is filled when the fix arrives.
			 */
			public void show(){
				mContentView.findViewById(R.id.arround).setSelected(true);
				mContentView.findViewById(R.id.lookup).setSelected(false);
				mContentView.findViewById(R.id.add).setSelected(false);
				View view = mContentView.findViewById(R.id.subviw_1);
				view.findViewById(R.id.input).setVisibility(View.GONE);
				view.findViewById(R.id.title).setVisibility(View.VISIBLE);
				view.findViewById(R.id.close1).setOnClickListener(PersonViewAdapter.this);
				
				FrameLayout.LayoutParams lp;
				if(view.getLayoutParams() != null){
					lp = (FrameLayout.LayoutParams)view.getLayoutParams();
				}else{
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
					lp = new FrameLayout.LayoutParams(-1, -2);
				}
				lp.height = WQApplication.getScreenHeight()/2;
				view.setLayoutParams(lp);
				
				ListView listView = (ListView)view.findViewById(R.id.list);
				PersonAdapter adapter = createPersonAdapter(true);
				adapter.addAllSelectItem(getPersons());
				mXEndlessAdapter = new XEndlessAdapter(mActivity, adapter);
				mXEndlessAdapter.hideBottomView();
				mXEndlessAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onStartLoadMore(XEndlessAdapter adapter) {
						// Loading more pushes without a progress dialog, and stores the event so
						// its reply is appended.
						mLoadMoreEvent = mActivity.pushEventNoProgress("/cases/litigant/choose", buildLocationHttpValues());
					}
				});
				listView.setAdapter(mXEndlessAdapter);
				listView.setOnItemClickListener(this);

				mActivity.showXProgressDialog();
				XLocationManager.requestGetLocation(CustomFieldLayoutLitigant2.this,
					new XLocationManager.LocateParamBuilder().setAutoClear(true).setTimeOut(30000).setNeedDesc(WQApplication.mIsNeedDesc));
			}
			
			/**
			 * The offset comes from the last page reply, or is "0" when no page has been loaded
			 * yet.
			 */
			public HashMap<String,String> buildHttpValues(){
				HttpMapValueBuilder builder = new HttpMapValueBuilder()
						.put("offset", mHttpPageParam != null ? mHttpPageParam.getOffset() : "0");
				HashMap<String, String> map = builder.build();
				onBuildHttpValues(map);
				return map;
			}
			
			/**
			 * For a litigant_anjian source, the request is limited to the ids from
			 * getCanChooseDataSourceRanges.
			 */
			protected void onBuildHttpValues(HashMap<String, String> values){
				if(isAnJianSource()){
					values.put("choosed_ids", CaseUtils.buildHttpIds(getCanChooseDataSourceRanges()));
				}
			}
			
			/**
			 * Adds lat and lng only when a location is known.
			 */
			public HashMap<String,String> buildLocationHttpValues(){
				HashMap<String, String> map = new HttpMapValueBuilder()
						.putAll(buildHttpValues())
						.build();
				if(mLocation != null){
					map.put("lat", String.valueOf(mLocation.getLatitude()));
					map.put("lng", String.valueOf(mLocation.getLongitude()));
				}
				return map;
			}
			
			/**
			 * Dropping the page param restarts at offset "0", and the stored event marks its reply
			 * as a replacement.
			 */
			public void requestRefresh(){
				mHttpPageParam = null;
				mRefreshEvent = mActivity.pushEvent("/cases/litigant/choose", buildLocationHttpValues());
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
			
			/**
			 * Refreshes only when the outer callback has left a location (actual or last known).
			 */
			public void onGetLocationFinished(XLocation location, boolean success){
				mActivity.dismissXProgressDialog();
				if(mLocation != null){
					requestRefresh();
				}
			}

			/**
			 * Any successful reply updates the offset and hasMore; the reply then replaces the
			 * list or is appended to it, depending on which stored event it matches, and other
			 * replies change no rows.
			 */
			public void onHandleEventEnd(Event event, BaseActivity sender) {
				if(event.isSuccess()){
					HttpPageParam pageParam = event.findReturnParam(HttpPageParam.class);
					if(pageParam != null){
						mHttpPageParam = pageParam;
						if(mXEndlessAdapter != null){
							mXEndlessAdapter.setHasMore(pageParam.hasMore());
						}
					}
					if(event.equals(mRefreshEvent)){
						mPersonAdapter.replaceAll(event.findReturnParam(List.class));
					}else if(event.equals(mLoadMoreEvent)){
						mXEndlessAdapter.endLoad();
						mPersonAdapter.addAll(event.findReturnParam(List.class));
					}
				}
			}

			/**
			 * The check icon toggles selection and mirrors it into the field's chosen list at
			 * once; the head icon opens the detail screen.
			 */
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.check){
					Object tag = v.getTag();
					if(tag != null && tag instanceof Person){
						Person person = (Person)tag;
						if(mPersonAdapter.isSelected(person)){
							mPersonAdapter.removeSelectItem(person);
							removePerson(person);
						}else{
							// Under single choice, a second person cannot be added until the first
							// is removed.
							if(isSingleChoose() && getPersons().size() > 0){
								ToastManager.getInstance().show(v.getContext().getString(R.string.case_choose_person_max,"1"));
								return;
							}
							mPersonAdapter.addSelectItem(person);
							addPerson(person);
						}
					}
				}else if(id == R.id.head){
					Object tag = v.getTag();
					if(tag != null && tag instanceof Person){
						Person person = (Person)tag;
						launchPersonDetail(person);
					}
				}
			}
		}
		
		// "Search" tab: looks persons up by name
		private class ChildTab2 extends ChildTab implements TextWatcher,Runnable{

			/**
			 * Reuses the paging and selection logic of ChildTab but queries by name through the
			 * list event instead of by location.
			 */
			EditText	mEditText;
			
			/**
			 * Combines the trimmed search text with the offset and, for a litigant_anjian source,
			 * choosed_ids.
			 */
			public Object buildSearchHttpValues(EditText editTxt){
				return new HttpMapValueBuilder()
						.put("name", SystemUtils.getTrimText(editTxt))
						.putAll(buildHttpValues())
						.build();
			}
			
			/**
			 * Shows the search input instead of the title, makes no location request, and loads at
			 * once with the current text.
			 */
			public void show(){
				mContentView.findViewById(R.id.arround).setSelected(false);
				mContentView.findViewById(R.id.lookup).setSelected(true);
				mContentView.findViewById(R.id.add).setSelected(false);
				
				View view = mContentView.findViewById(R.id.subviw_1);
				view.findViewById(R.id.input).setVisibility(View.VISIBLE);
				view.findViewById(R.id.title).setVisibility(View.INVISIBLE);
				
				view.findViewById(R.id.close).setOnClickListener(PersonViewAdapter.this);
				
				mEditText = (EditText)mContentView.findViewById(R.id.search);
				mActivity.registerEditTextForClickOutSideHideIMM(mEditText);
				mEditText.addTextChangedListener(this);
				// Any editor action searches at once and toggles the keyboard.
				mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						requestRefresh();
						InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						return true;
					}
				});
				
				ListView listView = (ListView)view.findViewById(R.id.list);
				listView.setOnItemClickListener(this);
				PersonAdapter adapter = createPersonAdapter(false);
				adapter.addAllSelectItem(getPersons());
				// The search tab reuses the same subview; showSubview2 removes the previous tab's
				// TextWatcher before this show() adds a new one.
				mXEndlessAdapter = new XEndlessAdapter(mActivity, adapter);
				mXEndlessAdapter.hideBottomView();
				mXEndlessAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onStartLoadMore(XEndlessAdapter adapter) {
						mLoadMoreEvent = mActivity.pushEvent("/cases/litigant/list", buildSearchHttpValues(mEditText));
					}
				});
				
				listView.setAdapter(mXEndlessAdapter);
				mEditText.requestFocus();
				// The 10ms delay lets the focus request take effect before the keyboard is forced
				// open.
				mEditText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
					}
				}, 10);
				
				requestRefresh();
			}
			
			/**
			 * Resets paging and searches with the text currently in the field.
			 */
			@Override
			public void requestRefresh(){
				mHttpPageParam = null;
				mRefreshEvent = mActivity.pushEvent("/cases/litigant/list", buildSearchHttpValues(mEditText));
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// debounce: search again 200ms after the last keystroke
				mEditText.removeCallbacks(this);
				// For example, typing three letters in quick succession sends a single request
				// 200ms after the last one.
				mEditText.postDelayed(this, 200);
			}

			/**
			 * Runs as the debounce callback posted by onTextChanged.
			 */
			@Override
			public void run() {
				requestRefresh();
			}
			
		}
		
	}
	
	/**
	 * Rows for the chosen persons; isEdit is the fill mode and shows the delete icon, and taps go
	 * to the plugin's onClick.
	 */
	private class PersonInfoAdapter extends SetBaseAdapter<Person> {

		OnClickListener mClickListener;
		boolean			mIsEdit;
		
		public PersonInfoAdapter(OnClickListener ocl, boolean isEdit) {
			mClickListener = ocl;
			mIsEdit = isEdit;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(),
						R.layout.case_person_info_adapter);
			}
			
			Person person = (Person)getItem(position);
			
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			LinearListView linearListView = (LinearListView)holder.findView(R.id.lv);
			// A recycled row keeps its nested field adapter, so it is created only once per row
			// view.
			FieldAdapter fieldAdapter = (FieldAdapter)linearListView.getAdapter();
			if(fieldAdapter == null){
				fieldAdapter = new FieldAdapter();
				linearListView.setAdapter(fieldAdapter);
			}
			
			
			List<IdAndName> list = new ArrayList<IdAndName>();
			try {
				// Persons and companies use different column sets.
				if(person.isPeople()){
					for(CustomField mf : mPersonFields){
						list.add(getPersonField(person,mf));
					}
				}else{
					for(CustomField mf : mCompanyFields){
						list.add(getPersonField(person,mf));
					}
				}
			} catch (Exception e) {
				
			}finally{
				// without configured child fields, fall back to the annotated fields of Person
				if(list.isEmpty()){
					fieldAdapter.replaceAll(getPersonField(person));
				}else{
					fieldAdapter.replaceAll(list);
				}
			}
			
			View ivDel = holder.findView(R.id.ivX);
			if(mIsEdit){
				ivDel.setVisibility(View.VISIBLE);
				ivDel.setOnClickListener(mClickListener);
				ivDel.setTag(person);
			}else{
				ivDel.setVisibility(View.GONE);
			}
			
			holder.findView(R.id.layoutItem).setOnClickListener(mClickListener);
			holder.findView(R.id.layoutItem).setTag(person);
			return convertView;
		}
		
		/**
		 * The label is the column alias, and the value is read from the Person field whose name
		 * equals the column id.
		 */
		private IdAndName getPersonField(Person person, CustomField customField){
			IdAndName idAndName = new IdAndName(customField.alias, paraseField(person, customField));
			return idAndName;
		}
		
		/**
		 * Sorting the list from Arrays.asList reorders the fields array itself, so the loop below
		 * iterates in FieldAnnotation sort order. Fields for which getAlias returns an empty name
		 * are skipped.
		 */
		private List<IdAndName> getPersonField(Person person){
			List<IdAndName> list = new ArrayList<IdAndName>();
			Field[] fields = person.getClass().getDeclaredFields();
			Collections.sort(Arrays.asList(fields),new Comparator<Field>() {
				public int compare(Field a, Field b) {
					FieldAnnotation ann1 = a.getAnnotation(FieldAnnotation.class);
					if(ann1 != null){
						FieldAnnotation ann2 = b.getAnnotation(FieldAnnotation.class);
						if(ann2 != null){
							return ann1.sort() - ann2.sort();
						}
					}
					return -1;
				}
			});
			for(Field field : fields){
				try {
					String name = person.getAlias(field.getName());
					if(!TextUtils.isEmpty(name)){
						IdAndName idAndName = new IdAndName(name, paraseField(person, field));
						list.add(idAndName);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		
		/**
		 * Returns "" when no declared field matches the column id.
		 */
		public String paraseField(Person person, CustomField customField){
			Field[] fields = person.getClass().getDeclaredFields();
			for(Field field : fields){
				if(field.getName().equals(customField.getId())){
					return paraseField(person, field);
				}
			}
			return "";
		}
		
		/**
		 * A getter named in the annotation takes precedence and is invoked by reflection.
		 * Otherwise a String is returned as-is, a SerializableLatLng as its location text, and any
		 * other value or null as "". The result is null only when reading the field throws.
		 */
		public String paraseField(Person person, Field field){
			try {
				Object value = field.get(person);
				FieldAnnotation fieldAnnotation = field.getAnnotation(FieldAnnotation.class);
				String getMethod = null;
				if(fieldAnnotation != null){
					getMethod = fieldAnnotation.getValueMethod();
				}
				if(TextUtils.isEmpty(getMethod)){
					if(value != null){
						if(value instanceof String){
							return String.valueOf(value);
						}else if(value instanceof SerializableLatLng){
							return ((SerializableLatLng)value).getLocation();
						}
					}
					return "";
				}else{
					try {
						Method method = person.getClass().getMethod(getMethod);
						return (String)method.invoke(person);
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Label/value lines inside one person row.
		 */
		private class FieldAdapter extends SetBaseAdapter<IdAndName> {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = SystemUtils.inflate(parent.getContext(),
							R.layout.case_person_field_adapter);
				}
				
				IdAndName idAndName = (IdAndName)getItem(position);
				SimpleViewHolder holder = SimpleViewHolder.get(convertView);
				holder.setText(R.id.tvName, idAndName.getId());
				holder.setText(R.id.tvValue, idAndName.getName());
				// For example, with three items, positions 0 and 1 show the divider and position 2
				// hides it.
				holder.setVisible(R.id.divider, position >= getCount() - 1 ? View.GONE : View.VISIBLE);
				return convertView;
			}
		}
	}
	
	/**
	 * Gives the chosen persons' ids while any person is chosen, and otherwise the configured
	 * range; other plugins read this from the plugin with id "litigant".
	 */
	public Collection<String> getDataSourceRanges(){
		Collection<Person> persons = getPersons();
		if(!persons.isEmpty()){
			return Collections.unmodifiableCollection(JsonParseUtils.parseStringArray(CaseUtils.toJsonArrayId(persons)));
		}
		return Collections.unmodifiableCollection(mDataSourceRanges);
	}
	
	/**
	 * Rows of the popup lists; the selection state is kept by SetBaseAdapter and drawn on the
	 * check icon.
	 */
	private static class PersonAdapter extends SetBaseAdapter<Person>{
		
		private boolean showdirct = true;
		OnClickListener 	mOnClickListener;
		public PersonAdapter(boolean showdirct,OnClickListener ocl){
			this.showdirct = showdirct;
			mOnClickListener = ocl;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), R.layout.case_person_adapter);
			ViewHolder holder = (ViewHolder)convertView.getTag();
			
			Person person = (Person)getItem(position);
			// Type "1" shows the personal name and card number; any other type shows the company
			// name and code.
			if("1".equals(person.type)){
				holder.name.setText(CaseUtils.safeString(person.name));
				holder.tvCard.setText(person.card_type + ": " + CaseUtils.safeString(person.card));
			}else{
				holder.name.setText(CaseUtils.safeString(person.company_name));
				holder.tvCard.setText(person.card_type + ": " + CaseUtils.safeString(person.company_code));
			}
			holder.name.requestLayout();
			// The break-law line is cleared when the count is 0, so a recycled row shows no stale
			// text.
			if(person.illegal_num > 0){
				holder.info.setText(holder.info.getResources().getString(R.string.case_breaklawtimes,person.illegal_num));
			}else{
				holder.info.setText("");
			}
			// For example, 850 shows "850m" and 1500 shows "1.5km".
			if(showdirct){
				if(person.distance < 1000){
					holder.direct.setText(person.distance + "m");
				}else{
					holder.direct.setText(String.format("%.1f", person.distance/1000f) + "km");
				}
				holder.direct.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the row layout the same in the search tab.
				holder.direct.setVisibility(View.INVISIBLE);
			}
			
			// The tags let ChildTab.onClick know which Person was tapped.
			holder.check.setTag(person);
			holder.head.setTag(person);
			holder.check.setSelected(isSelected(person));
			
			holder.check.setOnClickListener(mOnClickListener);
			holder.head.setOnClickListener(mOnClickListener);

			return convertView;
		}

		/**
		 * Each field is bound by ViewInject to the view whose id name matches the annotation.
		 */
		public static class ViewHolder{
			@ViewInject(idString="head")
			public ImageView	head;
			@ViewInject(idString="info")
			public TextView		info;
			@ViewInject(idString="name")
			public TextView		name;
			@ViewInject(idString="check")
			public ImageView	check;
			@ViewInject(idString="direct")
			public TextView 	direct;
			@ViewInject(idString="tvCard")
			public TextView 	tvCard;
		}
	}
}
