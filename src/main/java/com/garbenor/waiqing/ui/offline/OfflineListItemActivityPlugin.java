/*
 * Runs an Android list screen of offline records that wait for upload, marks each row with an
 * upload status icon, and lets the user upload all records or delete failed ones. On post-create
 * it adds the upload tab, registers three OfflineManager events and starts a background load. The
 * load goes through the handle plugin and replaces the adapter contents on the main thread. The
 * map of upload records keyed by item id is shared with the handle plugin, the event handler and
 * the row wrapper, so row status and error text always come from that map.
 */
package com.garbenor.waiqing.ui.offline;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfflineListItemActivityPlugin extends ActivityPlugin<ListItemActivity<?>> 
	implements ListItemActivity.DeleteDataPlugin,
			   ListItemActivity.LaunchFillActivityBundlePlugin,
			   TabButtonClickActivityPlugin,
			   ListItemActivity.OnDraftPerspectiveActivityPlugin,
			   BaseActivity.ActivityEventHandler,
			   View.OnClickListener,
			   ListItemActivity.SetAdapterWrapPlugin
	{
	
	/**
	 * Upload records keyed by item id. The simple handle plugin passes this map into the read and
	 * puts records into it on updates, status-change events store into it, and row drawing and the
	 * fill bundle look records up in it.
	 */
	private HashMap<String, OfflineUploadData> mOfflineUploadDatas = new HashMap<String, OfflineUploadData>();
	/**
	 * Read once on attach. When true, getView never hides the delete button, so it stays in
	 * whatever state the row layout gives it.
	 */
	private boolean mIsOfflineDeleteBtnAlwaysShow;
	
	/**
	 * Data source hook; getHandlePlugin uses the first one registered on the activity, or
	 * registers a SimpleOfflineUploadDataHandlePlugin if there is none.
	 */
	public interface OfflineUploadDataHandlePlugin<E> extends ActivityBasePlugin{
		public List<E> readOfflineUploadDatas(HashMap<String, String> params);
		public void onOfflineUploadDataUpdated(OfflineUploadData upload);
		public void onOfflineUploadDataDeleted(String localId);
		public void onOfflineUploadDataChanged();
	}
	
	public interface OfflineDeleteBtnShower{
		public boolean isOfflineDeleteBtnAlwaysShow();
	}
	
	public interface OfflineStatusTextViewProvider{
		public int getOfflineStatusTextViewId();
	}
	
	/**
	 * Default handle plugin: it reads through OfflineManager and, unless a full reload is
	 * requested, patches the adapter in place.
	 */
	public static class SimpleOfflineUploadDataHandlePlugin<E> extends ActivityPlugin<ListItemActivity<E>> 
		implements OfflineUploadDataHandlePlugin<E> {
		
		/**
		 * Only the first owning plugin reloads because of the break; nothing happens if none is
		 * registered.
		 */
		public void loadOfflineUploadDatas(){
			for(OfflineListItemActivityPlugin p : mActivity.<OfflineListItemActivityPlugin>getPlugins(OfflineListItemActivityPlugin.class)){
				p.loadOfflineUploadDatas();
				break;
			}
		}
		
		@Override
		public List<E> readOfflineUploadDatas(HashMap<String, String> params){
			return OfflineManager.getInstance().readUploadDatas(mActivity.getParentFunId(), 
					mActivity.getItemClass(), params, getOfflineUploadDatas());
		}
		
		@Override
		public void onOfflineUploadDataUpdated(OfflineUploadData upload){
			// When the intent asks for a reload on add, the whole list is re-read in the
			// background. Otherwise the record is stored and converted, and updateOrInsertItem is
			// called with index 0. If the conversion gives null, the map keeps the record but the
			// list and tab stay as they were.
			if(mActivity.getIntent().getBooleanExtra(OfflineManager.Extra_ListReloadWhenAdd, false)){
				loadOfflineUploadDatas();
			}else{
				getOfflineUploadDatas().put(upload.getId(), upload);
				E item = OfflineManager.getInstance().uploadDataToItem(mActivity.getParentFunId(), 
						upload, mActivity.getItemClass());
				if(item != null){
					mActivity.getSetAdapter().updateOrInsertItem(0, item);
					onOfflineUploadDataChanged();
				}
			}
		}
		
		@Override
		public void onOfflineUploadDataDeleted(String localId){
			mActivity.getSetAdapter().removeItemById(localId);
			onOfflineUploadDataChanged();
		}
		
		@Override
		public void onOfflineUploadDataChanged(){
			// The upload-all tab is enabled only while the list has rows; for example, deleting
			// the last row makes the count 0 and disables it.
			TabButtonAdapter ta = mActivity.getTabButtonAdapter();
			if(ta != null){
				ta.setEnableItem(R.string.all_upload, mActivity.getSetAdapter().getCount() > 0);
			}
		}
		
		/**
		 * Returns the first owning plugin's map; with no owner it returns a new empty map, so
		 * anything put into it is lost.
		 */
		public HashMap<String, OfflineUploadData> getOfflineUploadDatas(){
			for(OfflineListItemActivityPlugin p : mActivity.<OfflineListItemActivityPlugin>getPlugins(OfflineListItemActivityPlugin.class)){
				return p.mOfflineUploadDatas;
			}
			return new HashMap<String, OfflineUploadData>();
		}
	}
	
	@Override
	protected void onAttachActivity(ListItemActivity<?> activity) {
		super.onAttachActivity(activity);
		
		// Checked once here so that getView does not query the activity for every row.
		if(mActivity instanceof OfflineDeleteBtnShower){
			mIsOfflineDeleteBtnAlwaysShow = ((OfflineDeleteBtnShower)mActivity).isOfflineDeleteBtnAlwaysShow();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		TabButtonAdapter ta = mActivity.getTabButtonAdapter();
		// The upload tab is added unless the intent sets Extra_CanUpload to false; a missing extra
		// counts as true.
		if(ta != null && mActivity.getIntent().getBooleanExtra(OfflineManager.Extra_CanUpload, true)){
			ta.addItem(R.string.all_upload, R.drawable.tab_btn_upload);
		}
		mActivity.setNoResultTextId(R.string.offline_no_data);
		// Refresh is off; the list changes only through loadOfflineUploadDatas and the three
		// events registered below.
		mActivity.disableRefresh();
		mActivity.registerActivityEventHandlerEx(WQEventCode.Notify_OfflineUploadDataRemoved, this);
		mActivity.registerActivityEventHandlerEx(WQEventCode.Notify_OfflineUploadDataUpdated, this);
		mActivity.registerActivityEventHandlerEx(WQEventCode.Notify_OfflineUploadDataStatusChanged, this);
		// The add button is created only when there is no add adapter and no right title view yet;
		// its clicks reach onClick, which matches it against getViewTitleRight.
		if(mActivity.getAddAdapter() == null && mActivity.getBaseScreen().getViewTitleRight() == null){
			View viewTitleRight = mActivity.addTextButtonInTitleRight(R.string.add);
			if(viewTitleRight != null){
				viewTitleRight.setOnClickListener(this);
			}
		}
		
		loadOfflineUploadDatas();
		
		// The function name fills the title only when a title exists and its text is empty.
		if(mActivity.getBaseScreen().getBaseAttribute().mHasTitle){
			TextView tv = mActivity.getBaseScreen().getTextViewTitle();
			if(tv != null && TextUtils.isEmpty(tv.getText())){
				String funName = FunUtils.getFunName(mActivity);
				if(!TextUtils.isEmpty(funName)){
					tv.setText(funName);
				}
			}
		}
	}

	@Override
	public boolean onCheckUseDraft() {
		return false;
	}

	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo info) {
		// Tabs are matched by icon, so only the tab added with tab_btn_upload starts the upload;
		// true consumes the click and other tabs get false.
		if(info.mIcon == R.drawable.tab_btn_upload){
			OfflineManager.getInstance().requestUploadData(mActivity.getParentFunId());
			return true;
		}
		return false;
	}
	
	/**
	 * Wraps the activity's set adapter and decorates each row with offline status after the
	 * wrapped adapter builds it.
	 */
	private class OfflineAdapterWrapper extends AdapterWrapper{

		public OfflineAdapterWrapper(ListAdapter adapter) {
			super(adapter);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			BaseItem item = (BaseItem)getItem(position);
			View deleteView = v.findViewById(R.id.btnDelete);
			TextView tvError = (TextView)v.findViewById(R.id.tvError);
			// Status goes into tvType unless the activity supplies another view id through
			// OfflineStatusTextViewProvider.
			int textId = R.id.tvType;
			if(mActivity instanceof OfflineStatusTextViewProvider){
				textId = ((OfflineStatusTextViewProvider)mActivity).getOfflineStatusTextViewId();
			}
			TextView tvStatus = (TextView)v.findViewById(textId);
			// Rows missing either the status text or the delete button are returned undecorated.
			// Rows are reused, so the delete button and error text are hidden first and shown
			// again only in the error case.
			if(tvStatus != null && deleteView != null){
				if(!mIsOfflineDeleteBtnAlwaysShow){
					deleteView.setVisibility(View.GONE);
				}
				if(tvError != null){
					tvError.setVisibility(View.GONE);
				}
				updateOfflineStatus(item, tvStatus, tvError, deleteView);
			}
			return v;
		}

		protected void updateOfflineStatus(BaseItem item,TextView tvStatus, TextView tvError, View deleteView) {
			OfflineUploadData upload = getOfflineUploadData(item);
			if(upload != null){
				// The "#" is a placeholder character covered by the ImageSpan over range 0 to 1,
				// followed by a space and then the existing text; for example, "Pending" becomes
				// icon, space, "Pending".
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				int resId = generateOfflineStatusIcon(tvError, deleteView, item, upload);
				// An icon id of 0, which an override of onHandleErrorText may return, leaves the
				// status text without a prefix.
				if(resId != 0){
					ssb.append("#");
					ssb.setSpan(new ImageSpan(tvStatus.getContext(), resId, ImageSpan.ALIGN_BASELINE), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(" ");
				}
				
				ssb.append(tvStatus.getText());
				tvStatus.setText(ssb);
			}
		}

		/**
		 * Delegates to the first owning plugin and returns null when none is registered.
		 */
		public OfflineUploadData getOfflineUploadData(BaseItem item) {
			for(OfflineListItemActivityPlugin p : ((ListItemActivity<?>)mActivity).<OfflineListItemActivityPlugin>getPlugins(OfflineListItemActivityPlugin.class)){
				return p.getOfflineUploadData(item);
			}
			return null;
		}
		
		protected final int generateOfflineStatusIcon(TextView tvError, View deleteView, BaseItem item,
				OfflineUploadData upload) {
			// Order matters: uploading wins over everything, an empty error means waiting to
			// upload, and only a non-empty error wires the delete button. Clearing focusability
			// keeps a focusable child from taking row clicks in a ListView, and the tag gives
			// onClick the item to delete.
			if(OfflineManager.getInstance().isDataUploading(mActivity.getParentFunId(), upload.getId())){
				return R.drawable.off_tag_uploading;
			}else if(TextUtils.isEmpty(upload.mUploadError)){
				return R.drawable.off_tag_upload;
			}else{
				if(deleteView != null){
					deleteView.setFocusable(false);
					deleteView.setOnClickListener(OfflineListItemActivityPlugin.this);
					deleteView.setTag(item);
				}
				return onHandleErrorText(tvError, deleteView, item, upload);
			}
		}

		/**
		 * Can be overridden; by default it shows the delete button and the error message and
		 * returns the error icon.
		 */
		protected int onHandleErrorText(TextView tvError, View deleteView,BaseItem item, OfflineUploadData upload) {
			if(deleteView != null){
				deleteView.setVisibility(View.VISIBLE);
			}
			if(tvError != null){
				tvError.setVisibility(View.VISIBLE);
				tvError.setText(upload.mUploadError);
			}
			return R.drawable.off_tag_wrong;
		}
		
	};
	
	@Override
	public void onHandleLaunchFillActivityBundle(Bundle bundle) {
		// The item stored under "data" gets its record's sub-error under "error"; items without a
		// record add nothing.
		BaseItem item = (BaseItem)bundle.getSerializable("data");
		if(item != null){
			OfflineUploadData upload = mOfflineUploadDatas.get(item.getId());
			if(upload != null){
				bundle.putString("error", upload.mUploadSubError);
			}
		}
	}

	@Override
	public boolean onDeleteData(final IDObject item) {
		// Deletion waits for the positive button of the dialog, while true is returned at once,
		// before the user answers.
		mActivity.showYesNoDialog(R.string.dialog_delete_offline, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					deleteOfflineUploadData(item);
				}
			}});
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnDelete){
			Object obj = v.getTag();
			// The tag is the row item set in generateOfflineStatusIcon; any other tag is ignored.
			if(obj != null && obj instanceof IDObject){
				onDeleteData((IDObject)obj);
			}
		}else if(v == mActivity.getBaseScreen().getViewTitleRight()){
			mActivity.launchFillActivityClass();
		}
	}

	protected void deleteOfflineUploadData(IDObject item){
		OfflineManager.getInstance().deleteUploadData(mActivity.getParentFunId(),
				item.getId(), this);
	}
	
	/**
	 * Shows the progress dialog on the calling thread, then reads on a background thread and hands
	 * the list back through the main-thread handler. If the read throws, the exception is
	 * printed and the dialog is dismissed on the main thread.
	 */
	public final void loadOfflineUploadDatas(){
		mActivity.showXProgressDialog();
		// Parameters come from the activity and are built on the calling thread before the
		// background read starts.
		final HashMap<String, String> params = mActivity.buildHttpValues();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				try{
					final List<?> datas = getHandlePlugin().readOfflineUploadDatas(params);
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						
						@Override
						public void run() {
							mActivity.dismissXProgressDialog();
							onOfflineUploadDataLoaded(datas);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						
						@Override
						public void run() {
							mActivity.dismissXProgressDialog();
						}
					});
				}
			}
		});
	}
	
	/**
	 * The item is cast to IDObject, so a non-IDObject argument throws ClassCastException.
	 */
	public OfflineUploadData getOfflineUploadData(Object item){
		if(mOfflineUploadDatas == null){
			return null;
		}
		return mOfflineUploadDatas.get(((IDObject)item).getId());
	}
	
	protected void onOfflineUploadDataLoaded(List<?> datas){
		((ListItemActivity)mActivity).getSetAdapter().replaceAll(datas);
		getHandlePlugin().onOfflineUploadDataChanged();
	}
	
	public void onOfflineUploadDataUpdated(OfflineUploadData upload){
		getHandlePlugin().onOfflineUploadDataUpdated(upload);
	}
	
	public void onOfflineUploadDateDeleted(String localId){
		getHandlePlugin().onOfflineUploadDataDeleted(localId);
	}
	
	/**
	 * The first registered handler wins; if none exists, one simple plugin is registered here, so
	 * later calls return that same instance.
	 */
	public OfflineUploadDataHandlePlugin getHandlePlugin(){
		for(OfflineUploadDataHandlePlugin p : mActivity.<OfflineUploadDataHandlePlugin>getPlugins(OfflineUploadDataHandlePlugin.class)){
			return p;
		}
		OfflineUploadDataHandlePlugin p = new SimpleOfflineUploadDataHandlePlugin();
		mActivity.registerPlugin(p);
		return p;
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		int code = event.getEventCode();
		// An update goes to the handle plugin and a removal goes there by local id. A status
		// change only refreshes the map entry and redraws rows so the icons change, without
		// reloading or reordering the list.
		if(code == WQEventCode.Notify_OfflineUploadDataUpdated){
			OfflineUploadData upload = event.findParam(OfflineUploadData.class);
			onOfflineUploadDataUpdated(upload);
		}else if(code == WQEventCode.Notify_OfflineUploadDataRemoved){
			String localId = event.findParam(String.class);
			onOfflineUploadDateDeleted(localId);
		}else if(code == WQEventCode.Notify_OfflineUploadDataStatusChanged){
			OfflineUploadData upload = event.findParam(OfflineUploadData.class);
			if(upload != null){
				mOfflineUploadDatas.put(upload.getId(), upload);
			}
			mActivity.getSetAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public BaseAdapter onWrapSetAdapter(BaseAdapter adapter) {
		return new OfflineAdapterWrapper(adapter);
	}

}
