/*
 * Shows one row per offline data URL, each with a name, a last-download time and an update button,
 * plus a dialog for picking several URLs and forcing them all to download. onCreate builds the
 * rows from the providers OfflineManager returns and keeps one OfflineDataDownloadHandler per URL
 * in a map, and later actions look handlers up by URL. Downloads go through OfflineManager. When
 * an Event_DownloadOfflineData event ends, each handler checks the URL in the event's first
 * parameter and redraws only its own row. Providers implementing
 * OfflineDataDownloadUICustomProtocol may supply their own row view, take over update clicks and
 * ask for redraws through the callback object.
 */
package com.garbenor.waiqing.ui.offline;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfflineActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(idString="btDownLoad")
	View mButtonDownLoad;
	
	private Dialog mDialog;
	/**
	 * URLs currently ticked in the dialog; cleared and refilled each time the dialog opens.
	 */
	private List<String> mUrlList = new ArrayList<String>();
	/**
	 * One handler per row, keyed by URL; a URL whose handler failed to build has no entry, so
	 * requests for it are ignored.
	 */
	private HashMap<String, OfflineDataDownloadHandler> mMapUrlToDownloadHandler = new HashMap<String, OfflineActivity.OfflineDataDownloadHandler>();
	private OfflineManager mOfflineManager = OfflineManager.getInstance();
	/**
	 * Handed to custom row views; it points at this activity only until onDestroy clears it.
	 */
	private OfflineActivityCallbackImpl mCallback;
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.offline_data;
		baseAttribute.mActivityLayoutId = R.layout.offline_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers for the download event that onEventRunEnd and the row handlers react to.
		addAndManageEventListener(OfflineManager.Event_DownloadOfflineData);
		
		// Fills mButtonDownLoad from the layout, so it must run before the listener is set on the
		// next line.
		FinalActivity.initInjectedView(this);
		mButtonDownLoad.setOnClickListener(this);
		
		mCallback = new OfflineActivityCallbackImpl();
		mCallback.mActivity = this;
		
		// Three groups of URLs; grouping only affects the spacing between rows.
		LinearLayout viewData = (LinearLayout) findViewById(R.id.viewOfflineData);
		List<List<String>> listGroup = new ArrayList<List<String>>();
		List<String> listUrl = new ArrayList<String>();
		listUrl.add("/offline/downclient");
		listUrl.add("/offline/downgoods");
		listGroup.add(listUrl);
		
		listUrl = new ArrayList<String>();
		listUrl.add("/offline/downclientorder");
		listGroup.add(listUrl);
		
		listUrl = new ArrayList<String>();
		listUrl.add("/offline/downpatrol");
		listGroup.add(listUrl);
		
		// the first item of each group after the first one is separated by a top margin
		boolean addMarginTop = false;
		for(List<String> l : listGroup){
			for(String url : l){
				OfflineDataDownloadUIProvider ui = OfflineManager.getInstance().getOfflineDataDownloadUIProvider(url);
				
				View item = null;
				// A custom provider may return null, in which case the default item layout is
				// used.
				if(ui instanceof OfflineDataDownloadUICustomProtocol){
					item = ((OfflineDataDownloadUICustomProtocol) ui).getCustomView(this,mCallback);
				}
				if(item == null){
					item = SystemUtils.inflate(this, R.layout.offline_download_data_item);
				}
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(addMarginTop){
					// 15 dip gap. Resetting the flag means only a group's first row gets it: here
					// the third and fourth rows, which open the second and third groups.
					lp.topMargin = WUtils.dipToPixel(15);
					addMarginTop = false;
				}
				
				viewData.addView(item, lp);
				
				// If building the handler throws, the row stays on screen without a map entry, so
				// dialog downloads and callback redraws skip it.
				try {
					mMapUrlToDownloadHandler.put(url, 
							new OfflineDataDownloadHandler(item, url, ui));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			addMarginTop = true;
		}
		WUtils.initBottomTabUI(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cuts the static callback's link to this activity, so custom views still holding the
		// callback cannot redraw a destroyed screen or keep it alive.
		mCallback.mActivity = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btDownLoad){
			showDialog();
		}else if(id == R.id.btnDialogCancel){
			dismissDialog();
		}else if(id == R.id.btnDialogDownload){
			// Acts only when at least one URL is ticked. Each ticked URL is requested with force,
			// so it starts even if already downloading.
			if(mUrlList.size() > 0){
				for(String url : mUrlList){
					requestDownload(url,true);
				}
				dismissDialog();
			}
		}
	}
	
	/**
	 * Enables the dialog's download button with the red selector colour when any URL is ticked;
	 * otherwise disables it and greys it.
	 */
	private void checkDownloadList(){
		TextView btnDownload = (TextView) mDialog.findViewById(R.id.btnDialogDownload);
		if(mUrlList.size() > 0){
			btnDownload.setClickable(true);
			btnDownload.setTextColor(getResources().getColorStateList(R.color.selector_dialog_ok_btn_text_light_red));
		}else{
			btnDownload.setClickable(false);
			btnDownload.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	
	/**
	 * Forwards to the row's handler; URLs without a handler are ignored.
	 */
	private void requestDownload(String url,boolean force){
		OfflineDataDownloadHandler handler = mMapUrlToDownloadHandler.get(url);
		if(handler != null){
			handler.requestDownload(force);
		}
	}
	
	protected void showDialog(){
		// A new dialog is built on each open, so earlier ticks are discarded and mUrlList is
		// rebuilt below.
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(R.layout.offline_download_dialog);
		mDialog.findViewById(R.id.btnDialogCancel).setOnClickListener(this);
		mDialog.findViewById(R.id.btnDialogDownload).setOnClickListener(this);
		
		mUrlList.clear();
		
		LinearLayout viewData = (LinearLayout) mDialog.findViewById(R.id.viewData);
		for(Map.Entry<String, OfflineDataDownloadUIProvider> e : 
			OfflineManager.getInstance().getOfflineDataDownloadUIProviders()){
			// Providers can keep their URL out of the dialog.
			if(e.getValue().isShowDialogItem() == false){
				continue;
			}
			
			final View view = SystemUtils.inflate(this, R.layout.offline_download_dialog_item);
			final String url = e.getKey();
			((TextView) view.findViewById(R.id.tvName)).setText(e.getValue().getDialogName());
			view.setTag(url);
			
			// Every listed URL starts out ticked.
			mUrlList.add(url);
			viewData.addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageView imageView = (ImageView) view.findViewById(R.id.ivCheck);
					// Tapping toggles the URL in mUrlList and swaps the check icon, then refreshes
					// the download button state.
					if(mUrlList.contains(url)){
						mUrlList.remove(url);
						imageView.setImageResource(R.drawable.gen_icon_check);
					}else{
						mUrlList.add(url);
						imageView.setImageResource(R.drawable.gen_icon_check_s);
					}
					checkDownloadList();
				}
			});
		}
		
		mDialog.show();
	}
	
	protected void dismissDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		// Row redraws happen in the handlers; here a failed download only shows a toast.
		if(event.isEventCode(OfflineManager.Event_DownloadOfflineData)){
			if(!event.isSuccess()){
				mToastManager.show(R.string.download_fail);
			}
		}
	}

	/**
	 * Binds one row's views to its URL and provider. It is registered as a plugin, so it hears
	 * finished download events and filters them by URL.
	 */
	private class OfflineDataDownloadHandler implements View.OnClickListener, OnActivityEventEndPlugin{
		
		ProgressBar mProgressBar;
		TextView mTextViewName;
		TextView mTextViewUpdate;
		TextView mTextViewTime;
		View mBtnUpdate;
		
		String mUrl;
		View mView;
		OfflineDataDownloadUIProvider mProvider;
		
		public OfflineDataDownloadHandler(View rootView,String url,OfflineDataDownloadUIProvider provider){
			mUrl = url;
			mView = rootView;
			mProvider = provider;
			
			mTextViewName = (TextView) rootView.findViewById(R.id.tvName);
			mBtnUpdate = rootView.findViewById(R.id.viewUpdate);
			mProgressBar = (ProgressBar) rootView.findViewById(R.id.pb);
			mTextViewUpdate = (TextView) rootView.findViewById(R.id.tvUpdate);
			mTextViewTime = (TextView) rootView.findViewById(R.id.tvTime);
			
			mBtnUpdate.setOnClickListener(this);
			
			mTextViewName.setText(provider.getName());
			
			// Registers this handler so that finished activity events reach onActivityEventEnd.
			registerPlugin(this);
			
			updateUI(true);
		}
		
		// false means the data has just been downloaded successfully and is up to date
		private void updateUI(boolean mustUpdateTime){
			// A download time of 0 means never downloaded, which gives the blue download or
			// downloading state with a no-download text. Otherwise the row gets the green update
			// or updating state with the formatted last time.
			if(mustUpdateTime){
				if(mOfflineManager.getDownloadDataTime(mUrl) == 0){
					if(mOfflineManager.isDownloading(mUrl)){
						setStateDownLoading(mBtnUpdate, mProgressBar, mTextViewUpdate);
					}else{
						setStateDownLoad(mBtnUpdate, mProgressBar, mTextViewUpdate);
					}
					mTextViewTime.setText(R.string.offline_no_download);
				}else{
					if(mOfflineManager.isDownloading(mUrl)){
						setStateUpdating(mBtnUpdate, mProgressBar, mTextViewUpdate);
					}else{
						setStateUpdate(mBtnUpdate, mProgressBar, mTextViewUpdate);
					}
					mTextViewTime.setText(getString(R.string.offline_recent_update_time,DateFormatUtils.formatBarsYMdHm(mOfflineManager.getDownloadDataTime(mUrl))));
				}
			}else{
				// After a success the button shows the up-to-date state and takes no clicks until
				// setStateUpdate re-enables it.
				setStateIsNew(mBtnUpdate, mProgressBar, mTextViewUpdate);
				mTextViewTime.setText(getString(R.string.offline_recent_update_time,DateFormatUtils.formatBarsYMdHm(mOfflineManager.getDownloadDataTime(mUrl))));
			}
			// Custom providers get the last word on the row's look, after the standard state is
			// applied.
			if(mProvider instanceof OfflineDataDownloadUICustomProtocol){
				((OfflineDataDownloadUICustomProtocol) mProvider).onUpdateView(OfflineActivity.this, mView);
			}
		}
		
		@Override
		public void onClick(View v) {
			// A custom provider that returns true has handled the click, and no download starts.
			if(mProvider instanceof OfflineDataDownloadUICustomProtocol){
				if(((OfflineDataDownloadUICustomProtocol) mProvider).onUpdateBtnClicked(OfflineActivity.this, v)){
					return;
				}
			}
			// Not forced, so a click while this URL is downloading does nothing.
			requestDownload(false);
		}
		
		private void requestDownload(boolean force){
			if(force || mOfflineManager.isDownloading(mUrl) == false){
				mOfflineManager.requestDownload(mUrl, mProvider.getDownloadItemClass(), force);
				// Redraws straight away so the row shows its downloading or updating state.
				updateUI(true);
			}
		}
		
		@Override
		public void onActivityEventEnd(Event event) {
			if(event.isEventCode(OfflineManager.Event_DownloadOfflineData)){
				// The event's first parameter is the URL. A success redraws the row as up to date.
				// A failure redraws it from the stored time, so a never-downloaded, idle URL goes
				// back to the plain download state.
				String url = (String) event.getParamAtIndex(0);
				if(mUrl.equals(url)){
					updateUI(!event.isSuccess());
				}
			}
		}
	}
	
	private void setStateUpdating(View btn,ProgressBar progress,TextView textView){
		btn.setBackgroundResource(R.drawable.btn_h60_green);
		progress.setVisibility(View.VISIBLE);
		textView.setText(R.string.offline_updating);
		textView.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * Besides setStateIsNew, this is the only state setter that sets clickability; it re-enables
	 * the button that setStateIsNew disables.
	 */
	private void setStateUpdate(View btn,ProgressBar progress,TextView textView){
		btn.setBackgroundResource(R.drawable.btn_h60_green);
		progress.setVisibility(View.GONE);
		textView.setText(R.string.offline_update);
		textView.setTextColor(getResources().getColor(R.color.white));
		btn.setClickable(true);
	}
	
	private void setStateDownLoading(View btn,ProgressBar progress,TextView textView){
		btn.setBackgroundResource(R.drawable.btn_h60_blue);
		progress.setVisibility(View.VISIBLE);
		textView.setText(R.string.offline_downloading);
		textView.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void setStateDownLoad(View btn,ProgressBar progress,TextView textView){
		btn.setBackgroundResource(R.drawable.btn_h60_blue);
		progress.setVisibility(View.GONE);
		textView.setText(R.string.offline_download);
		textView.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void setStateIsNew(View btn,ProgressBar progressBar,TextView textView){
		// Removes the button background and disables clicks, so the row reads as plain up-to-date
		// text.
		btn.setBackgroundDrawable(null);
		progressBar.setVisibility(View.GONE);
		textView.setText(R.string.offline_isnew);
		textView.setTextColor(getResources().getColor(R.color.gray));
		btn.setClickable(false);
	}
	
	/**
	 * Static, so it holds no hidden reference to the activity. mActivity is set in onCreate and
	 * cleared in onDestroy, and requests after that are ignored.
	 */
	private static class OfflineActivityCallbackImpl extends OfflineActivityCallback{
		
		OfflineActivity mActivity;

		@Override
		public void requestUpdateUI(String url) {
			if(mActivity != null){
				OfflineDataDownloadHandler handler = mActivity.mMapUrlToDownloadHandler.get(url);
				if(handler != null){
					handler.updateUI(true);
				}
			}
		}
	
	}
}
