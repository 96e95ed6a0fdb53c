/*
 * Shows the internal address book as a sectioned list: a row of plugin entries on top, then a
 * letter-sorted list of contacts that the InternalAddressBooks event loads through GetRunner.
 * WUtils.isChoose selects between two modes. In choose mode a search box filters the list, and the
 * plugin rows and click handling come from the activity's registered handler plugins. Otherwise
 * the top rows come from app-wide managers and an entry for groups is added; clicks open detail or
 * group screens. Long-pressing a contact opens a popup whose delete action pushes
 * DeleteAddressBooks, and successful AddAddressBooks results are appended to the list.
 */
package com.garbenor.waiqing.addressbooks;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.adapter.LetterSortAdpaterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.DeleteItemActivityEventHandler;
import com.garbenor.common.pulltorefresh.OnItemLongClickPlugin;
import com.garbenor.common.pulltorefresh.OnItemLongClickPluginListener;
import com.garbenor.common.pulltorefresh.SimpleAdapterEmptyChecker;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.PinyinUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.adapter.wrapper.LetterSortInterfaceTopWrapper;
import com.garbenor.waiqing.im.ui.activity.IMGroupActivity;
import com.garbenor.waiqing.im.ui.activity.IMGroupActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class InternalAddressBooksActivity extends BaseAddressBooksActivity<InternalAddressBooksActivity.Adb> 
										  implements OnItemLongClickPlugin,
										  			 TextWatcher{
	
	/**
	 * Posts to the InternalAddressBooks URL and parses the array stored under ListKey into Adb
	 * objects. The list is the event's return parameter, which onEventRunEnd handlers and
	 * SimplePullToRefreshPlugin read.
	 */
	static class GetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JSONObject json = doPost(event, URLUtils.InternalAddressBooks, null);
			List<Adb> arrAdb = JsonParseUtils.parseArrays(json, ListKey, Adb.class);
			
			String key = WUtils.getString(R.string.app_name);
			PinyinUtils.getFirstSpell(key);
			
			event.addReturnParam(arrAdb);
			event.setSuccess(true);
		}
		
	};
	
	public static class PluginAdapter extends HideableSetAdapter<Plugin>{
		
		public boolean mShowArrow;

		/**
		 * Arrow visibility is decided only when a row is inflated, so mShowArrow must be set
		 * before the first rows are drawn; recycled rows keep whatever state they were inflated
		 * with.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adb_adapter_plugin);
				if(mShowArrow){
					convertView.findViewById(R.id.ivArrow).setVisibility(View.VISIBLE);
				}
			}
			
			Plugin plugin = getItem(position);
			
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			
			// An icon id of 0 means the plugin has no icon, so the image view is removed rather
			// than left blank.
			if(plugin.icon == 0){
				ivIcon.setVisibility(View.GONE);
			}else{
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(plugin.icon);
			}
			
			tvName.setText(plugin.name);
			
			return convertView;
		}
		
		public void addOrgPlugin(){
			addItem(new Plugin(R.drawable.default_contacts_organization, WUtils.getString(R.string.company_org)));
		}
		
	}
	
	/**
	 * Handlers are asked in the order getPlugins returns them.
	 */
	public static interface PluginClickHandler extends ActivityBasePlugin{
		/**
		 * @return	true if the click was handled; later handlers are then skipped.
		 */
		public boolean onHandlePluginClicked(Plugin plugin);
	}
	
	public static interface AdbClickHandler extends ActivityBasePlugin{
		public void onHandleAdbClicked(Adb adb);
	}
	
	public static interface AddPluginHandler extends ActivityBasePlugin{
		/**
		 * Adds plugin items to the adapter via addItem.
		 */
		public void onAddPlugin(PluginAdapter adapter);
	}
	
	public static interface AdbAdapterCreateHandler extends ActivityBasePlugin{
		public AdbAdapter onCreateAdbAdapter();
	}
	
	/**
	 * In normal mode a plugin's name is also the key used to find its AddressBookTopItemPlugin on
	 * click, so names should be unique among top items.
	 */
	public static class Plugin{
		public int icon;
		public String	name;
		public Plugin(int icon,String name){
			this.icon = icon;
			this.name = name;
		}
	}
	
	public static class Adb extends BaseAddressBooksActivity.BaseAdb{

		private static final long serialVersionUID = 1L;
		
		public Adb(String jid, String name) {
			super(jid);
			setName(name);
		}
		/**
		 * Without a display name the jid doubles as the name; the "group" placeholder row is built
		 * this way.
		 */
		public Adb(String jid) {
			super(jid);
			setName(jid);
		}
		
	}
	
	public static class ViewHolder{
		@ViewInject(idString="ivAvatar")
		public ImageView mImageViewAvatar;
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		@ViewInject(idString="viewBg")
		public View mViewBg;
		@ViewInject(idString="ivCheck")
		public ImageView mImageViewCheck;
	}
	
	public static class AdbAdapter extends BaseAddressBooksActivity.BaseAdbAdapter<Adb>{

		private boolean mShowAvatar;
		
		/**
		 * Only a real change triggers a redraw, so repeated calls with the same value cost
		 * nothing.
		 */
		public void setShowAvatar(boolean show){
			if(mShowAvatar != show){
				mShowAvatar = show;
				notifyDataSetChanged();
			}
		}

		@Override
		protected View getAdbView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adb_adapter_internal_adb);
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, convertView);
				
				// The check mark is hidden once at inflation and never shown by this adapter;
				// subclasses that show it must do so in updateView.
				vh.mImageViewCheck.setVisibility(View.GONE);
				
				convertView.setTag(vh);
			}
			vh = (ViewHolder) convertView.getTag();
			
			Adb adb = (Adb) getItem(position);
			updateView(vh, adb);
			
			return convertView;
		}
		
		protected void updateView(ViewHolder vh,Adb adb){
			if(mShowAvatar){
				vh.mImageViewAvatar.setVisibility(View.VISIBLE);
				
				XApplication.setBitmap(vh.mImageViewAvatar, adb.avatar, R.drawable.avatar_user);
			}else{
				vh.mImageViewAvatar.setVisibility(View.GONE);
			}
			vh.mTextViewName.setText(adb.getName());
		}
	}
	
	/**
	 * Renders every item as the fixed "groups" entry with the group avatar, whatever the Adb
	 * holds. Because isTop is true for every position, the letter-sorted list treats the row as a
	 * top entry instead of filing it under a letter.
	 */
	private static class GroupAdapter extends AdbAdapter{
		protected void updateView(ViewHolder vh,Adb adb){
			vh.mTextViewName.setText(WUtils.getString(R.string.groups));
			vh.mImageViewAvatar.setImageResource(R.drawable.default_avatar_group);
		}
		
		@Override
		public boolean isTop(int position) {
			return true;
		}
	}

	/**
	 * Key of the JSON array that GetRunner parses; being a static field, changing it affects every
	 * runner instance.
	 */
	public static String ListKey = "list";
	
	/**
	 * When true, every group from IMGroupActivityPlugin is listed inline; when false, a single
	 * "group" row links to IMGroupActivity.
	 */
	public static boolean ShowAllGroup;
	
	private EditText 	mEditText;
	
	private PluginAdapter mPluginAdapter;
	private SimpleAdapterEmptyChecker mAdapterEmptyChecker;
	
	/**
	 * Maps a top item's name to the plugin that created it, so onPluginClicked can route the click
	 * back; it stays null if no plugin supplied an item.
	 */
	private HashMap<String, AddressBookTopItemPlugin> mMapIdToItemPlugin;
	
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPullToRefreshPlugin.setOnItemLongClickListener(new OnItemLongClickPluginListener(this));
		// The empty checker is built in onAddSection; if it exists, the contact adapter is added
		// so that both plugin rows and contacts count when deciding whether the list is empty.
		if(mAdapterEmptyChecker != null){
			mAdapterEmptyChecker.addCheckAdapter(mAdbAdapter);
			mPullToRefreshPlugin.setAdapterEmptyChecker(mAdapterEmptyChecker);
		}
		
		if(WUtils.isChoose(this)){
			mEditText = (EditText) findViewById(R.id.etSearch);
			mEditText.addTextChangedListener(this);
			
			// In choose mode the button adapter is hidden and the search bar is shown; otherwise
			// the search bar is removed.
			mBtnAdapter.setIsShow(false);
		}else{
			WUtils.hideView(this, R.id.viewSearchBar);
		}
		
		mEventManager.registerEventRunner(URLUtils.InternalAddressBooks, new GetRunner());
		
		registerPlugin(this);
		
		mEventManager.registerEventRunner(URLUtils.DeleteAddressBooks, new DeleteInternalAdbRunner());
		addAndManageEventListener(URLUtils.AddAddressBooks);
		
		// After a delete event, the handler is given mAdbAdapter to act on.
		registerActivityEventHandlerEx(URLUtils.DeleteAddressBooks, new DeleteItemActivityEventHandler(mAdbAdapter));
	}
	
	@Override
	protected void onAddSection(SectionAdapter adapter) {
		super.onAddSection(adapter);
		mPluginAdapter = new PluginAdapter();
		mAdapterEmptyChecker = new SimpleAdapterEmptyChecker(mPluginAdapter);
		// Choose mode collects plugin rows only from this activity's AddPluginHandler plugins, and
		// skips the organization row, the app-wide top items and the group entries.
		if(WUtils.isChoose(this)){
			
			Collection<AddPluginHandler> listPluginHandler = getPlugins(AddPluginHandler.class);
			for(AddPluginHandler handler : listPluginHandler){
				handler.onAddPlugin(mPluginAdapter);
			}
			adapter.addSection(mPluginAdapter);
			
		}else{
			mPluginAdapter.addOrgPlugin();
			Collection<AddressBookTopItemPlugin> listItemPlugin = XApplication.getManagers(AddressBookTopItemPlugin.class);
			for(AddressBookTopItemPlugin plugin : listItemPlugin){
				// A manager may return null to contribute no row; only non-null items are mapped
				// and listed.
				Plugin item = plugin.onCreateAddressBookPluginItem(this);
				if(item != null){
					if(mMapIdToItemPlugin == null){
						mMapIdToItemPlugin = new HashMap<String, AddressBookTopItemPlugin>();
					}
					// Keyed by name, so a second plugin whose item has the same name replaces the
					// first in the map, and both rows then route to the second plugin.
					mMapIdToItemPlugin.put(item.name, plugin);
					mPluginAdapter.addItem(item);
				}
			}
			adapter.addSection(mPluginAdapter);
			
			Collection<AddressBookAdapterPlugin> listAdapterPlugin = XApplication.getManagers(AddressBookAdapterPlugin.class);
			for(AddressBookAdapterPlugin plugin : listAdapterPlugin){
				BaseAdapter pluginAdapter = plugin.onCreatePluginAdapter(this);
				if(pluginAdapter != null){
					// Adapters that support letter sorting are merged into the sorted contact
					// list; any other adapter becomes its own section after the plugin rows.
					if(pluginAdapter instanceof LetterSortAdpaterWrapper.LetterSortInterface){
						mLetterSortAdapter.addAdapter((LetterSortAdpaterWrapper.LetterSortInterface) pluginAdapter);
					}else{
						adapter.addSection(pluginAdapter);
					}
				}
			}
			
			if(ShowAllGroup){
				IMGroupActivityPlugin groupPlugin = new IMGroupActivityPlugin();
				for(SetBaseAdapter ad : groupPlugin.getAdapters()){
					// Each group adapter is wrapped so its rows sort as top entries, and is also
					// added to the empty checker so groups alone keep the list from showing as
					// empty.
					mLetterSortAdapter.addAdapter(new LetterSortInterfaceTopWrapper(ad));
					
					mAdapterEmptyChecker.addCheckAdapter(ad);
				}
				registerPlugin(groupPlugin);
			}else{
				AdbAdapter groupAdapter = new GroupAdapter();
				// The "group" id is a marker: onItemClick opens IMGroupActivity for it, and
				// onItemLongClicked offers no delete for it.
				groupAdapter.addItem(new Adb("group"));
				mLetterSortAdapter.addAdapter(groupAdapter);
			}
			mLetterSortAdapter.setTopName(getString(R.string.groups));
		}
		
	}

	
	public PluginAdapter getPluginAdapter() {
		return mPluginAdapter;
	}

	@Override
	public String getLoadEventCode() {
		return URLUtils.InternalAddressBooks;
	}

	@Override
	protected SetBaseAdapter<Adb> onCreateSetAdapter() {
		// The first handler that returns a non-null adapter wins; with no handlers or all nulls,
		// the plain AdbAdapter is used.
		Collection<AdbAdapterCreateHandler> listHandler = getPlugins(AdbAdapterCreateHandler.class);
		for(AdbAdapterCreateHandler handler : listHandler){
			AdbAdapter adapter = handler.onCreateAdbAdapter();
			if(adapter != null){
				return adapter;
			}
		}
		return new AdbAdapter();
	}
	
	public AdbAdapter getAdbAdapter(){
		return (AdbAdapter) mAdbAdapter;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.btnAdd){
			Bundle bundle = new Bundle();
			bundle.putBoolean("hide_self", true);
			SystemUtils.launchActivity(this, AddContactFromOrgActivity.class, bundle);
		}else if(id == R.id.btnSearch){
			// Passes a copy of every loaded contact so the search screen can start without a
			// network load.
			InternalAddressBooksSearchActivity.launch(this,new ArrayList<InternalAddressBooksActivity.Adb>(mAdbAdapter.getAllItem()));
		}else if(id == R.id.viewAdd){
			// The popup's content view carries the Adb that was long-pressed, because a single
			// popup is reused for every row.
			Adb adb = (Adb) mPopupWindow.getContentView().getTag();
			pushEvent(URLUtils.DeleteAddressBooks,adb.getId());
			mPopupWindow.dismiss();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object rootkey, View view) {
		super.onItemClick(parent, rootkey, view);
		if(rootkey instanceof Plugin){
			onPluginClicked((Plugin) rootkey);
		}else if(rootkey instanceof Adb){
			Adb adb = (Adb) rootkey;
			// The placeholder row from GroupAdapter is detected by its id, not by its adapter.
			if("group".equals(adb.getId())){
				SystemUtils.launchActivity(this, IMGroupActivity.class);
			}else{
				onAdbClicked(adb);
			}
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on the trimmed text, so typing only spaces acts like an empty search.
		mLetterSortAdapter.setFilterKey(SystemUtils.getTrimText(mEditText));
		
	}
	
	protected void onPluginClicked(Plugin plugin){
		if(WUtils.isChoose(this)){
			Collection<PluginClickHandler> listHandler = getPlugins(PluginClickHandler.class);
			// Stops at the first handler that returns true; if none does, the click is silently
			// ignored.
			for(PluginClickHandler handler : listHandler){
				if(handler.onHandlePluginClicked(plugin)){
					break;
				}
			}
		}else{
			boolean handle = false;
			if(mMapIdToItemPlugin != null){
				AddressBookTopItemPlugin itemPlugin = mMapIdToItemPlugin.get(plugin.name);
				if(itemPlugin != null){
					itemPlugin.onAddressBookPluginClicked(this, plugin);
					handle = true;
				}
			}
			// Fallback for the built-in organization row, which has no mapped plugin and is
			// recognized by its icon.
			if(handle == false){
				if(plugin.icon == R.drawable.default_contacts_organization){
					SystemUtils.launchActivity(this, OrgActivity.class);
				}
			}
		}
	}
	
	protected void onAdbClicked(Adb adb){
		if(WUtils.isChoose(this)){
			Collection<AdbClickHandler> listHandler = getPlugins(AdbClickHandler.class);
			// Unlike plugin clicks, every AdbClickHandler is called; there is no early stop.
			for(AdbClickHandler handler : listHandler){
				handler.onHandleAdbClicked(adb);
			}
		}else{
			SystemUtils.launchIDActivity(this, UserDetailActivity.class, adb.getId());
		}
	}

	@Override
	public boolean onItemLongClicked(AdapterView<?> parent, Object key, View view) {
		// Any Adb long-press returns true, including the group row that shows no popup, so the
		// long press is consumed and not passed on as a click.
		if(key instanceof Adb){
			Adb adb = (Adb) key;
			if(!"group".equals(adb.getId())){
				// The popup is created on first use, sized from 100 by 52 dip, and its single
				// action is relabeled "delete"; onClick handles it through the viewAdd id.
				if(mPopupWindow == null){
					mPopupWindow = WUtils.createPopupWindow(this, R.layout.common_popup, 
							SystemUtils.dipToPixel(this, 100), SystemUtils.dipToPixel(this, 52));
					((TextView)mPopupWindow.getContentView().findViewById(R.id.tvAdd))
						.setText(R.string.delete);
					mPopupWindow.getContentView().findViewById(R.id.viewAdd)
						.setOnClickListener(this);
				}
				mPopupWindow.getContentView().setTag(adb);
				SystemUtils.showPopupWindowByListItem(mPopupWindow, getListView(), view);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only successful AddAddressBooks events change the list; the new contacts are appended to
		// what is already loaded.
		if(event.isEventCode(URLUtils.AddAddressBooks) && event.isSuccess()){
			List<Adb> listAdb = event.findReturnParam(List.class);
			mAdbAdapter.addAll(listAdb);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
	
}
