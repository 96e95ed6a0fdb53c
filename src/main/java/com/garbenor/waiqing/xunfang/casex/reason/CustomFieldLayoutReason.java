/*
 * Implements the case-reason field of an info-item form: chosen reasons are shown as a collapsible
 * group section, added through a floating picker, and written back as a JSON array when the form
 * is filled. onLayoutFieldLayout builds the group title, the hideable InfoAdapter section and, in
 * fill mode, a prompt section shown only while nothing is chosen. Every add or remove goes through
 * InfoAdapter and then notifyDataSetChanged, which refreshes the title item and toggles the
 * prompt. The ViewWraper picker has three tabs (amound, assistant, lookup), each a small state
 * machine backed by a ChildTab that pages results from /cases/cause/list. Picking a reason
 * requests its handling standards, and picking one standard completes a ReasonDetail, adds it and
 * hides the picker. Server replies reach the picker through onActivityEventEnd, which matches each
 * finished Event by identity against the events the tabs last stored.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.OnActivityEventEndPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.XEndlessAdapter.OnLoadMoreListener;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.infoitem.BlankViewProvider;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.FillActivity.OfflineHttpValueProvider;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.GroupTitleViewProvider.ExpandListener;
import com.garbenor.infoitem.GroupTitleViewProvider.ViewSetter;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.infoitem.InfoItemActivity.EmptyChecker;
import com.garbenor.infoitem.WitheDefaultInfoItemViewProvider;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.OnGetLocationListener;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.assistant.AssistantUtil;
import com.garbenor.waiqing.assistant.IflytekPlugin;
import com.garbenor.waiqing.assistant.SearchListener;
import com.garbenor.waiqing.assistant.SoundPlayManager;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing.xunfang.casex.reason.CaseReasonStandat.Standat;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutReason extends CustomFieldLayoutActivityPlugin 
				implements OnClickListener,OnActivityEventEndPlugin,OnGetLocationListener,
				EmptyChecker,InfoItemChildViewClickHandler,OfflineHttpValueProvider,FillDataContextHttpValueProvider{

	/**
	 * Title row provider for the group; its expand state is kept in step with mGroupAdapter by
	 * setExpand and by the ExpandListener set up in onLayoutFieldLayout.
	 */
	private GroupTitleViewProvider mGroupTitleViewProvider;
	
	/**
	 * Holds the chosen ReasonDetail rows and is the single source for getReasonDetails, checkEmpty
	 * and the submitted JSON. It stays null until the first onLayoutFieldLayout call with a null
	 * infoItem, which is why getReasonDetails checks it.
	 */
	private InfoAdapter mInfoAdapter;
	/**
	 * Wraps mInfoAdapter so the whole reason section can be hidden when the title is collapsed
	 * without clearing its rows.
	 */
	HideableAdapterWrapper mGroupAdapter;
	/**
	 * The group title item; its id is what notifyDataSetChanged reports to the activity.
	 */
	InfoItem mInfoItem;
	/**
	 * Only created in fill mode; holds the prompt row and a spacer row and is shown only while no
	 * reason is selected.
	 */
	InfoItemAdapter mEmptyAdapter;
	
	/**
	 * Picker overlay, created on the first add click; until then it is null, so onBackPressed and
	 * onActivityEventEnd check it first.
	 */
	ViewWraper wraper;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		
		// Registers runners for the endpoints the picker pushes: two paged lists parsed into
		// CaseReason and Standat, and one detail parsed into CaseReasonStandat. They have to be
		// registered before ViewWraper pushes events with these codes.
		AndroidEventManager.getInstance().registerEventRunner("/cases/cause/list", new SimpleGetListRunner<CaseReason>("/cases/cause/list",CaseReason.class));
		AndroidEventManager.getInstance().registerEventRunner("/cases/causedealstandard/index", new SimpleGetListRunner<Standat>("/cases/causedealstandard/index",CaseReasonStandat.Standat.class));
		AndroidEventManager.getInstance().registerEventRunner("/cases/causedealstandard/detail", new SimpleGetDetailRunner<CaseReasonStandat>("/cases/causedealstandard/detail",CaseReasonStandat.class));
	}

	@Override
	public boolean onBackPressed() {
		// While the picker is visible, Back closes it and resets its tabs instead of passing the
		// key on.
		if(wraper!=null&&wraper.isShown()){
			wraper.hide();
			return true;
		}
		return super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this plugin as a location listener so onGetLocationFinished is not called after
		// the activity is destroyed.
		XLocationManager.cancelLocationListener(this);
	}

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItem infoItem, final CustomField field) {
		// Setup runs only when no existing item is passed in; later calls only refresh the item
		// and its data below, and rely on mInfoAdapter having been created here.
		if(infoItem == null){
			infoItem = InfoItem.build(field.name, field.getAlias());
			mInfoItem = infoItem;
			// In fill mode this plugin is registered as the value provider for the field name, so
			// onBuildFillHttpValue supplies the submitted value.
			if(mActivity instanceof com.garbenor.infoitem.FillActivity){
				((com.garbenor.infoitem.FillActivity) mActivity).registerFillDataContextHttpValueProvider(field.name, this);
			}
			// isFill doubles as the edit flag, so delete buttons appear on rows only in fill mode.
			mInfoAdapter = new InfoAdapter(this,mActivity.isFill());
			mGroupAdapter = new HideableAdapterWrapper(mInfoAdapter); 
			
			// Expanding or collapsing the title shows or hides the wrapped reason section.
			infoItem.viewProvider(mGroupTitleViewProvider = new GroupTitleViewProvider(new ExpandListener() {
				
				@Override
				public void onExpandChanged(boolean expand) {
					mGroupAdapter.setIsShow(expand);
				}
			},this).setViewSetter(new ViewSetter() {
				
				@Override
				public void onSetView(int position, InfoItem item, View view,
						SimpleViewHolder holder) {
					// In fill mode a single-choice field hides the plus button once one reason
					// exists, e.g. with one detail size()>0 so ivPlus becomes GONE; for other
					// fields its visibility is left as the layout set it. Outside fill mode the
					// button is always hidden.
					if(mActivity.isFill()){
						if(CustomFieldHelper.isSingleChoose(field)){
							holder.findView(R.id.ivPlus).setVisibility(getReasonDetails().size()>0?View.GONE:View.VISIBLE);
						}
					}else{
						holder.findView(R.id.ivPlus).setVisibility(View.GONE);
					}
				}
			}));
			
			mActivity.addInfoItem(infoItem,adapter);
			
			// The prompt rows: the first opens the picker through onHandleChildViewClicked, the
			// second is a blank spacer given a random UUID as its id.
			if(mActivity.isFill()){
				mEmptyAdapter = mActivity.addInfoItemAdapter().setDefaultViewProvider(new WitheDefaultInfoItemViewProvider());
				mEmptyAdapter.addItem(new InfoItem(WUtils.getString(R.string.case_reason),field.getAlias())
					.arrowResId(R.drawable.case_bt_assistant)
					.childViewClickHandler(this));
				mEmptyAdapter.addItem(new InfoItem(UUID.randomUUID().toString()).viewProvider(new BlankViewProvider()));
			}
			
			mActivity.getSectionAdapter().addSection(mGroupAdapter);
			
		}
		// Runs on every layout pass: copies the field settings into the item, then, when the field
		// carries data, clears the rows and replaces them with ReasonDetail objects parsed from
		// its data array, without a change notice. If parsing throws, the error is only logged and
		// the adapter stays cleared.
		CustomFieldHelper.setInfoItem(infoItem, field);
		if(CustomFieldHelper.isDataNotEmpty(field)){
			try{
				mInfoAdapter.clear();
				if(field.mPropertys.hasValue("data"))
					replaceAll(JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"), ReasonDetail.class), false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return infoItem;
	}
	
	@Override
	public boolean checkEmpty(InfoItem item) {
		// The field counts as empty exactly when no reason is selected.
		return mInfoAdapter.isEmpty();
	}
	
	@Override
	public void onClick(View v) {
		// Shared click handler: the title's plus button opens the picker, and a row's ivX button
		// removes the ReasonDetail that InfoAdapter.getView stored in its tag.
		int id = v.getId();
		if(id == R.id.ivPlus){
			onAddReasonClicked(v);
		}else if(id == R.id.ivX){
			ReasonDetail rd = (ReasonDetail) v.getTag();
			if(rd!=null){
				removeReasonDteail(rd);
			}
		}
	}

	@Override
	public void onHandleChildViewClicked(InfoItem infoItem, int position,
			View v) {
		// Only the prompt row built with the case_reason text opens the picker.
		if(infoItem.equalTextId(R.string.case_reason)){
			onAddReasonClicked(v);
		}
	}
	
	protected void onAddReasonClicked(View v){
		// Hides the soft keyboard first, then builds the overlay once and reuses it on later
		// clicks.
		WUtils.hideInputSoft(mActivity);
		if(wraper==null)
			wraper = new ViewWraper(mActivity);
		wraper.show();
	}
	
	/**
	 * Keeps the title's arrow state and the section visibility in step; both add and replace
	 * expand the group so the new rows are visible.
	 */
	public void setExpand(boolean expand){
		mGroupTitleViewProvider.setExpand(expand);
		mGroupAdapter.setIsShow(expand);
	}
	/**
	 * notify is false when rows come from the field's stored data, so no change notice is shown
	 * for restored values.
	 */
	public void replaceAll(Collection<ReasonDetail> collection,boolean notify){
		setExpand(true);
		mInfoAdapter.replaceAll(collection);
		notifyDataSetChanged(notify);
	}
	/**
	 * Expands the group, stores the detail through updateOrInsertItem and notifies with the change
	 * notice shown.
	 */
	public void addReasonDteail(ReasonDetail rd){
		setExpand(true);
		mInfoAdapter.updateOrInsertItem(rd);
		notifyDataSetChanged();
	}
	/**
	 * Cause ids in row order; handed to the picker's list adapters so reasons already in the form
	 * can be marked.
	 */
	public List<String> getSelectedReasonIds(){
		ArrayList<String> aList = new ArrayList<String>();
		for(ReasonDetail rd:getReasonDetails()){
			aList.add(rd.getCaseCauseId());
		}
		return aList;
	}
	public void removeReasonDteail(ReasonDetail rd){
		mInfoAdapter.removeItem(rd);
		notifyDataSetChanged();
	}
	/**
	 * Returns an empty list before the first layout, when mInfoAdapter does not exist yet.
	 */
	public List<ReasonDetail> getReasonDetails(){
		if(mInfoAdapter!=null)
			return mInfoAdapter.getAllItem();
		return Collections.emptyList();
	}
	protected void notifyDataSetChanged(){
		notifyDataSetChanged(true);
	}
	/**
	 * Reports the title item as changed, then shows the prompt rows only while the reason list is
	 * empty; removing the last reason, for example, makes mEmptyAdapter visible again.
	 */
	protected void notifyDataSetChanged(boolean isShowNotice){
		mActivity.notifyInfoItemChanged(mInfoItem.getId(), isShowNotice);
		if(mEmptyAdapter!=null){
			mEmptyAdapter.setIsShow(mInfoAdapter.isEmpty());
		}
	}
	
	@Override
	public void onBuildFillHttpValue(String id, DataContext context, Propertys pPropertys) {
		JSONArray array = new JSONArray();
		for(ReasonDetail rd:getReasonDetails()){
			try{
				JSONObject jo = new JSONObject();
				jo.put("case_cause_id", rd.getCaseCauseId());
				jo.put("name", rd.name);
				jo.put("law", rd.law);
				jo.put("punish_info", rd.punish_info);
				array.put(jo);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		pPropertys.put(id, array);
	}
	
	/**
	 * Row adapter for chosen reasons: each row shows the reason name and a nested list holding one
	 * entry rebuilt from the detail's law and punish_info, plus a delete button in edit mode.
	 */
	private static class InfoAdapter extends SetBaseAdapter<ReasonDetail>{
		View.OnClickListener mOnClickListener;
		boolean mIsEdit;
		public InfoAdapter(OnClickListener listener,boolean isEdit){
			mOnClickListener = listener;
			mIsEdit = isEdit;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.case_reason_adapter);
			}
			ReasonDetail rd = (ReasonDetail) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(view);
			holder.setText(R.id.tvTitle, rd.name);
			LinearListView lv = (LinearListView) holder.findView(R.id.lv);
			// The nested adapter is kept on the LinearListView itself, so a recycled row reuses it
			// and clear() drops the previous reason's entry before the new one is added.
			StandatAdapter adapter = (StandatAdapter) lv.getAdapter();
			if(adapter == null){
				adapter = new StandatAdapter();
				lv.setAdapter(adapter);
			}
			adapter.clear();
			// A ReasonDetail keeps only the chosen standard's text, so a one-element
			// CaseReasonStandat is rebuilt here to reuse StandatAdapter's layout.
			CaseReasonStandat standat = new CaseReasonStandat();
			standat.document_content = rd.law;
			standat.standats = new ArrayList<CaseReasonStandat.Standat>();
			standat.standats.add(new CaseReasonStandat.Standat(rd.punish_info));
			adapter.addItem(standat);
			
			// The detail is set as the button's tag so CustomFieldLayoutReason.onClick knows which
			// row to remove; in view mode the button is hidden and no listener is attached.
			if(mIsEdit){
				holder.findView(R.id.ivX).setVisibility(View.VISIBLE);
				holder.findView(R.id.ivX).setOnClickListener(mOnClickListener);
				holder.findView(R.id.ivX).setTag(rd);
			}else{
				holder.findView(R.id.ivX).setVisibility(View.GONE);
			}
			
			return view;
		}
		
		/**
		 * Shows a standard's document text and the intro of its first standat only; the item built
		 * in InfoAdapter.getView has exactly one standat.
		 */
		private static class StandatAdapter extends SetBaseAdapter<CaseReasonStandat>{
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if(view == null){
					view = SystemUtils.inflate(parent.getContext(), R.layout.case_reason_standat_adapter);
				}
				CaseReasonStandat standat = (CaseReasonStandat) getItem(position);
				SimpleViewHolder holder = SimpleViewHolder.get(view);
				holder.setText(R.id.tvNameContent, CaseUtils.safeString(standat.document_content));
				// Concatenating an empty string turns a null intro into the text "null" rather
				// than passing null to setText.
				holder.setText(R.id.tvDealContent,standat.standats.get(0).intro+"");
				// The divider is hidden on the last row; with one item, position 0 >= 1-1, so it
				// is GONE there.
				holder.setVisible(R.id.divider, position >= getCount()-1?View.GONE:View.VISIBLE);
				return view;
			}
		}
	}
	@Override
	public void onActivityEventEnd(Event event) {
		// Forwards every finished activity event to the picker once it exists; an exception thrown
		// while handling is logged here instead of propagating.
		if(wraper != null){
			try {
				wraper.onActivityEventEnd(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onGetLocationFinished(XLocation location,
			final boolean success) {
		// Falls back to the last known location when no fix was delivered, and asks for nearby
		// litigants only if some location is available.
		mActivity.dismissXProgressDialog();
		if(location != null){
			mLocation = location;
		}else{
			mLocation = XLocationManager.getLastKnownLocation();
		}
		if(mLocation != null){
			mActivity.pushEvent("/cases/litigant/list", new HttpMapValueBuilder()
					.put("lat", mLocation.getLatitude()).put("lng", mLocation.getLongitude()).build());
		}
	}
	/**
	 * Location used for the latest litigant request.
	 */
	XLocation mLocation;
	
	/**
	 * Lets each tab capture the Events its ChildTab pushes, so ViewWraper can match them in
	 * onActivityEventEnd.
	 */
	private interface ChildEventListener{
		void onRefreshEvent(Event event);
		void onLoadEvent(Event event);
	}
	
	/**
	 * Actions from the punishment-selection view; each tab implements them by changing its own
	 * state and redrawing itself.
	 */
	private interface SelectPunishClickListener {
		void onShowSameCase();
		void onShowPerson();
		void onBack();
	}

	/**
	 * Callbacks for the same-case view: going back, and receiving the detail reply that carries
	 * this listener as a parameter.
	 */
	private interface SameCaseClickListener {
		void onBack();
		void onLoadDataResult(Event event);
	}
	
	/**
	 * Paging helper for one picker tab: wraps a SelectCaseReasonAdapter in an XEndlessAdapter,
	 * pushes /cases/cause/list for a fresh query or the next page, and applies the replies in
	 * onHandleEventEnd.
	 */
	private class ChildTab implements OnLoadMoreListener{
		
		Context mContext;
		public ChildEventListener mChildEventListener;
		
		public ChildTab(Context context,ChildEventListener listener) {
			mContext = context;
			mChildEventListener = listener;
		}
		
		public SelectCaseReasonAdapter mAdapter;
		public Event mRefreshEvent,mLoadMoreEvent;
		public XEndlessAdapter mXEndlessAdapter;
		
		
		/**
		 * The endless wrapper is built once; later calls return it and ignore the passed adapter,
		 * which showCaseReasonListView keeps the same for a given tab. Its bottom view starts
		 * hidden.
		 */
		public ListAdapter createAdapter(SelectCaseReasonAdapter adapter){
			if(mXEndlessAdapter == null){
				mAdapter = adapter;
				mXEndlessAdapter = new XEndlessAdapter(mContext, mAdapter);
				mXEndlessAdapter.setOnLoadMoreListener(this);
				mXEndlessAdapter.hideBottomView();
			}
			return mXEndlessAdapter;
		}
		
		/**
		 * Query of the last refresh; load-more resends it with the offset added, so further pages
		 * stay on the same search.
		 */
		HashMap<String, String> tempValues = new HashMap<String, String>();
		
		/**
		 * Starts a new search: dropping mHttpPageParam means no offset is sent, so the first page
		 * is requested. The finally block hands the stored event to the tab's listener, which
		 * updates the matching ViewWraper field.
		 */
		public Event requestRefresh(HashMap<String, String> values){
			try{
				mHttpPageParam = null;
				tempValues.clear();
				tempValues.putAll(buildHttpValues(values));
				mRefreshEvent = mActivity.pushEvent("/cases/cause/list", tempValues);
				return mRefreshEvent;
			}finally{
				if(mChildEventListener!=null)
					mChildEventListener.onRefreshEvent(mRefreshEvent);
			}
		}
		/**
		 * Requests the next page with the stored query and no progress dialog; buildHttpValues
		 * writes the offset of the last received page into tempValues.
		 */
		public Event requestLoadMore(){
			try{
				mLoadMoreEvent = mActivity.pushEventNoProgress("/cases/cause/list", buildHttpValues(tempValues));
				return mLoadMoreEvent;
			}finally{
				if(mChildEventListener!=null)
					mChildEventListener.onLoadEvent(mLoadMoreEvent);
			}
		}
		
		@Override
		public void onStartLoadMore(XEndlessAdapter adapter) {
			requestLoadMore();
		}
		
		public HttpPageParam mHttpPageParam;
		/**
		 * Adds the offset only after a page has arrived; right after requestRefresh mHttpPageParam
		 * is null and the map goes out without one. A null map is replaced by a new one.
		 */
		public HashMap<String, String> buildHttpValues(HashMap<String, String> map){
			if(map == null){
				map = new HashMap<String, String>();
			}
			if(mHttpPageParam != null)
				map.put("offset", mHttpPageParam.getOffset());
			onBuildHttpValues(map);
			return map;
		}
		/**
		 * Extension hook; the base version adds nothing.
		 */
		protected void onBuildHttpValues(HashMap<String, String> map){}
		
		public List<CaseReason> getList(){
			if(mAdapter != null)
				return mAdapter.getAllItem();
			return Collections.emptyList();
		}
		
		/**
		 * On success it remembers the returned paging info and whether more pages exist; a refresh
		 * reply replaces the rows, a load-more reply ends the loading footer and appends. Failed
		 * events change nothing here.
		 */
		public void onHandleEventEnd(Event event){
			if(event.isSuccess()){
				HttpPageParam hpp = event.findReturnParam(HttpPageParam.class);
				if(hpp!=null){
					mHttpPageParam = hpp;
					if(mXEndlessAdapter != null)
						mXEndlessAdapter.setHasMore(hpp.hasMore());
				}
				if(event.equals(mRefreshEvent)){
					mAdapter.replaceAll(event.findReturnParam(List.class));
				}else if(event.equals(mLoadMoreEvent)){
					    mXEndlessAdapter.endLoad();
					    mAdapter.addAll(event.findReturnParam(List.class));
				}
			}
		}
		
	}
	/**
	 * Floating picker laid over the activity content. Its three tabs share one set of views (list,
	 * linear, assistantlayout, input); each showSubviewN forgets the other tabs' pending requests
	 * and then draws according to its own state. It is also the TextWatcher and Runnable behind
	 * the debounced lookup search.
	 */
	private class ViewWraper implements OnClickListener,IflytekPlugin.IflytekSpeackListener,TextWatcher,Runnable{
		
		/**
		 * State values shared by all three tabs: 1 is the reason list, SelectPunish_S shows a
		 * reason's standards and SameCase_S shows similar cases.
		 */
		private final int SelectPunish_S = 100,SameCase_S=101;
		
		private ViewGroup floatview;
		/**
		 * State of the amound tab.
		 */
		private int state = 1;
		
		ChildTab mChildTab1,mChildTab2,mChildTab3;
		
		/**
		 * Pending request of each tab; onActivityEventEnd compares finished events with these by
		 * identity, so setting one to null makes its late reply be ignored.
		 */
		private Event getreason;
		/**
		 * Result of the first tab's is_usual request; once set, showSubview1 does not request the
		 * list again.
		 */
		private List<CaseReason> commonresult;
		
		private Event getreason_voice;
		private List<CaseReason> speacksearchresult;
		
		private Event getcasestandard;
		
		private Event getreason_lookup;
		private List<CaseReason> lookupresult;
		
		/**
		 * Voice tab state: 1 idle, 2 after onStartSpeack, 3 after onStopSpeack, 4 search sent, 5
		 * results shown, plus the shared selection states.
		 */
		private int state_assistant = 1;
		private Event getcasestandard_voice;
		
		private Event getcasestandard_lookup;
		private int state_lookup = 1;
		EditText mEditText;
		public ViewWraper(BaseActivity activity) {
			// Registers this picker with the activity as a plugin before the tabs are built.
			activity.registerPlugin(this);
			// Each ChildTab reports its pushed events into its own field: the first into
			// getreason, the second into getreason_voice, the third into getreason_lookup.
			mChildTab1 = new ChildTab(activity, new ChildEventListener() {
				
				@Override
				public void onRefreshEvent(Event event) {
					getreason = event;
				}
				
				@Override
				public void onLoadEvent(Event event) {
					getreason = event;
				}
			});
			mChildTab2 = new ChildTab(activity, new ChildEventListener() {
				
				@Override
				public void onRefreshEvent(Event event) {
					getreason_voice = event;
				}
				
				@Override
				public void onLoadEvent(Event event) {
					getreason_voice = event;
				}
			});
			mChildTab3 = new ChildTab(activity, new ChildEventListener() {
				
				@Override
				public void onRefreshEvent(Event event) {
					getreason_lookup = event;
				}
				
				@Override
				public void onLoadEvent(Event event) {
					getreason_lookup = event;
				}
			});
			
			// The overlay is inflated without a parent and added over the content at full width
			// and wrap-content height (-1, -2); setClickable makes it consume taps so they do not
			// reach the form below.
			floatview = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.case_layout_selectereason, null);
			floatview.setClickable(true);
			activity.addContentView(floatview, new FrameLayout.LayoutParams(-1, -2));
			// A tap on the blank area hides the picker through onClick.
			floatview.findViewById(R.id.blank).setOnClickListener(this);
			floatview.findViewById(R.id.amound).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSubview1();
				}
			});
			floatview.findViewById(R.id.assistant).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSubview2();
				}
			});
			floatview.findViewById(R.id.lookup).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSubview3();
				}
			});
			
			// Draws the first tab at once, which also sends the is_usual request; the show() that
			// follows in onAddReasonClicked redraws it without resending while that request is
			// still pending in getreason.
			showSubview1();
		}
		
		private CaseReasonStandat tempCurrentStandat;

		ReasonDetail mReasonDteail;
		
		private CaseReason tempSelectedCase;

		/**
		 * All tabs share the single list ListView; each tab's SelectCaseReasonAdapter is cached as
		 * a keyed tag under listId, so switching tabs swaps adapters without losing rows. The
		 * returned row count lets showSubview3 decide whether to open the keyboard.
		 */
		private int showCaseReasonListView(ChildTab tab,final int listId) {
			ListView lv = (ListView) floatview.findViewById(R.id.list);
			floatview.findViewById(R.id.list).setVisibility(View.VISIBLE);
			floatview.findViewById(R.id.linear).setVisibility(View.GONE);
			floatview.findViewById(R.id.assistantlayout).setVisibility(View.GONE);
			SelectCaseReasonAdapter adapter;
			if (lv.getTag(listId) == null) {
				adapter = new SelectCaseReasonAdapter(new ReasonAdapterSelected() {
					
					@Override
					public void onUserAdapterSelected(CaseReason data) {
						// Selecting a reason starts a ReasonDetail from the chosen CaseReason;
						// punish_info and law are filled later when a standard is picked in
						// showSelectPunishView.
						mReasonDteail = new ReasonDetail(data.getId());
						mReasonDteail.name = data.name;
						mReasonDteail.type_name = data.type_name;
						mReasonDteail.law = data.law;
						mReasonDteail.case_law_info = data.case_law_info;
						HashMap<String, String> values = new HashMap<String, String>();

						values.put("case_cause_id", data.getId());

						// Stores the choice and clears earlier standards, so the punishment view
						// shows only its heading until the detail reply arrives.
						tempSelectedCase = data;
						tempCurrentStandat = null;

						// listId tells which tab owns the list: that tab moves to SelectPunish_S,
						// is redrawn, and its detail event is stored so onActivityEventEnd can set
						// tempCurrentStandat and redraw the same tab.
						if (listId == R.id.a) {
							state = SelectPunish_S;
							showSubview1();
							getcasestandard = mActivity.pushEvent("/cases/causedealstandard/detail", values);
						} else if (listId == R.id.c) {
							state_assistant = SelectPunish_S;
							showSubview2();
							getcasestandard_voice = mActivity.pushEvent("/cases/causedealstandard/detail", values);
						} else if (listId == R.id.d) {
							state_lookup = SelectPunish_S;
							showSubview3();
							getcasestandard_lookup = mActivity.pushEvent("/cases/causedealstandard/detail", values);
						}
					}
				});
				lv.setTag(listId, adapter);
			} else {
				adapter = (SelectCaseReasonAdapter) lv.getTag(listId);
			}
			lv.setAdapter(tab.createAdapter(adapter));
			// Marks reasons already in the form so the list can show them as selected.
			adapter.setSelectedIds(getSelectedReasonIds());
			return adapter.getCount();
		}

		/**
		 * Switches the shared area to the linear panel at half the screen height with a
		 * "type:name" heading. Standard buttons and the back, tv2 and tv3 handlers are built only
		 * once tempStandat is non-null; before that the panel's children are left as they are.
		 */
		private void showSelectPunishView(final SelectPunishClickListener listener,final CaseReason currentCase, final CaseReasonStandat tempStandat) {
			floatview.findViewById(R.id.tv1).setVisibility(View.VISIBLE);
			floatview.findViewById(R.id.ll1).setVisibility(View.GONE);
			floatview.findViewById(R.id.list).setVisibility(View.GONE);
			floatview.findViewById(R.id.assistantlayout).setVisibility(View.GONE);
			floatview.findViewById(R.id.linear).setVisibility(View.VISIBLE);
			// float
			((TextView) floatview.findViewById(R.id.rightbtton)).setText(R.string.back);
			((TextView) floatview.findViewById(R.id.title)).setText(R.string.manager_event_selectchufa);

			//float heigh
			View v = floatview.findViewById(R.id.linear);
			LayoutParams lprams;
			if (v.getLayoutParams() != null) {
				lprams = (LayoutParams) v.getLayoutParams();
			} else {
				lprams = new LayoutParams(-1, -2);
			}
			// For example, a screen height of 1920 gives a panel height of 960.
			lprams.height = WQApplication.getScreenHeight() / 2;
			v.setLayoutParams(lprams);

			//tip
			((TextView) floatview.findViewById(R.id.tv1)).setText(CaseUtils.safeString(currentCase.type_name) + ":" + CaseUtils.safeString(currentCase.name));

			if (tempStandat != null) {
				// Rebuilds the first child of the linear panel each time, removing the previous
				// reason's content.
				LinearLayout cc = (LinearLayout) ((ViewGroup) floatview.findViewById(R.id.linear)).getChildAt(0);
				cc.removeAllViews();

				// add tip
				TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.case_sub_selectreason_a, cc, true).findViewById(R.id.tv);
				// The document text of the standards is shown above the buttons.
				tv.setText(CaseUtils.safeString(tempStandat.document_content));
				//add btt
				final List<View> views = new ArrayList<View>();
				for (Standat ss : tempStandat.standats) {
					// inflate with attachToRoot true returns the root cc, not the new view, so the
					// freshly added button is taken as cc's last child.
					ViewGroup tview = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.case_sub_selectreason_b, cc, true);
					View child = tview.getChildAt(tview.getChildCount() - 1);
					((TextView) child).setText(ss.intro);
					child.setTag(ss);
					child.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View clicked) {
							// Only one standard appears selected; choosing it completes the detail
							// with the standard's intro and the document text, adds it to the form
							// and closes the picker.
							for (View v : views) {
								v.setSelected(false);
							}
							clicked.setSelected(true);
							Standat standat = (Standat) clicked.getTag();
							mReasonDteail.punish_info = standat.intro;
							mReasonDteail.law = tempStandat.document_content;
							addReasonDteail(mReasonDteail);
							hide();
						}
					});
					views.add(child);
				}

				// Back, tv2 and tv3 delegate to the tab's listener, which changes that tab's state
				// and redraws it.
				floatview.findViewById(R.id.rightbtton).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						listener.onBack();
					}
				});
				floatview.findViewById(R.id.tv2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						listener.onShowPerson();
					}
				});
				floatview.findViewById(R.id.tv3).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						listener.onShowSameCase();
					}
				});
			}
		}

		/**
		 * Shows the same-case list with any cached rows first, then asks the detail endpoint with
		 * cases_id set to the selected reason's id, passing the listener as an event parameter so
		 * onActivityEventEnd can hand it the reply.
		 */
		private void showSameCaseView(int listid,final SameCaseClickListener listener,CaseReason caseReason) {
			// float
			((TextView) floatview.findViewById(R.id.rightbtton)).setText(R.string.back);
			((TextView) floatview.findViewById(R.id.title)).setText(R.string.manager_event_samething);
			showSameCaseListView(listid,null);
			floatview.findViewById(R.id.rightbtton).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onBack();
				}
			});

			// get data
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("cases_id", caseReason.getId());
			mActivity.pushEvent("/cases/causedealstandard/detail", values,listener);
		}

		/**
		 * With null data it only attaches the tab's cached SameCaseAdapter, keyed by listid as in
		 * showCaseReasonListView, so earlier rows stay until a reply replaces them.
		 */
		private void showSameCaseListView(int listid, List<SameCase> data) {
			ListView lv = (ListView) floatview.findViewById(R.id.list);
			floatview.findViewById(R.id.list).setVisibility(View.VISIBLE);
			floatview.findViewById(R.id.linear).setVisibility(View.GONE);
			floatview.findViewById(R.id.assistantlayout).setVisibility(View.GONE);
			SameCaseAdapter adapter;
			if (lv.getTag(listid) == null) {
				adapter = new SameCaseAdapter(null);
				lv.setTag(listid, adapter);
			} else {
				adapter = (SameCaseAdapter) lv.getTag(listid);
			}
			lv.setAdapter(adapter);
			if (data != null) {
				adapter.replaceAll(data);
			}
		}
		
		/**
		 * Redraws the first tab before making the overlay visible, so reopening always starts on
		 * amound.
		 */
		public void show(){
			showSubview1();
			floatview.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Drops every tab's pending events, stops speech and resets all three states to the list,
		 * so the next show starts fresh; tempSelectedCase and cached results are kept.
		 */
		public void hide(){
			hideSubview1();
			hideSubview2();
			hideSubview3();
			floatview.setVisibility(View.GONE);
			state = 1;
			state_assistant = 1;
			state_lookup = 1;
		}
		public boolean isShown(){
			return floatview.getVisibility() == View.VISIBLE;
		}
		
		@Override
		public void onClick(View v) {
			// Used by the blank area and the cancel button.
			hide();
		}
		
		
		//state == 1
		private void showSubview1(){
			// Entering this tab stops speech and forgets the other tabs' pending requests; the
			// list is sized to half the screen height.
			hideSubview2();
			hideSubview3();
			
			floatview.findViewById(R.id.amound).setSelected(true);
			floatview.findViewById(R.id.assistant).setSelected(false);
			floatview.findViewById(R.id.lookup).setSelected(false);
			
			View v = floatview.findViewById(R.id.list);
			LayoutParams lprams;
			if(v.getLayoutParams()!=null){
				lprams = (LayoutParams) v.getLayoutParams();
			}else{
				lprams = new LayoutParams(-1,-2);
			}
			int height = WQApplication.getScreenHeight()/2;
			lprams.height = height;
			v.setLayoutParams(lprams);
					
			floatview.findViewById(R.id.input).setVisibility(View.GONE);
			floatview.findViewById(R.id.assistantlayout).setVisibility(View.GONE);
			floatview.findViewById(R.id.tv1).setVisibility(View.GONE);
			floatview.findViewById(R.id.ll1).setVisibility(View.GONE);
			
			// List state: the request is sent only when none is pending and no result is stored,
			// so the usual list is fetched once per picker.
			if(state == 1){
				showCaseReasonListView(mChildTab1, R.id.a);
				((TextView) floatview.findViewById(R.id.rightbtton)).setText(R.string.cancel);
				((TextView) floatview.findViewById(R.id.title)).setText(R.string.manager_event_selectreason);
				floatview.findViewById(R.id.rightbtton).setOnClickListener(this);
				if(getreason == null && commonresult == null){
					getreason = mChildTab1.requestRefresh(new HttpMapValueBuilder().put("is_usual", "1").build()
							);
				}
			}else if(state == SelectPunish_S){
				
				// Captures the current choice for the punishment view; onShowSameCase and onBack
				// switch this tab's state and redraw it.
				final CaseReason currentCase = tempSelectedCase;
				final CaseReasonStandat tempStandat = tempCurrentStandat;

				showSelectPunishView(new SelectPunishClickListener() {

					@Override
					public void onShowSameCase() {
						state = SameCase_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview1();
					}

					@Override
					public void onShowPerson() {
					}

					@Override
					public void onBack() {
						state = 1;
						CustomFieldLayoutReason.ViewWraper.this.showSubview1();
					}
				}, currentCase, tempStandat);
				
			}else if(state == SameCase_S){
				final CaseReason caseReason = tempSelectedCase;
				// The same-case list uses its own tag key, so its SameCaseAdapter is cached apart
				// from the reason list's adapter.
				showSameCaseView(R.id.aa, new SameCaseClickListener() {

					@Override
					public void onBack() {
						state = SelectPunish_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview1();
					}

					@Override
					public void onLoadDataResult(Event event) {
						if(event.isSuccess()){
							List<SameCase> data = event.findReturnParam(List.class);

							// show data
							showSameCaseListView(R.id.aa, data);
						}
					}
				}, caseReason);
			}
			
			
		}
		
		private void hideSubview1(){
			// Forgetting the first tab's events makes onActivityEventEnd ignore replies that
			// finish after leaving the tab.
			getcasestandard = null;
			getreason = null;
		}
		
		/**
		 * Builds the search parameters for the voice and lookup tabs: the text is sent as name.
		 */
		public HashMap<String, String> buildSearchValues(final String name) {
			HttpMapValueBuilder builder = new HttpMapValueBuilder();
			builder.put("name", name);
			return builder.build();

		}
		
		//state_assistant == 1
		public void showSubview2(){
			// Entering the voice tab forgets the other tabs' requests and adds an IflytekPlugin to
			// the activity if none is registered yet.
			hideSubview1();
			hideSubview3();
			
			floatview.findViewById(R.id.amound).setSelected(false);
			floatview.findViewById(R.id.assistant).setSelected(true);
			floatview.findViewById(R.id.lookup).setSelected(false);
			
			floatview.findViewById(R.id.tv1).setVisibility(View.GONE);
			floatview.findViewById(R.id.ll1).setVisibility(View.GONE);
			floatview.findViewById(R.id.list).setVisibility(View.GONE);
			floatview.findViewById(R.id.linear).setVisibility(View.GONE);
			
			floatview.findViewById(R.id.assistantlayout).setVisibility(View.VISIBLE);
			floatview.findViewById(R.id.input).setVisibility(View.GONE);
			if(mActivity.getPlugins(IflytekPlugin.class).size() <= 0)
				mActivity.registerPlugin(new IflytekPlugin());
			floatview.findViewById(R.id.rightbtton).setOnClickListener(this);
			
			// Idle: sizes the panel to half the screen height, shows the first tip and plays a
			// greeting sound.
			if(state_assistant == 1){
				View v = floatview.findViewById(R.id.assistantlayout);
				LayoutParams lprams;
				if(v.getLayoutParams()!=null){
					lprams = (LayoutParams) v.getLayoutParams();
				}else{
					lprams = new LayoutParams(-1,-2);
				}
				int height = WQApplication.getScreenHeight()/2 ;
				lprams.height = height;
				v.setLayoutParams(lprams);
				
				((TextView) floatview.findViewById(R.id.title)).setText(R.string.manager_event_assistant_anyouadapter);
				((TextView) floatview.findViewById(R.id.speacktip)).setText(R.string.manager_assistant_tip1);
				SoundPlayManager.playSound(R.raw.hi);
			}else if(state_assistant == 2){
				// While listening the tab buttons are disabled; onStopSpeack enables them again.
				floatview.findViewById(R.id.amound).setEnabled(false);
				floatview.findViewById(R.id.assistant).setEnabled(false);
				floatview.findViewById(R.id.lookup).setEnabled(false);
				((TextView) floatview.findViewById(R.id.speacktip)).setText(R.string.manager_assistant_tip2);
			}else if(state_assistant == 3){
				// Stopped: with no recognized text the user is asked to speak again; otherwise the
				// merged text goes once to every SearchListener plugin and as a name search on
				// mChildTab2, and state becomes 4 so that later redraws do not resend it.
				if(speackresult == null || TextUtils.isEmpty(AssistantUtil.mergeList(speackresult))){
					((TextView) floatview.findViewById(R.id.speacktip)).setText(R.string.manager_assistant_tip3);
				}else{
					if(state_assistant != 4){
						state_assistant = 4;
						final String key = AssistantUtil.mergeList(speackresult);
						for(SearchListener listener:mActivity.getPlugins(SearchListener.class)){
							listener.startSearch(key);
						}
						// The yellow highlight covers key.length() characters starting at a fixed
						// offset of 9 in the formatted tip.
						int star = 9;
						SpannableStringBuilder sb = new SpannableStringBuilder(WUtils.getString(R.string.manager_assistant_tip4,key));
				        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.YELLOW);
					    sb.setSpan(greenSpan, star, star+key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						((TextView) floatview.findViewById(R.id.speacktip)).setText(sb);
						
						// search the server by keyword
						if(getreason_voice == null)
							getreason_voice = mChildTab2.requestRefresh(buildSearchValues(key));
					}
				}
			}else if(state_assistant == 5){
				((TextView) floatview.findViewById(R.id.rightbtton)).setText(R.string.back);
				// Results shown: the right button becomes Back, which returns to the idle voice
				// state.
				floatview.findViewById(R.id.rightbtton).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						state_assistant = 1;
						showSubview2();
					}
				});
				// Every SearchListener plugin gets SearchResult(null, false, 0) before the list is
				// drawn, the same call hideSubview2 makes.
				for(SearchListener listener:mActivity.getPlugins(SearchListener.class)){
					listener.SearchResult(null, false, 0);
				}
				final String key = AssistantUtil.mergeList(speackresult);
				floatview.findViewById(R.id.tv1).setVisibility(View.VISIBLE);
				String tip = WUtils.getString(R.string.manager_event_pipeisamecase,speacksearchresult == null?0:speacksearchresult.size(),key);
				// The highlight starts just after the first “ in the tip; if there is none,
				// indexOf gives -1 and it starts at 0.
				int star = tip.indexOf("“")+1;
				SpannableStringBuilder sb = new SpannableStringBuilder(tip);
				 ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.YELLOW);
				    sb.setSpan(greenSpan, star, star+key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				((TextView) floatview.findViewById(R.id.tv1)).setText(sb);
				// Attaches mChildTab2's adapter, which was filled when getreason_voice finished.
				showCaseReasonListView(mChildTab2, R.id.c);
			} else if (state_assistant == SelectPunish_S) {
				
				final CaseReason currentCase = tempSelectedCase;
				final CaseReasonStandat tempStandat = tempCurrentStandat;

				showSelectPunishView(new SelectPunishClickListener() {

					@Override
					public void onShowSameCase() {
						state_assistant = SameCase_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview2();
					}

					@Override
					public void onShowPerson() {
					}

					@Override
					public void onBack() {
						state_assistant = 1;
						showSubview2();
					}
				}, currentCase, tempStandat);

			} else if (state_assistant == SameCase_S) {
				final CaseReason caseReason = tempSelectedCase;
				showSameCaseView(R.id.bb,new SameCaseClickListener() {

					@Override
					public void onBack() {
						state_assistant = SelectPunish_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview2();
					}

					@Override
					public void onLoadDataResult(Event event) {
						if(event.isSuccess()){
							List<SameCase> data = event.findReturnParam(List.class);

							// show data
							showSameCaseListView(R.id.bb, data);
						}
					}
				}, caseReason);
			}
		}
		private void hideSubview2(){
			// Leaving the voice tab stops all recognizer plugins and sends SearchResult(null,
			// false, 0) to every SearchListener, then forgets the tab's pending requests.
			for(IflytekPlugin plugin:mActivity.getPlugins(IflytekPlugin.class)){
				plugin.forceStop();
			}
			for(SearchListener listener:mActivity.getPlugins(SearchListener.class)){
				listener.SearchResult(null, false, 0);
			}
			getreason_voice = null;
			getcasestandard_voice = null;
		}
		
		private List<String> speackresult;
		@Override
		public void onSpeackResultChange(List<String> result) {
			// Recognized text is only kept while listening; each update shows the merged text in
			// quotes under the listening tip.
			if(state_assistant == 2){
				speackresult = result;
				
				StringBuilder sb = new StringBuilder(WUtils.getString(R.string.manager_assistant_tip2));
				sb.append("\n“"+AssistantUtil.mergeList(result)+"”");
				((TextView) floatview.findViewById(R.id.speacktip)).setText(sb);
			}
		}
		@Override
		public void onVolumeChanged(int vol) {}
		@Override
		public void onStartSpeack() {
			// Starting speech moves the tab to listening and clears the previous text before
			// redrawing.
			state_assistant = 2;
			speackresult = null;
			showSubview2();
		}
		@Override
		public void onStopSpeack() {
			// Only a stop while listening advances to state 3 and redraws, playing a sorry prompt
			// first when nothing was recognized. The tab buttons are enabled again in every case.
			if(state_assistant == 2){
				state_assistant = 3;
				if(speackresult == null || TextUtils.isEmpty(AssistantUtil.mergeList(speackresult))){
					SoundPlayManager.playSound(R.raw.sorry_respeack);
				}
				showSubview2();
			}
			floatview.findViewById(R.id.amound).setEnabled(true);
			floatview.findViewById(R.id.assistant).setEnabled(true);
			floatview.findViewById(R.id.lookup).setEnabled(true);
		}
		
		//state_lookup == 1
		public void showSubview3(){
			// Entering lookup forgets the other tabs' requests; the input row is shown only in the
			// list state.
			hideSubview1();
			hideSubview2();
			
			floatview.findViewById(R.id.amound).setSelected(false);
			floatview.findViewById(R.id.assistant).setSelected(false);
			floatview.findViewById(R.id.lookup).setSelected(true);
			
			floatview.findViewById(R.id.tv1).setVisibility(View.GONE);
			floatview.findViewById(R.id.ll1).setVisibility(View.GONE);
			floatview.findViewById(R.id.input).setVisibility(View.GONE);
			
			// float
			((TextView) floatview.findViewById(R.id.rightbtton)).setText(R.string.cancel);
			((TextView) floatview.findViewById(R.id.title)).setText(R.string.manager_event_lookup);

			floatview.findViewById(R.id.rightbtton).setOnClickListener(this);
			if (state_lookup == 1) {
				
				floatview.findViewById(R.id.input).setVisibility(View.VISIBLE);
				
				mEditText = (EditText) floatview.findViewById(R.id.search);
				// The keyboard action searches at once with the trimmed text.
				mEditText.setOnEditorActionListener(new OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
						getreason_lookup = mChildTab3.requestRefresh(buildSearchValues(SystemUtils.getTrimText(mEditText)));
						return true;
					}
				});
				mEditText.addTextChangedListener(this);
				// Entering the list state searches with the current text straight away; if the
				// list is still empty the field is focused and the keyboard forced open after 10
				// ms.
				getreason_lookup = mChildTab3.requestRefresh(buildSearchValues(SystemUtils.getTrimText(mEditText)));
				if(showCaseReasonListView(mChildTab3, R.id.d)==0){
					mEditText.requestFocus();
					mEditText.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							((InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
						}
					}, 10L);
				}
				
			}else if(state_lookup == SelectPunish_S){
				
				final CaseReason currentCase = tempSelectedCase;
				final CaseReasonStandat tempStandat = tempCurrentStandat;

				showSelectPunishView(new SelectPunishClickListener() {

					@Override
					public void onShowSameCase() {
						state_lookup = SameCase_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview3();
					}

					@Override
					public void onShowPerson() {
					}

					@Override
					public void onBack() {
						state_lookup = 1;
						CustomFieldLayoutReason.ViewWraper.this.showSubview3();
					}
				}, currentCase, tempStandat);
				
			}else if(state_lookup == SameCase_S){
				final CaseReason caseReason = tempSelectedCase;
				showSameCaseView(R.id.cc, new SameCaseClickListener() {

					@Override
					public void onBack() {
						state_lookup = SelectPunish_S;
						CustomFieldLayoutReason.ViewWraper.this.showSubview3();
					}

					@Override
					public void onLoadDataResult(Event event) {
						if(event.isSuccess()){
							List<SameCase> data = event.findReturnParam(List.class);

							// show data
							showSameCaseListView(R.id.cc, data);
						}
					}
				}, caseReason);
			}
		}
		
		private void hideSubview3(){
			// Late lookup and standard replies are ignored after leaving the tab.
			getreason_lookup = null;
			getcasestandard_lookup = null;
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {}
		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			
		}
		/**
		 * Replaces the lookup results with a fresh first-page search by name.
		 */
		public void requestSearch(String key){
			getreason_lookup = mChildTab3.requestRefresh(buildSearchValues(key));
		}
		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// Debounce: each change cancels the pending search and schedules it 200 ms later, so
			// typing three letters quickly sends one request for the final text.
			mEditText.removeCallbacks(this);
			mEditText.postDelayed(this, 200);
		}
		@Override
		public void run() {
			requestSearch(SystemUtils.getTrimText(mEditText));
		}

		/**
		 * The finished event is compared with each tab's stored request by identity; the first
		 * match handles it and clears that field. List replies go to the tab's ChildTab and are
		 * cached, and standard-detail replies set tempCurrentStandat and redraw that tab.
		 */
		public void onActivityEventEnd(Event event) throws Exception {
			if (getreason == event) {
				showSubview1();
				mChildTab1.onHandleEventEnd(event);
				commonresult = mChildTab1.getList();
				getreason = null;
			} else if (getreason_voice == event) {
				// The voice reply reattaches the list, plays a sound when any result came back,
				// then moves to state 5 to show the count and the list.
				showCaseReasonListView(mChildTab2, R.id.c);
				mChildTab2.onHandleEventEnd(event);
				speacksearchresult = mChildTab2.getList();
				if (speacksearchresult.size() > 0) {
					SoundPlayManager.playSound(R.raw.find_s);
				}
				state_assistant = 5;
				showSubview2();
				getreason_voice = null;
			} else if (getreason_lookup == event) {
				// The lookup list is reattached only while that tab is still in its list state.
				if (state_lookup == 1)
					showCaseReasonListView(mChildTab3, R.id.d);
				mChildTab3.onHandleEventEnd(event);
				lookupresult = mChildTab3.getList();
				getreason_lookup = null;
			} else if (getcasestandard == event) {
				if (event.isSuccess()) {
					CaseReasonStandat r = event.findReturnParam(CaseReasonStandat.class);
					tempCurrentStandat = r;
					showSubview1();
				}
				getcasestandard = null;
			} else if (getcasestandard_voice == event) {
				if (event.isSuccess()) {
					CaseReasonStandat r = event.findReturnParam(CaseReasonStandat.class);
					tempCurrentStandat = r;
					showSubview2();
				}
				getcasestandard_voice = null;
			} else if (getcasestandard_lookup == event) {
				if (event.isSuccess()) {
					CaseReasonStandat r = event.findReturnParam(CaseReasonStandat.class);
					tempCurrentStandat = r;
					showSubview3();
				}
				getcasestandard_lookup = null;
			}
			//同类案件
			if(event.isEventCode("/cases/causedealstandard/detail")){
				// Any detail reply carrying a SameCaseClickListener parameter, as pushed by
				// showSameCaseView, is passed to it; this check runs after the identity checks
				// above.
				SameCaseClickListener listener = event.findParam(SameCaseClickListener.class);
				if(listener != null){
					listener.onLoadDataResult(event);
				}
			}
		}
	}

	@Override
	public void onBuildOfflineHttpValue(String id, DataContext context, Propertys pPropertys) {
		
	}
}
