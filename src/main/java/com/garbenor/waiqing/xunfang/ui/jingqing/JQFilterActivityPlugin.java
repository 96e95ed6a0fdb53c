/*
 * Runs a pop-over filter panel for an alarm list and makes the list's first pull-down refresh wait
 * until the filter configuration has loaded. A pull-down is first routed to onPullDownToRefresh,
 * which requests "/alarm/index/getConfig". onEventRunEnd then builds the type, level and status
 * groups, attaches them to the activity and starts the deferred refresh. Checks toggled in the
 * panel stay pending until OK copies them into the confirmed state and refreshes every
 * RefreshActivityPlugin. Reopening the panel restores the confirmed state through setChooseIds.
 * The type group is edited in JQChooseTypeActivity under request code 101, and its result comes
 * back in onActivityResult.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.liangfeizc.flowlayout.FlowLayout;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.SetBaseAdapter.ItemObserver;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin.PullDownToRefreshPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin.PullToRefreshListener;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager.OnEventListener;
import com.garbenor.core.NameObject;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper.EditCallback;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper.OnDelListener;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.http.HttpCacheProtocol;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.DialogFactory;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * Acts as the title button and panel click handler, the observer of its own group adapter, and the
 * pull-down wrapper that defers refreshing until the configuration is loaded.
 */
public class JQFilterActivityPlugin extends ActivityPlugin<PullToRefreshActivity> implements 
												OnClickListener,OnEventListener,ItemObserver,
												PullToRefreshListener,PullDownToRefreshPlugin{

	/**
	 * Confirmed selections of the non-type groups, keyed by group id; each NameObject's name holds
	 * the comma-joined checked ids, or null when none was checked.
	 */
	private HashMap<String, NameObject> mMapOldFilterIds = new HashMap<String, NameObject>();
	private FilterGroupAdapter mAdapter;
	private View mViewLookRange;
	/**
	 * Set by the first successful configuration event; from then on pull-downs go straight to the
	 * wrapped listener, later configuration results are ignored, and reopening the panel restores
	 * selections.
	 */
	private boolean mConfigGetted;
	/**
	 * The real pull-down listener, kept so onEventRunEnd can start it once the filters exist.
	 */
	private PullToRefreshListener mWrapPullToRefreshListener;
	
	/**
	 * Type selection last confirmed with OK; reopening the panel copies it back into
	 * newcurrentdata.
	 */
	private DataContext oldcurrentdata;
	/**
	 * Pending type selection, passed to the chooser and replaced by its result; OK promotes it to
	 * oldcurrentdata.
	 */
	private DataContext newcurrentdata;
	/**
	 * Snapshot of the type group's rows at the last OK, used to undo unconfirmed chooser edits
	 * when the panel is reopened.
	 */
	private List<InfoItemAdapter.InfoItem> oldTypeItems=new ArrayList<InfoItemAdapter.InfoItem>();
	
	@Override
	protected void onAttachActivity(PullToRefreshActivity activity) {
		super.onAttachActivity(activity);
		mAdapter = new FilterGroupAdapter();
		mAdapter.registerItemObserver(this);
		activity.addImageButtonInTitleRight(R.drawable.nav_btn_more).setOnClickListener(this);
		// Registers GetConfigListRunner under the same event code that onPullDownToRefresh pushes,
		// so that request has a runner.
		AndroidEventManager.getInstance().registerEventRunner("/alarm/index/getConfig", new GetConfigListRunner());
	}
	
	@Override
	public boolean onBackPressed() {
		// An open panel is closed first and the press is consumed, so Back does not leave the
		// activity.
		if(mViewLookRange != null && mViewLookRange.getVisibility() == View.VISIBLE){
			hideFilterView();
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * A true value means something is selected: a checked option, or any entries in the type list.
	 * It shows the highlighted tip and hides the help button. Otherwise the neutral tip returns
	 * with help visible. Does nothing before the panel is inflated.
	 */
	protected void changeTip(BooleanValue value){
		if(mViewLookRange == null){
			return;
		}
		if(value.isValue()){
			mViewLookRange.findViewById(R.id.btnHelp).setVisibility(View.GONE);
			TextView tv = (TextView)mViewLookRange.findViewById(R.id.tvlooktip);
			tv.setTextColor(0xffe36043);
			tv.setText(R.string.xunfang_jq_choose_lookranged);
		}else{
			mViewLookRange.findViewById(R.id.btnHelp).setVisibility(View.VISIBLE);
			TextView tv = (TextView)mViewLookRange.findViewById(R.id.tvlooktip);
			tv.setTextColor(0xff1b1b1b);
			tv.setText(R.string.xunfang_jq_choose_lookrange);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The title button inflates the panel on first use and toggles its visibility after that.
		if(v == mActivity.getBaseScreen().getViewTitleRight()){
			if(mViewLookRange == null){
				mViewLookRange = SystemUtils.inflate(mActivity, R.layout.xunfang_jq_lookrange);
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mViewLookRange.setClickable(true);
				lp.gravity = Gravity.TOP;
				
				// When the activity has a parent, the panel goes into the parent's content, pushed
				// down by the title height so that title stays uncovered.
				if(mActivity.getParent() == null){
					mActivity.addContentView(mViewLookRange, lp);
				}else{
					lp.topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.title_height);
					mActivity.getParent().addContentView(mViewLookRange, lp);
				}
				
				ListView lv = (ListView)mViewLookRange.findViewById(R.id.lvFilter);
				lv.setDivider(null);
				lv.setAdapter(mAdapter);
				// Called by hand because the adapter may already hold groups before the panel
				// exists, and the empty-state views must match.
				onItemCountChanged(mAdapter);
				
				mViewLookRange.findViewById(R.id.btnHelp).setOnClickListener(this);
				mViewLookRange.findViewById(R.id.viewMask).setOnClickListener(this);
				mViewLookRange.findViewById(R.id.btnOK).setOnClickListener(this);
				mViewLookRange.findViewById(R.id.viewLookNearby).setOnClickListener(this);
				mViewLookRange.findViewById(R.id.viewLookRecord).setOnClickListener(this);
				mViewLookRange.findViewById(R.id.viewMessage).setOnClickListener(this);
			}else{
				if(mViewLookRange.getVisibility() == View.VISIBLE){
					hideFilterView();
				}else{
					mViewLookRange.setVisibility(View.VISIBLE);
				}
			}
			// Each time the panel becomes visible after configuration, unconfirmed toggles are
			// discarded by restoring the confirmed selection.
			if(mViewLookRange.getVisibility() == View.VISIBLE && mConfigGetted){
				setChooseIds();
			}
		}else if(v.getId() == R.id.viewLookNearby){
			Bundle bundle = new Bundle();
			bundle.putBoolean(JingQingActivity.Extra_Nearby, true);
			SystemUtils.launchActivity(mActivity, JingQingActivity.class, bundle);
		}else if(v.getId() == R.id.viewLookRecord){
			FunUtils.launchFunctionActivity(mActivity, WUtils.getFunId(mActivity));
		}else if(v.getId() == R.id.viewMessage){
			SystemUtils.launchActivity(mActivity, JQNewsCenterActivity.class);
		}else if(v.getId() == R.id.btnOK){
			// Commit pending checks before refreshing, so every refresh plugin sees the new filter
			// data.
			updateMapFilterIds(mAdapter.getAllItem());
			hideFilterView();
			for(RefreshActivityPlugin plugin : mActivity.getPlugins(RefreshActivityPlugin.class)){
				plugin.onRefresh();
			}
		}else if(v.getId() == R.id.viewMask){
			hideFilterView();
		}else if(v.getId() == R.id.btnHelp){
			DialogFactory.createMessageDialog(mActivity.getDialogContext(),  R.string.xunfang_jq_choose_help_mssage).show();
		}else if(v.getId() == R.id.tvName){
			Bundle bundle;
			bundle = new Bundle();
        	bundle.putString("id", WUtils.getString(R.string.select)+((TextView)v).getText().toString());
			bundle.putBoolean("multichoose", true);
			bundle.putBoolean("choose", true);
			bundle.putBoolean("departselect", true);
        	bundle.putSerializable("data", newcurrentdata);
			// Must equal the request code checked in onActivityResult.
			final int REQ = 101;	
	    	SystemUtils.launchActivityForResult(mActivity, JQChooseTypeActivity.class, bundle, REQ);
	    }
	}
	
	@Override
	public void onItemCountChanged(SetBaseAdapter<?> baseadapter) {
		if(mViewLookRange != null){
			if(mAdapter.isEmpty()){
				mViewLookRange.findViewById(R.id.btnOK).setVisibility(View.GONE);
				mViewLookRange.findViewById(R.id.lvFilter).setVisibility(View.GONE);
				mViewLookRange.findViewById(R.id.tvNoResult).setVisibility(View.VISIBLE);
			}else{
				mViewLookRange.findViewById(R.id.tvNoResult).setVisibility(View.GONE);
				mViewLookRange.findViewById(R.id.lvFilter).setVisibility(View.VISIBLE);
				mViewLookRange.findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Every caller runs only once mViewLookRange exists, either after a visibility check or from a
	 * view inside the panel.
	 */
	public void hideFilterView(){
		mViewLookRange.setVisibility(View.GONE);
	}
	
	/**
	 * Before configuration loads this returns itself, so the first pull-down fetches configuration
	 * instead. Trace: pull → onPullDownToRefresh → config event → onEventRunEnd → wrapped
	 * onPullDownToRefresh. After that the wrapped listener is returned unchanged.
	 */
	@Override
	public PullToRefreshListener onWrapPullDownToRefresh(
			PullToRefreshPlugin<?> pullPlugin,
			PullToRefreshListener pullToRefreshListener) {
		mWrapPullToRefreshListener = pullToRefreshListener;
		return mConfigGetted ? pullToRefreshListener : this;
	}

	@Override
	public void onPullDownToRefresh(){
		mActivity.getPullToRefreshPlugin()
		.pushEventWrap("/alarm/index/getConfig", this, HttpCacheProtocol.getInstance());
	}
	
	/**
	 * For the type group, snapshots its rows and promotes the pending type data to confirmed. For
	 * the other groups, joins the checked ids, sets them as the group's filter data and records
	 * them in the map. Example: checked ids 3 and 7 give "3,7".
	 */
	protected void updateMapFilterIds(List<MultiItemFilterItem> listFilterItem) {
		for(MultiItemFilterItem item : listFilterItem){

			if(item.getId().equals("type")){
				oldTypeItems.clear();
				oldTypeItems.addAll(item.getInfoItems());
				oldcurrentdata=newcurrentdata;
			}else{
				StringBuffer sb = new StringBuffer();
				for(InfoItemAdapter.InfoItem ii : item.getInfoItems()){
					if(ii.mIsCheck){
						sb.append(ii.getId());
						sb.append(",");
					}
				}
				String ids = null;
				// Drops the trailing comma. With nothing checked, ids stays null rather than an
				// empty string, so a later restore unchecks everything.
				if(sb.length() > 0){
					ids = sb.substring(0, sb.length() - 1);
				}
				item.setCurrentFilterData(new DataContext(ids));
				
				mMapOldFilterIds.put(item.getId(), new NameObject(item.getId(), ids));
			}
		}
	}
	
	/**
	 * True when the adapter currently holds a group whose id is "type".
	 */
	protected boolean hasShowTypeFilterItem(){
		List<MultiItemFilterItem> listFilterItem = mAdapter.getAllItem();
		for(MultiItemFilterItem item : listFilterItem){
			if(item instanceof MultiItemFilterItem){
				if(item.getId().equals("type")){
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		// Only the first success builds groups; a later configuration result would otherwise reset
		// the user's choices.
		if(event.isEventCode("/alarm/index/getConfig") && event.isSuccess()){
			if(mConfigGetted){
				return;
			}
			JSONObject json= event.findReturnParam(JSONObject.class);
			mConfigGetted = true;
			List<MultiItemFilterItem> listFilterItem = new ArrayList<MultiItemFilterItem>();
			BooleanValue bv = new BooleanValue();
			
			// Return parameter indexes are 0 for level, 1 for type and 2 for status. Groups are
			// added as type, level, status, and that is their order in the panel. The type group
			// exists only when the JSON has "type_list".
			if(json.has("type_list")){
				MultiItemFilterItem typefilterItem=buildTypeFilterItem("type", R.string.xunfang_jq_type,
						(List<TypeLevleConfigItem>)event.getReturnParamAtIndex(1),bv);
				if (typefilterItem != null) {
					listFilterItem.add(typefilterItem);
				}
			}
			
			MultiItemFilterItem filterItem = buildFilterItem("level", R.string.xunfang_jq_level,
					(List<ConfigItem>)event.getReturnParamAtIndex(0), bv);
			if(filterItem != null){
				listFilterItem.add(filterItem);
			}
			filterItem = buildFilterItem("status", R.string.xunfang_jq_loss_and_follow,
					(List<ConfigItem>)event.getReturnParamAtIndex(2), bv);
			if(filterItem != null){
				listFilterItem.add(filterItem);
			}
			
			// Each group attaches itself to the activity through addListActivityFilter before the
			// deferred refresh starts.
			for(MultiItemFilterItem fi : listFilterItem){
				fi.addListActivityFilter(mActivity);
			}
			
			// Seeds the confirmed state with the server's default choices, so the first reopen
			// restores them.
			updateMapFilterIds(listFilterItem);
			mAdapter.replaceAll(listFilterItem);
			// Starts the refresh that onWrapPullDownToRefresh deferred.
			mWrapPullToRefreshListener.onPullDownToRefresh();
			
			changeTip(bv);
		}
	}
	
	/**
	 * Returns null for a null or empty list, so the caller leaves the group out. Sets bv when any
	 * item is marked is_choose.
	 */
	protected MultiItemFilterItem buildFilterItem(String id,int name,List<ConfigItem> listItem,BooleanValue bv){
		MultiItemFilterItem item = null;
		if(!WUtils.isCollectionEmpty(listItem)){
			item = new JQMultiItemFilterItem(id, name);
			for(ConfigItem ci : listItem){
				item.addInfoItem(new InfoItem(ci.id, ci.name).isCheck(ci.is_choose));
				if(ci.is_choose){
					bv.setValue(true);
				}
			}
		}
		return item;
	}
	
	/**
	 * Every config entry becomes one checked row with id getFilterIds() and info text
	 * getShowing(). A JQType list is built alongside: a type with children contributes only its
	 * children, each linked to the parent, while a childless type contributes itself as a leaf.
	 * Example: A{a1,a2} and B give [a1→A, a2→A, B].
	 */
	protected MultiItemFilterItem buildTypeFilterItem(String id,int name,List<TypeLevleConfigItem> listItem,BooleanValue bv){
		JQTypeFilterItem item =  new JQTypeFilterItem(id,name);
		if(!WUtils.isCollectionEmpty(listItem)){
            List<JQChooseTypeActivity.JQType> list_type=new ArrayList<JQChooseTypeActivity.JQType>();
            for(TypeLevleConfigItem ci : listItem){
                InfoItemAdapter.InfoItem info_item=new InfoItemAdapter.InfoItem(ci.getFilterIds(), ci.name).isCheck(true);
                info_item.mInfo = ci.getShowing();
                item.addInfoItem(info_item);
                JQChooseTypeActivity.JQType type=new JQChooseTypeActivity.JQType(ci.id);
                type.have_child=true;
                type.setIsDept(true);
                type.name=ci.name;
                if(ci.childs!=null && ci.childs.size()>0){
                    for(IdAndName childs:ci.childs){
                        JQChooseTypeActivity.JQType type_child=new JQChooseTypeActivity.JQType(childs.getId());
                        type_child.have_child=false;
                        type_child.setIsDept(false);
                        type_child.name=childs.getName();
                        type_child.mParent=type;
                        list_type.add(type_child);
                    }
                }else{
                    type.have_child=false;
                    type.setIsDept(false);
                    list_type.add(type);
                }
            }
            // Confirmed and pending type data start out as the same DataContext object.
            oldcurrentdata=new DataContext("type");
            oldcurrentdata.object=(Serializable)list_type;
            newcurrentdata=oldcurrentdata;
			bv.setValue(true);
		}
		return item;
	}

    /**
     * Undoes unconfirmed edits. The type group gets back oldTypeItems and the pending data is
     * reset. The other groups re-check the ids stored in the map, or uncheck everything when none
     * were stored. bv is recomputed from scratch for the tip.
     */
    protected void setChooseIds() {
		BooleanValue bv = new BooleanValue();
		for(MultiItemFilterItem item : mAdapter.getAllItem()){
			if(item instanceof MultiItemFilterItem){
			    if(item.getId().equals("type")){
			    		newcurrentdata=oldcurrentdata;
			    		item.getInfoItems().clear();
			    		item.getInfoItems().addAll(oldTypeItems);
			    		if(oldTypeItems!=null && oldTypeItems.size()>0){
			    			bv.setValue(true);
			    		}
			    }else{
					JQMultiItemFilterItem mi = (JQMultiItemFilterItem)item;
					NameObject no = mMapOldFilterIds.get(item.getId());
					mi.setChooseIds(no == null ? null : no.getName(),bv);
			    }
			}
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		changeTip(bv);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101 && resultCode == Activity.RESULT_OK){
			newcurrentdata = (DataContext)data.getSerializableExtra("result");
			if(newcurrentdata != null){
				List<JQChooseTypeActivity.JQType> list_type = (List<JQChooseTypeActivity.JQType>)newcurrentdata.object;
				if(list_type == null){
					list_type = Collections.emptyList();
				}
				// group the chosen types under their parent type
				List<TypeLevleConfigItem> listItem = new ArrayList<TypeLevleConfigItem>();
				HashMap<String, TypeLevleConfigItem> mapItem = new HashMap<String, TypeLevleConfigItem>();
				for(JQChooseTypeActivity.JQType type : list_type){
					if(type.mParent != null){
						TypeLevleConfigItem ci = mapItem.get(type.mParent.getId());
						if(ci == null){
							ci = new TypeLevleConfigItem();
							ci.id = type.mParent.getId();
							ci.name = type.mParent.getName();
							listItem.add(ci);
							mapItem.put(type.mParent.getId(), ci);
						}
						ci.childs.add(new IdAndName(type.getId(), type.getName()));
					}else if(mapItem.get(type.getId()) == null){
						TypeLevleConfigItem ci = new TypeLevleConfigItem();
						ci.id = type.getId();
						ci.name = type.getName();
						listItem.add(ci);
						mapItem.put(type.getId(), ci);
					}
				}
				// Only the first group with id "type" is rewritten, which is why the loop breaks.
				for(MultiItemFilterItem item : mAdapter.getAllItem()){
					if(item.getId().equals("type")){
						item.getInfoItems().clear();
						for(TypeLevleConfigItem ci : listItem){
							InfoItemAdapter.InfoItem info_item=new InfoItemAdapter.InfoItem(ci.getFilterIds(), ci.name).isCheck(true);
							info_item.mInfo = ci.getShowing();
							item.addInfoItem(info_item);
						}
						break;
					}
				}
			}
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPullUpToRefresh() {
	}

	/**
	 * Mutable flag handed to the builders so they can report whether anything ended up selected.
	 */
	private static class BooleanValue{
		private boolean value;

		public boolean isValue() {
			return value;
		}

		public void setValue(boolean value) {
			this.value = value;
		}
	}
	
	/**
	 * Level and status group whose options are toggled one by one, so several can be checked at
	 * once.
	 */
	public static class JQMultiItemFilterItem extends MultiItemFilterItem{
		
		private boolean mIsMultiSelect = true;
		
		public JQMultiItemFilterItem(String id,int name){
			super(id,name);
		}
		
		public JQMultiItemFilterItem setIsMultiSelect(boolean multi){
			mIsMultiSelect = multi;
			return this;
		}
		
		@Override
		public void onOtherFindInfoItemChoosed(Activity activity,
				InfoItem item) {
			// Flips only the tapped option and leaves the others alone.
			item.mIsCheck = !item.mIsCheck;
		}
		
		/**
		 * ids is comma-separated. Null or empty unchecks every option and leaves the current
		 * filter data as it was. Otherwise each option is checked exactly when its id is in the
		 * list, for example "3,7" checks 3 and 7. The string then becomes the filter data, and bv
		 * is set if any option matched.
		 */
		public void setChooseIds(String ids,BooleanValue bv){
			if(TextUtils.isEmpty(ids)){
				for(InfoItem ii : getInfoItems()){
					ii.isCheck(false);
				}
			}else{
				String[] ss = ids.split(",");
				for(InfoItem ii : getInfoItems()){
					ii.isCheck(SystemUtils.isArrayContain(ss, ii.getId()));
					if(ii.mIsCheck){
						bv.setValue(true);
					}
				}
				setCurrentFilterData(new DataContext(ids));
			}
		}
	}
	public static class JQTypeFilterItem extends MultiItemFilterItem{
		public JQTypeFilterItem(String id,int name){
			super(id,name);
		}
		public JQTypeFilterItem(String id){
			super(id);
		}

		@Override
		public void onAddHttpParam(HashMap<String, String> map) {
			getCurrentFilterData();
			StringBuilder thelist=new StringBuilder();
			List<InfoItem> lists=getInfoItems();
			for(InfoItem iten:lists){
				thelist.append(iten.getId()+",");
			}
			if(thelist.length()>0){
				thelist.delete(thelist.length()-1, thelist.length());
				map.put(getId(), thelist.toString());
			}
		}
	}
	
	/**
	 * Two row kinds: level and status show a gray title over a FlowLayout of tag buttons, and any
	 * other group shows an arrow title that opens the chooser over a list of summaries.
	 * getItemViewType must follow the same id test, so a recycled row always has the matching
	 * child view under R.id.fl.
	 */
	private class FilterGroupAdapter extends SetBaseAdapter<MultiItemFilterItem>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MultiItemFilterItem filterItem = (MultiItemFilterItem)getItem(position);
			if(convertView == null){
				// Rows are built in code. The child adapter is kept as the container's tag so
				// rebinding reuses it instead of creating another.
				LinearLayout ll = new LinearLayout(parent.getContext());
				convertView = ll;
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(8), 0);
				if(filterItem.getId().equals("level") || filterItem.getId().equals("status")){
					TextView view = new TextView(parent.getContext());
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					SystemUtils.setTextColorResId(view, R.color.gray);
					view.setPadding(0, WUtils.dipToPixel(12), 0, 0);
					view.setId(R.id.tvName);
					ll.addView(view);
					
					FlowLayout fl = new FlowLayout(parent.getContext());
					fl.setHorizontalSpacing(WUtils.dipToPixel(3));
					fl.setVerticalSpacing(WUtils.dipToPixel(5));
					fl.setId(R.id.fl);
					ll.addView(fl);
					
					FilterInfoItemAdapter fiiAdapter = new FilterInfoItemAdapter();
					fl.setAdapter(fiiAdapter);
					fl.setTag(fiiAdapter);
				}else{
					TextView view = new TextView(parent.getContext());
					view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_icon_arrow, 0);
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					SystemUtils.setTextColorResId(view, R.color.gray);
					view.setGravity(Gravity.CENTER_VERTICAL);
					view.setId(R.id.tvName);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(45));
					lp.rightMargin = WUtils.dipToPixel(9);
					view.setLayoutParams(lp);
					ll.addView(view);
					
					ListView lv = new AutoHightListView(parent.getContext());
					lv.setId(R.id.fl);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(1));
					lp.rightMargin = WUtils.dipToPixel(6);
					ll.addView(lv,lp);
					
					lv.setSelector(new ColorDrawable(0));
					lv.setDividerHeight(0);
					lv.setDivider(new ColorDrawable(0));
					FilterInfoTypeItemAdapter fiiAdapterType = new FilterInfoTypeItemAdapter();
					lv.setAdapter(fiiAdapterType);
					lv.setTag(fiiAdapterType);
					// Gray one-pixel-high rule under the type summaries, separating them from the
					// next row.
					View vDivider = new View(parent.getContext());
					vDivider.setBackgroundColor(0xffdbdbdb);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(1));
					lp.rightMargin = WUtils.dipToPixel(3);
					ll.addView(vDivider,lp);
				}
				
			}
			
			TextView tv = (TextView)convertView.findViewById(R.id.tvName);
			tv.setText(filterItem.getName());
			if(filterItem.getId().equals("level") || filterItem.getId().equals("status")){
				FlowLayout fl = (FlowLayout)convertView.findViewById(R.id.fl);
				FilterInfoItemAdapter fiiAdapter = (FilterInfoItemAdapter)fl.getTag();
				fiiAdapter.mFilterItem = filterItem;
				fiiAdapter.replaceAll(filterItem.getInfoItems());
				// Level and status titles are plain labels.
				tv.setOnClickListener(null);
			}else{
				ListView lv = (ListView)convertView.findViewById(R.id.fl);
				FilterInfoTypeItemAdapter fiiAdapterType = (FilterInfoTypeItemAdapter)lv.getTag();
				fiiAdapterType.replaceAll(filterItem.getInfoItems());
				// The type title routes to the plugin's tvName branch, which launches the chooser.
				tv.setOnClickListener(JQFilterActivityPlugin.this);
			}
			return convertView;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			MultiItemFilterItem item = (MultiItemFilterItem)getItem(position);
			if(item.getId().equals("level") || item.getId().equals("status")){
				return 0;
			}
			return 1;
		}
	}
	
	/**
	 * Tag buttons for one level or status group; the group adapter sets mFilterItem before
	 * replaceAll so clicks know their group.
	 */
	private class FilterInfoItemAdapter extends SetBaseAdapter<InfoItemAdapter.InfoItem> 
									implements EditCallback, OnDelListener,OnClickListener {
		
		MultiItemFilterItem mFilterItem;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_adapter_filter);
				FinalActivity.initInjectedView(holder, ViewHolder.class, convertView);
				TextView tv = holder.mTvName;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				// A state list takes the first state set that matches, so selected and enabled
				// gives white, and the empty set is the fallback blue.
				int[][] states = new int[][]{
						new int[]{android.R.attr.state_selected,android.R.attr.state_enabled},
						new int[]{}
				};
				int[] colors = new int[]{
						parent.getContext().getResources().getColor(R.color.white),
						parent.getContext().getResources().getColor(R.color.xunfang_blue_dark)
				};
				tv.setTextColor(new ColorStateList(states, colors));
				tv.setGravity(Gravity.CENTER);
				tv.setMinimumWidth(WUtils.dipToPixel(64));
				tv.setPadding(WUtils.dipToPixel(3), 0, WUtils.dipToPixel(3), 0);
				tv.setBackgroundResource(R.drawable.xunfang_selector_case_filter);
				tv.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			InfoItemAdapter.InfoItem item = (InfoItemAdapter.InfoItem)getItem(position);
			TextView tv = holder.mTvName;
			// The plain tag carries the group and the R.id.tv tag carries the option; onClick
			// needs both.
			tv.setTag(mFilterItem);
			tv.setTag(R.id.tv,item);
			tv.setText(item.mName);
			tv.setSelected(item.mIsCheck);
			holder.mIvOk.setVisibility(item.mIsCheck ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private class ViewHolder{
			@ViewInject(idString="tvName")
			TextView mTvName;
			
			@ViewInject(idString="ivOk")
			ImageView mIvOk;
		}
		
		@Override
		public boolean isShowDelBtn(int position) {
			InfoItem item = (InfoItem)getItem(position);
			return item.mIsCheck;
		}
		@Override
		public void onDelClickListener(Object obj) {
            InfoItem item = (InfoItem) obj;
            if(mFilterItem!=null){
            	toggleInfoItem(mFilterItem, item);
            }
		}
		@Override
		public void onClick(View v) {
			MultiItemFilterItem filterItem = (MultiItemFilterItem)v.getTag();
			if(filterItem != null){
				InfoItem item = (InfoItem)v.getTag(R.id.tv);
				if(item != null){
					toggleInfoItem(filterItem, item);
				}
			}
		}
		
	    public void toggleInfoItem(MultiItemFilterItem filterItem,InfoItem item){
	    	filterItem.onOtherFindInfoItemChoosed(mActivity, item);
	    	notifyDataSetChanged();
	    }
	}

	/**
	 * Read-only summary lines for the type group, one per chosen type, with its name highlighted.
	 */
	private class FilterInfoTypeItemAdapter extends SetBaseAdapter<InfoItemAdapter.InfoItem>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_type_adapter_filter);
				FinalActivity.initInjectedView(holder, ViewHolder.class, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			InfoItem item = (InfoItem)getItem(position);
			boolean ishaveInfo = !TextUtils.isEmpty(item.mInfo);
			SpannableStringBuilder ssb = new SpannableStringBuilder(item.mName
					+ (ishaveInfo ? ": " + item.mInfo : ""));
			// The bold, colored span covers the name plus ": " when info exists. Example: a
			// four-letter name with info gives a span from 0 to 6, and without info from 0 to 4.
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, item.mName.length()
					+ (ishaveInfo ? 2 : 0), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(0xff304c7b),
					0,
					item.mName.length() + (ishaveInfo ? 2 : 0),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.mTvName.setText(ssb);
			return convertView;
		}

		private class ViewHolder{
			@ViewInject(idString="tvInfo")
		    TextView mTvName;
		}
		
	}
	
}
