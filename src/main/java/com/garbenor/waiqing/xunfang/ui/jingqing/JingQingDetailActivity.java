/*
 * Shows one JingQing record in a pull-to-refresh list: a header row for the record, a tab strip,
 * and one list section per tab (plugin tabs, replies, likes). onCreate takes the id, or a whole
 * record, from the launch intent and registers the network runners and event handlers. Pull-down
 * sends the detail request. Its result goes through onRefreshEventEnd to updateItem, which redraws
 * the header, the controller view, the UI plugins and the tab labels. Comment and like events are
 * handled twice: once to update the header counts and tab labels, and once (in onCreateAdapter) to
 * update the matching list adapter. The jq and likeusers fields carry the latest record and like
 * list between these handlers.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.DeleteItemActivityEventHandler;
import com.garbenor.common.pulltorefresh.AddOrModifyActivityEventHandler;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.ItemRefreshActivityEventHandler;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.tab.SimpleEventTabLoader;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;
import com.garbenor.waiqing.ui.a.tab.Tab2UIProvider;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.VoiceAndTextBottomEditPlugin;
import com.garbenor.waiqing.ui.task.Task;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Collection;
import java.util.List;

public class JingQingDetailActivity extends PullToRefreshActivity{
	
	static String TabIdTask = "/alarm/index/taskList";
	static String TabIdReply = "/alarm/index/commList";
	static String TabIdLike = "/alarm/index/likelist";
	
	/**
	 * Launch-bundle key for the tab to open first. buildLaunchBundle writes the literal "tabId",
	 * and updateItem reads the same literal.
	 */
	static String Extra_TabId = "tabId";
	
	public static Bundle buildLaunchBundle(String id){
		return buildLaunchBundle(id,null);
	}
	
	public static Bundle buildLaunchBundle(String id,String tabId){
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("tabId", tabId);
		return bundle;
	}
	
	private String mId;
	
	private View mViewController;
	private JQController mJQController;
	private SimpleTabAdapter mTabAdapter;
	private TabLoadActivityPlugin mTabLoadPlugin;
	
	private JingQing jq;
	
	private List<JingQing.LikeUser> likeusers;
	
	private JQAdapter mJQAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The caller passes either the full serialized record as "data" or only its "id". Both
		// branches hide the view on first load.
		JingQing data = (JingQing) getIntent().getSerializableExtra("data");
		if(data == null) {
			mId = getIntent().getStringExtra("id");
			setIsHideViewFirstLoad(true);
		}else {
			mId = data.getId();
			setIsHideViewFirstLoad(true);
		}
		
		// mId is set before super.onCreate because onCreateAdapter uses it as alarm_id for the tab
		// loaders.
		super.onCreate(savedInstanceState);
		// Load-more is turned off because the list holds one record plus its tabs, not a paged
		// feed.
		getEndlessAdapter().setUseLoadMore(false);
		
		registerPlugin(new VoiceAndTextBottomEditPlugin(new JQReplyHandler(this)).setIdHttpKey("alarm_id"));
		
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		
		mViewController = findViewById(R.id.jqController);
		mJQController = new JQController(this, true);
		mViewController.setVisibility(View.GONE);
		
		// The key is the path plus this class name, so it only matches the event that
		// onPullDownToRefresh pushes. The id is sent as alarm_id.
		mEventManager.registerEventRunner("/alarm/index/info"+"_"+getClass().getName(), 
				new SimpleGetDetailRunner("/alarm/index/info", JingQing.class).setIdHttpKey("alarm_id"));
		mEventManager.registerEventRunner("/alarm/index/followList", new SimpleGetListRunner("/alarm/index/followList", JingQing.class));
		mEventManager.registerEventRunner("/alarm/index/commList", new SimpleGetListRunner("/alarm/index/commList", Comment.class));
		mEventManager.registerEventRunner("/alarm/index/likelist", new SimpleGetListRunner("/alarm/index/likelist", JingQing.LikeUser.class));
		// These handlers capture mJQAdapter's value at registration, so they only see the header
		// adapter if onCreateAdapter has already run.
		registerActivityEventHandlerEx("/alarm/index/addComm", new AddCommentRefreshActivityEventHandler(mJQAdapter) {
			@Override
			protected void onRefresh(JingQing item, Event event) {
				super.onRefresh(item, event);
				updateReplyTab(item);
				mJQController.setView(mViewController, item);
			}
		});
		registerActivityEventHandlerEx("/alarm/index/delComm", new ItemRefreshActivityEventHandler<JingQing>(mJQAdapter) {
			@Override
			protected void onRefresh(JingQing item, Event event) {
				// The comment count is lowered locally, then the header row, reply tab label and
				// controller are redrawn from it.
				item.comm_num--;
				mAdapter.notifyDataSetChanged();
				updateReplyTab(item);
				mJQController.setView(mViewController, item);
			}
		}.setIdHttpKey("alarm_id"));
		
		registerActivityEventHandlerEx("/alarm/index/like", new BaseActivity.ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				// The updated record comes from the event's own parameters, not from jq.
				JingQing jq1  = event.findParam(JingQing.class);
				updateLikeTab(jq1);
				mJQController.setView(mViewController, jq1);
			}
		});
		
		registerActivityEventHandlerEx("/alarm/index/likelist", new BaseActivity.ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isSuccess()){
					// The list is kept in likeusers so that onRefreshEventEnd can put it back on
					// the freshly loaded record. like_num is then taken from the list size.
					likeusers = event.findReturnParam(List.class);
					if(jq != null){
						jq.like_list = likeusers;
						jq.like_num = jq.like_list.size();
						updateLikeTab(jq);
					}
				}
			}
		});
		
		// A record passed in the intent is drawn at once, without waiting for the detail request.
		// Its like_num is replaced by the size of like_list, so like_list must not be null here.
		if(data != null){
			likeusers = data.like_list;
			data.like_num = data.like_list.size();
			updateItem(data);
		}
		
	
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.xunfang_jq_activity_detail;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Section order is header, tab strip, plugin tab sections, replies, likes. Tabs are added
		// to the strip in the same order as their sections.
		SectionAdapter adapter = new SectionAdapter();
		adapter.addSection(mJQAdapter = new JQAdapter(this, true, false));
		mTabAdapter = new SimpleTabAdapter(this, R.layout.common_tab2_container);
		mTabAdapter.setTabUIProvider(new Tab2UIProvider());
		
		adapter.addSection(mTabAdapter);
		
		TabLoadActivityPlugin loadPlugin = new TabLoadActivityPlugin();
		mTabLoadPlugin = loadPlugin;
		// Each tab plugin for the current function id may add a tab. A null loader means that
		// plugin adds nothing.
		Collection<JQDetailTabPlugin> plugins = FunctionManager.getFunIdPlugins(WUtils.getFunId(this), JQDetailTabPlugin.class);
		for(JQDetailTabPlugin plugin : plugins) {
			TabLoadActivityPlugin.TabLoader tabLoader = plugin.onCreateTab(mId, this);
			if(tabLoader != null){
				// Labels start empty. The reply and like labels are filled later by updateReplyTab
				// and updateLikeTab.
				mTabAdapter.addTab(tabLoader.getId(), "");
				loadPlugin.addTabLoader(tabLoader);
				adapter.addSection(tabLoader.createAdapter(this));
			}
		}
		mTabAdapter.addTab(TabIdReply, "");
		mTabAdapter.addTab(TabIdLike, "");
		CommentAdapter commentAdapter = new CommentAdapter(this);
		TabLoadActivityPlugin.TabLoader tabLoader = new SimpleEventTabLoader(TabIdReply)
				.addHttpValue("alarm_id", mId).setSetAdapter(commentAdapter);
		loadPlugin.addTabLoader(tabLoader);
		// These second handlers for addComm and delComm add or remove rows in the comment list.
		// The handlers in onCreate only update the counts.
		registerActivityEventHandlerEx(
				"/alarm/index/addComm", new AddOrModifyActivityEventHandler(commentAdapter, Comment.class));
		registerActivityEventHandlerEx(
				"/alarm/index/delComm", new DeleteItemActivityEventHandler(commentAdapter));
		registerPlugin(new JQCommentDelPlugin(mId));
		adapter.addSection(tabLoader.createAdapter(this));
		
		LikeAdapter likeAdapter = new LikeAdapter();
		TabLoadActivityPlugin.TabLoader tabLoader1 = new SimpleEventTabLoader(TabIdLike)
				.addHttpValue("alarm_id", mId).setSetAdapter(likeAdapter);
		loadPlugin.addTabLoader(tabLoader1);
		registerActivityEventHandlerEx(
				"/alarm/index/like", new DoLikeRefreshActivityEventHandler(likeAdapter));
		adapter.addSection(tabLoader1.createAdapter(this));
		
		// The load plugin is registered only after every tab loader has been added to it.
		registerPlugin(loadPlugin);
		return adapter;
	}
	
	public JQAdapter getJQAdapter() {
		return mJQAdapter;
	}
	
	public SimpleTabAdapter getTabAdapter() {
		return mTabAdapter;
	}
	
	public TabLoadActivityPlugin getTabLoadActivityPlugin() {
		return mTabLoadPlugin;
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		// Reloads the record by mId. The result comes back through onRefreshEventEnd.
		pushEventRefresh("/alarm/index/info"+"_"+getClass().getName(), mId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof Task){
			// A tapped task row opens that task's detail screen with its id.
			Task task = (Task) item;
			Bundle bundle = new Bundle();
        	bundle.putString("id", task.getId());
        	FunUtils.launchDetailActivity(this, "21", bundle);
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			JingQing jq = event.findReturnParam(JingQing.class);
			// Like users cached from the likelist event or the intent record are kept across
			// refreshes.
			if(likeusers != null){
				jq.like_list = likeusers;
			}
			updateItem(jq);
			// Only the like count is known here: fill in placeholder users
			if(jq.like_list.size() == 0){
				// Example: like_num 3 and is_like true gives 2 "temp:" entries, then the local
				// user below, so 3 entries in total.
				for(int i=0;i<(jq.like_num-(jq.is_like ? 1 : 0));i++){
					jq.like_list.add(new JingQing.LikeUser("temp:"+i,""));
				}
				if(jq.is_like){
					jq.like_list.add(new JingQing.LikeUser(IMKernel.getLocalUser(),""));
				}
			}
		}
	}
	
	/**
	 * Keeps the record in jq so the likelist handler can update it later.
	 */
	public void updateItem(JingQing item){
		jq = item;
		if(item.isFollow()){
			mTextViewTitle.setText(R.string.xunfang_jq_follow_detail);
		}else{
			mTextViewTitle.setText(R.string.xunfang_jq_detail);
		}
		// A trashed record hides the list and the controller and shows a no-result message. It
		// returns early, so tab labels and UI plugins are not updated.
		if(item.is_trash){
			getEndlessAdapter().setVisible(false);
			mViewController.setVisibility(View.GONE);
			setNoResultText(getString(R.string.task_trash_gengjin));
			showNoResultView();
			return;
		}
		mViewController.setVisibility(View.VISIBLE);
		// The list is cleared before adding, so the header section always holds exactly this one
		// record.
		mJQAdapter.clear();
		mJQAdapter.addItemWithoutAnim(item);
		mJQController.setView(mViewController, item);
		
		Collection<DetailActivity.UpdateUIActivityPlugin> uiPlugins = 
				getPlugins(DetailActivity.UpdateUIActivityPlugin.class);
		for(DetailActivity.UpdateUIActivityPlugin p : uiPlugins) {
			p.onUpdateUI(item);
		}
		
		updateReplyTab(item);
		updateLikeTab(item);
		
		// The start tab is chosen only once, while no tab is selected yet. A non-empty tabId also
		// scrolls the list, via post, to the first row after the header item and list headers,
		// which is the tab strip.
		if(mTabAdapter.getCurrentTab() < 0) {
			String tabId = getIntent().getStringExtra("tabId");
			mTabAdapter.initTab(tabId);
			if(!TextUtils.isEmpty(tabId)) {
				post(new Runnable() {
					
					@Override
					public void run() {
						setSelection(mJQAdapter.getCount() + getListView().getHeaderViewsCount());
					}
				});
			}
		}
	}
	
	public void updateReplyTab(JingQing item){
		// The label is the reply string plus the count; for example, comm_num 4 gives the reply
		// text followed by " 4".
		mTabAdapter.setTextById(TabIdReply, getString(R.string.reply)+" "+item.comm_num);
	}
	
	public void updateLikeTab(JingQing item){
		mTabAdapter.setTextById(TabIdLike, getString(R.string.xunfang_jq_dolike)+" "+item.like_num);
	}
	
	/**
	 * Rows for the like tab: avatar, name and like time for each user.
	 */
	private class LikeAdapter extends SetBaseAdapter<JingQing.LikeUser>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_like);
			}
			JingQing.LikeUser item = (JingQing.LikeUser) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			// The local user's avatar is loaded by id through VCardProvider. Other users use the
			// record's avatar field, with avatar_user as the default image.
			if(IMKernel.isLocalUser(item.getId())){
				VCardProvider.getInstance().setAvatar((ImageView) convertView.findViewById(R.id.ivAvatar), item.getId());
			}else{
				holder.setImage(R.id.ivAvatar, item.avatar,R.drawable.avatar_user);
			}
			holder.setText(R.id.tvName, item.getName());
			// The like time is formatted with the year-month-day-hour-minute pattern from
			// DateFormatUtils.
			holder.setText(R.id.tvTime,DateFormatUtils.format(item.time, DateFormatUtils.getBarsYMdHm()));
			return convertView;
		}
	}
}
