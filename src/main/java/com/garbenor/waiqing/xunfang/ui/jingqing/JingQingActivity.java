/*
 * Shows the alarm list, loaded through the List event with JingQing items plus Info entries, and
 * also serves drafts. Handlers keep the list current: a fill refreshes it, delete removes the item
 * and shows a toast, detail and like update one item in place, and task fill or comment events use
 * their own refresh handlers. The "filtercollect" extra selects which drafts appear and which
 * draft title is used. The "nearby" extra adds NearbyActivityPlugin, which adds location to
 * requests, puts a header row above the list and sets a title. JingQingNewsActivity reuses this
 * screen without drafts, the add button or advanced search.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.DeleteItemActivityEventHandler;
import com.garbenor.common.ToastActivityEventHandler;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.UpdateItemActivityEventHandler;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonViewCommentPlugin;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.VoiceAndTextBottomEditPlugin;
import com.garbenor.waiqing.ui.task.TaskURL;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing.xunfang.ui.collect.CollectUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JingQingActivity extends ListItemActivity<JingQing> 
	implements TabButtonClickActivityPlugin{
	
	/**
	 * Read both in onInitPullToRefreshPlugin, to add the nearby plugin, and in onCreateAdapter, to
	 * offset the more plugin.
	 */
	static String Extra_Nearby = "nearby";
	
	/**
	 * onInitAttribute overwrites this with the intent extra, which defaults to false when absent.
	 */
	boolean filtercollect = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner(JQURL.List, 
				new SimpleGetListRunner(JQURL.List, JingQing.class).addItemClass(Info.class));
		
		if(!filtercollect){
			setNoResultText(WUtils.buildNoResult(getString(R.string.xunfang_jq_upload)));
		}else{
			setNoResultText(WUtils.buildNoResult(getString(R.string.xf_collect)));
		}
		
		
		// Drafts-only screens cannot be refreshed. Other non-news screens that have a tab bar get
		// an add button, which onTabButtonClicked recognises by the text of the same string
		// resource.
		if(XUtils.isOnlyLoadDraft(this)){
			disableRefresh();
		}else if(!isNews() && getTabButtonAdapter() != null){
			getTabButtonAdapter().addItem(R.string.xunfang_jq_add, R.drawable.tab_btn_plus);
		}
		
		if(!isNews()){
			registerPlugin(new SimpleHttpParamActivityPlugin("is_advanced_search", "1"));//高级搜索
		}
		
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		
		registerPlugin(new VoiceAndTextBottomEditPlugin(new JQReplyHandler(this))
				.setIdHttpKey("alarm_id"));
		
		registerPlugin(this);
		registerPlugin(new TabButtonViewCommentPlugin(false));
		
		// Each registered handler runs when the named event ends; both Delete handlers fire for
		// one delete, removing the item and then showing the toast.
		registerActivityEventHandlerEx(JQURL.Fill, 
				new RefreshActivityEventHandler(mPullToRefreshPlugin));
		registerActivityEventHandlerEx(TaskURL.Task_Fill, 
				new TaskFillRefreshActivityEventHandler(mSetAdapter));
		registerActivityEventHandlerEx(JQURL.AddComment, 
				new AddCommentRefreshActivityEventHandler(mSetAdapter));
		registerActivityEventHandlerEx(JQURL.Delete, 
				new DeleteItemActivityEventHandler(mSetAdapter));
		registerActivityEventHandlerEx(JQURL.Delete, 
				new ToastActivityEventHandler(R.string.toast_delete_success));
		registerActivityEventHandlerEx(JQURL.Detail, 
				new UpdateItemActivityEventHandler(mSetAdapter, JingQing.class));
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		
		Intent it = getIntent();
		filtercollect = it.getBooleanExtra("filtercollect", false);
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		// In drafts-only mode, filtercollect true gives the task_event_draft title and false gives
		// task_collect_draft.
		if(XUtils.isOnlyLoadDraft(this)){
			if(filtercollect){
				ba.mTitleText = getString(R.string.task_event_draft);
			}else{
				ba.mTitleText = getString(R.string.task_collect_draft);
			}
		}else{
			ba.mTitleTextStringId = R.string.xunfang_jq_fun;
		}
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		super.onInitPullToRefreshPlugin();
		
		if(getIntent().getBooleanExtra(Extra_Nearby, false)){
			registerPlugin(new NearbyActivityPlugin());
		}
	}
	
	public boolean isNews(){
		// The news screen is identified by its subclass, not by an extra.
		return this instanceof JingQingNewsActivity;
	}
	
	@Override
	protected SetBaseAdapter onCreateDraftAdapter() {
		if(!isNews()){
			return onCreateSetAdapter();
		}
		return null;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// In nearby mode the more plugin is shifted up by 44dp, matching the minimum height of the
		// header row that NearbyActivityPlugin puts above the list.
		registerPlugin(new JingQingNewsMorePlugin(getIntent()
				.getBooleanExtra(Extra_Nearby, false) ? -WUtils.dipToPixel(44) : 0));
		return super.onCreateAdapter();
	}
	
	@Override
	protected SetBaseAdapter<JingQing> onCreateSetAdapter() {
		final JQAdapter adapter = new JQAdapter(this, false, true);
		
		// A like only refreshes like_list and is_like on the matching item in the adapter, and
		// other fields are left alone. If the liked item is not in the adapter, nothing changes.
		registerActivityEventHandlerEx(JQURL.DoLike, new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				JingQing jq = event.findParam(JingQing.class);
				JingQing copy = adapter.getItemById(jq.getId());
				if(copy != null){
					copy.like_list = jq.like_list;
					copy.is_like = jq.is_like;
					adapter.notifyDataSetChanged();
				}
			}
		});
		return adapter;
	}
	

	
	@SuppressWarnings("unchecked")
	@Override
	protected Collection<JingQing> onLoadDraft() {
		Collection<JingQing> JingQingCollection = (Collection<JingQing>) super.onLoadDraft();
		Iterator<JingQing> it = JingQingCollection.iterator();
		// Removal goes through the iterator so the collection can shrink while it is being walked.
		// With drafts of jq_type "1", "0" and none, filtercollect true keeps "0" and none, and
		// false keeps only "1"; a missing jq_type counts as not "1".
		while(it.hasNext()){
			JingQing item  = it.next();
			// jq_type "1" marks a collect draft
			boolean isFiltered = "1".equals(item.mPropertys.getStringValue("jq_type"));
			if(filtercollect)
			{
				if(isFiltered){it.remove();	}		
			}
			else
			{
				if(!isFiltered){it.remove();}	
			}						
		}
		return JingQingCollection;
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo info) {
		if(info.getId().equals(getString(R.string.xunfang_jq_add))){
			launchFillActivityClass();
			return true;
		}
		return false;
	}

	@Override
	public void launchDraftFillActivity(BaseItem baseItem) {
		// Collect drafts open the collect function's fill screen with the draft under "draft"; all
		// other drafts use the default draft launch. The cast expects every draft here to be a
		// JingQing.
		if(CollectUtils.isCollectDraft((JingQing)baseItem)){
			Bundle bundle = new Bundle();
			bundle.putSerializable("draft", baseItem);
			initLaunchFillActivityBundle(bundle);
			FunUtils.launchFillActivity(this, XunFangManager.FunId_Collect, bundle);
		}else{
			super.launchDraftFillActivity(baseItem);
		}
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return JQURL.List;
	}
	
	/**
	 * In nearby mode this plugin replaces the tab buttons, the title and the list header, and it
	 * turns off drafts. A pull-down first asks for a fresh location and loads GetNewNum. The
	 * wrapped pull-down listener, which performs the real reload, runs only after the location
	 * lookup finishes.
	 */
	private static class NearbyActivityPlugin extends ActivityPlugin<ListItemActivity<?>>
		implements PullToRefreshPlugin.AdapterCreatorPlugin,
		SetTitlePlugin,OnDraftPerspectiveActivityPlugin, ActivityEventHandler, XLocationManager.OnGetLocationListener
		, PullToRefreshPlugin.PullToRefreshListener, PullToRefreshPlugin.PullDownToRefreshPlugin, HttpParamActivityPlugin{
		
		private TextView mTextViewInfo;
		private PullToRefreshPlugin.PullToRefreshListener mWrapPullToRefreshListener;
		
		@Override
		protected void onAttachActivity(ListItemActivity<?> activity) {
			super.onAttachActivity(activity);
			
			// Both the handler and the runner for GetNewNum are registered on attach, before any
			// pull-down can push that event.
			activity.registerActivityEventHandler(JQURL.GetNewNum, this);
			mEventManager.registerEventRunner(JQURL.GetNewNum, 
					new SimpleRunner(JQURL.GetNewNum));
		}
		
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			
			TabButtonAdapter adapter = mActivity.getTabButtonAdapter();
			if(adapter != null){
				// Clearing the tab buttons removes the add button that onCreate may have added.
				adapter.clear();
			}
		}
		
		@Override
		public ListAdapter onWrapAdapter(PullToRefreshPlugin<?> p,
				ListAdapter adapter) {
			// The header row comes first, so it sits above the alarm list; mTextViewInfo is set
			// here and must exist before a GetNewNum result arrives.
			SectionAdapter wrapAdapter = new SectionAdapter();
			
			SimpleTextViewAdapter textViewAdapter = new SimpleTextViewAdapter(mActivity);
			textViewAdapter.setColorResId(R.color.gray);
			
			TextView textView = textViewAdapter.getTextView();
			textView.setMinimumHeight(WUtils.dipToPixel(44));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(WUtils.dipToPixel(12), 0, 0, 0);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			textView.setBackgroundColor(0xffeeeeee);
			mTextViewInfo = textView;
			
			wrapAdapter.addSection(textViewAdapter);
			wrapAdapter.addSection((BaseAdapter) adapter);
			
			return wrapAdapter;
		}

		@Override
		public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(
				PullToRefreshPlugin<?> p, PullToRefreshPlugin.PullToRefreshListener listener) {
			// The original listener is kept aside and this plugin is returned instead, so
			// pull-downs pass through onPullDownToRefresh here first.
			mWrapPullToRefreshListener = listener;
			return this;
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Cancelling stops a late location callback from triggering a reload after the
			// activity is gone.
			XLocationManager.cancelLocationListener(this);
		}

		@Override
		public void onHandleEventEnd(Event event, BaseActivity activity) {
			// On success the title shows the returned distance and the header shows the nearby
			// count. Every JQNearbyDescPlugin registered for this function id can then append its
			// own text before the header is set.
			if(event.isEventCode(JQURL.GetNewNum) && event.isSuccess()){
				JSONObject json = event.findReturnParam(JSONObject.class);
				String distance = WUtils.safeGetString(json, "distance");
				updateTitle(distance);
				SpannableStringBuilder ssb = new SpannableStringBuilder(
						WUtils.getString(R.string.xunfang_jq_nearby_info, WUtils.safeGetInt(json, "nearby_num")));
				Collection<JQNearbyDescPlugin> list = FunctionManager.getFunIdPlugins(
						WUtils.getFunId(mActivity), JQNearbyDescPlugin.class);
				for(JQNearbyDescPlugin plugin : list){
					plugin.onAddNearbyDesc((BaseActivity)mActivity, ssb, json);
				}
				mTextViewInfo.setText(ssb);
			}
		}

		@Override
		public void onSetTitle(TextView title) {
			updateTitle(null);
		}
		
		public void updateTitle(String distance){
			StringBuffer sb = new StringBuffer(WUtils.getString(R.string.xunfang_jq_nearby));
			// A distance of "500" gives the nearby title followed by " (500" plus the unit string
			// and ")"; a null or empty distance leaves the bare title.
			if(!TextUtils.isEmpty(distance)){
				sb.append(" (");
				sb.append(distance);
				sb.append(WUtils.getString(R.string.mi));
				sb.append(")");
			}
			mActivity.getBaseScreen().getTextViewTitle().setText(sb);
		}

		@Override
		public boolean onCheckUseDraft() {
			return false;
		}

		@Override
		public void onAddHttpParam(HashMap<String, String> httpValues) {
			httpValues.put("is_nearby", "1");
			// Latitude and longitude are sent only when a last known location exists; otherwise
			// the request carries just is_nearby.
			XLocation mLoc = XLocationManager.getLastKnownLocation();
			if(mLoc != null){
				httpValues.put("lat", String.valueOf(mLoc.getLatitude()));
				httpValues.put("lng", String.valueOf(mLoc.getLongitude()));
			}
		}

		@Override
		public void onPullDownToRefresh() {
			// The lookup times out after 30 * 1000 ms, that is 30 seconds. GetNewNum is pushed at
			// once with the current params, so it uses the last known location rather than the one
			// being requested.
			XLocationManager.requestGetLocation(this, new XLocationManager.LocateParamBuilder().setAutoClear(true)
							.setTimeOut(30 * 1000).setNeedDesc(WQApplication.mIsNeedDesc));
			mActivity.pushEventNoProgress(JQURL.GetNewNum, WUtils.buildHttpValuesByPlugin((BaseActivity)mActivity));
		}

		@Override
		public void onPullUpToRefresh() {
		}

		@Override
		public void onGetLocationFinished(XLocation location, boolean success) {
			// Called whether or not the lookup succeeded, so the list always reloads after a
			// pull-down.
			this.mWrapPullToRefreshListener.onPullDownToRefresh();
		}
	}
	
	/**
	 * Registered as an extra item class on the List runner; it holds the counts of new alarms and
	 * new comments.
	 */
	protected static class Info{
		int new_alarm_num;
		int new_comm_num;
	}
}
