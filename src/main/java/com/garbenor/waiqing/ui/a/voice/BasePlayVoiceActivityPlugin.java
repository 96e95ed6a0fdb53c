/*
 * Binds voice-message views to either local audio files or remote URLs. Remote clips are
 * downloaded on click through the event manager, every clip plays through the shared VoicePlayer
 * singleton, and a played flag is kept per URL. Binding through updateUI records each view's
 * holder and path in mMapHolderToUrl. Download-completion events and player callbacks then scan
 * that map to repaint every view bound to the same path. Subclasses decide how each state looks.
 * onAttachActivity initializes the player and registers this listener, and onDestroy unregisters
 * it and releases the player.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.common.voice.VoicePath;
import com.garbenor.common.voice.VoicePlayer;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.FilePaths;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.db.XDB;
import com.garbenor.parse.AmrParse;
import com.garbenor.utils.FileHelper;
import com.garbenor.waiqing.WQApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayVoiceActivityPlugin extends ActivityPlugin<BaseActivity> 
						implements View.OnClickListener,EventManager.OnEventListener,VoicePlayer.OnVoicePlayListener{

	/**
	 * Remote URL to its local file, filled only once the file is known to exist; a missing entry
	 * means the clip still has to be found in the cache or downloaded.
	 */
	private HashMap<String, SimpleVoicePath> mMapUrlToPath = new HashMap<String, BasePlayVoiceActivityPlugin.SimpleVoicePath>();
	/**
	 * Several holders can map to the same URL, so the callbacks below loop over every entry
	 * instead of stopping at the first match.
	 */
	private HashMap<ViewHolder, String> mMapHolderToUrl = new HashMap<BasePlayVoiceActivityPlugin.ViewHolder, String>();
	/**
	 * In-memory played flags, written only by savePlayed.
	 */
	private HashMap<String, Boolean> mCachePlayed = new HashMap<String, Boolean>();
	
	/**
	 * True only while one of the two binding methods runs, so subclasses can tell state changes
	 * made during binding from those made by clicks or callbacks.
	 */
	private boolean mIsFromUpdate;
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		VoicePlayer.getInstance().initial();
		VoicePlayer.getInstance().addVoicePlayListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VoicePlayer.getInstance().removeVoicePlayListener(this);
		VoicePlayer.getInstance().release();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		VoicePlayer.getInstance().stop();
	}
	
	/**
	 * Any path starting with "http" (including "https") is treated as remote; null and every other
	 * path go to file binding, where empty input hides the view.
	 */
	public void updateUI(View view,String mVoicePath,int time){
		if(mVoicePath != null && mVoicePath.startsWith("http")){
			updateUIHttpPath(view, mVoicePath, time);
		}else{
			updateUIFilePath(view, mVoicePath);
		}
	}
	
	public void updateUIHttpPath(View view,String mHttpVoicePath,int time){
		mIsFromUpdate = true;
		// Dropping the holder from the map stops later download or playback callbacks from
		// repainting this hidden view.
		if(TextUtils.isEmpty(mHttpVoicePath)){
			view.setVisibility(View.GONE);
			Object obj = view.getTag();
			if(obj != null){
				ViewHolder vh = (ViewHolder)obj;
				mMapHolderToUrl.remove(vh);
			}
		}else{
			view.setVisibility(View.VISIBLE);
			ViewHolder viewHolder = getViewHolder(view,mHttpVoicePath);
			
			mMapHolderToUrl.put(viewHolder, mHttpVoicePath);
			
			// Without a known local file the state is downloading, played or unplayed; with a file
			// it is playing if the player's current clip equals it.
			SimpleVoicePath svp = mMapUrlToPath.get(mHttpVoicePath);
			if(svp == null){
				if(isDownloading(mHttpVoicePath)){
					setDownloadingState(viewHolder);
				}else{
					if(isPlayed(mHttpVoicePath)){
						setPlayedState(viewHolder);
					}else{
						setUnPlayState(viewHolder);
					}
				}
			}else{
				// Equality of SimpleVoicePath compares local file paths only.
				if(VoicePlayer.getInstance().isPlaying(svp)){
					setPlayingState(viewHolder);
				}else{
					if(isPlayed(svp.mHttpPath)){
						setPlayedState(viewHolder);
					}else{
						setUnPlayState(viewHolder);
					}
				}
			}
			
			showSeconds(viewHolder.mTextViewVoice, time);
		}
		mIsFromUpdate = false;
	}
	
	/**
	 * Falls back to the "VoicePlayed" table when the URL is not in the memory cache; any record
	 * for the URL counts as played.
	 */
	public boolean isPlayed(String httpPath){
		Boolean played = mCachePlayed.get(httpPath);
		if(played == null){
			Object dd = XDB.getInstance().readById("VoicePlayed",
					httpPath,true);
			played = dd != null;
		}
		return played;
	}
	
	public void updateUIFilePath(View view,String mVoicePath){
		mIsFromUpdate = true;
		if(TextUtils.isEmpty(mVoicePath)){
			view.setVisibility(View.GONE);
			Object obj = view.getTag();
			if(obj != null){
				ViewHolder vh = (ViewHolder)obj;
				mMapHolderToUrl.remove(vh);
			}
		}else{
			view.setVisibility(View.VISIBLE);
			ViewHolder viewHolder = getViewHolder(view,mVoicePath);
			mMapHolderToUrl.put(viewHolder, mVoicePath);
			
			// Local clips use the file path as both URL and file, so the playing check and the
			// callbacks match on that path.
			if(VoicePlayer.getInstance().isPlaying(new SimpleVoicePath(mVoicePath, mVoicePath))){
				setPlayingState(viewHolder);
			}else{
				// Local files are never shown as unplayed.
				setPlayedState(viewHolder);
			}
			
			// The duration is in milliseconds and integer division truncates it, so 2900 ms is
			// shown as 2 seconds.
			int time = (int) AmrParse.parseDuration(mVoicePath);
			showSeconds(viewHolder.mTextViewVoice,time / 1000);
		}
		mIsFromUpdate = false;
	}
	
	/**
	 * The first bind creates the holder and stores it as the view tag; later binds reuse it and
	 * only replace the path, so the click listener is set once per view.
	 */
	protected ViewHolder getViewHolder(View view,String mVoicePath) {
		Object obj = view.getTag();
		ViewHolder vh = null;
		if(obj == null){
			vh = onCreateViewHolder(view,mVoicePath);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)obj;
			vh.mVoicePath = mVoicePath;
		}
		return vh;
	}
	
	public ViewHolder onCreateViewHolder(View view,String mVoicePath){
		ViewHolder vh = new ViewHolder(mVoicePath);
		vh.mImageViewVoice = (ImageView)view.findViewById(R.id.ivVoice);
		vh.mTextViewVoice = (TextView)view.findViewById(R.id.tvVoice);
		vh.mViewDownloading = view.findViewById(R.id.pbVoice);
		view.setOnClickListener(this);
		return vh;
	}

	public boolean isFromUpdate(){
		return mIsFromUpdate;
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		ViewHolder vh = (ViewHolder)obj;
		
		if(vh.mVoicePath.startsWith("http")){
			String mHttpVoicePath = vh.mVoicePath;
			SimpleVoicePath svp = mMapUrlToPath.get(mHttpVoicePath);
			if(svp == null){
				if(!isDownloading(mHttpVoicePath)){
					String voicePath = FilePaths.getUrlFileCachePath(mHttpVoicePath);
					if(FileHelper.isFileExists(voicePath)){
						svp = new SimpleVoicePath(mHttpVoicePath,voicePath);
						mMapUrlToPath.put(mHttpVoicePath,svp);
						togglePlayPath(svp);
					}else{// not cached yet, download it
						// The parameters (url, file) must stay in this order, because
						// onEventRunEnd reads them at index 0 and 1 and isDownloading matches on
						// both.
						AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_Download, this,mHttpVoicePath,voicePath);
						setDownloadingState(vh);
					}
				}
			}else{
				togglePlayPath(svp);
			}
		}else{
			String mVoicePath = vh.mVoicePath;
			togglePlayPath(new SimpleVoicePath(mVoicePath, mVoicePath));
		}
	}
	
	public void togglePlayPath(SimpleVoicePath svp){
		if(VoicePlayer.getInstance().isPlaying(svp)){
			stopPlay();
		}else{
			VoicePlayer.getInstance().play(svp);
		}
	}
	
	public void stopPlay(){
		VoicePlayer.getInstance().stop();
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode() == EventCode.HTTP_Download){
			String url = (String)event.getParamAtIndex(0);
			if(event.isSuccess()){
				SimpleVoicePath svp = new SimpleVoicePath(url, (String)event.getParamAtIndex(1));
				mMapUrlToPath.put(url, svp);
				
				ViewHolder viewHolder = null;
				for(Map.Entry<ViewHolder, String> e : mMapHolderToUrl.entrySet()){
					if(url.equals(e.getValue())){
						viewHolder = e.getKey();
						setPlayedState(viewHolder);
					}
				}
				
				// This is null when every view for the URL was unbound during the download; the
				// clip then neither plays nor is saved as played.
				if(viewHolder != null){
					savePlayed(url);
					VoicePlayer.getInstance().play(svp);
				}
			}else{
				for(Map.Entry<ViewHolder, String> e : mMapHolderToUrl.entrySet()){
					if(url.equals(e.getValue())){
						setUnPlayState(e.getKey());
					}
				}
			}
		}
	}
	
	@Override
	public void onVoicePlayStarted(VoicePath voicePath) {
		// Matching is by URL, so all views bound to the same clip start their playing animation.
		if(voicePath instanceof SimpleVoicePath){
			SimpleVoicePath svp = (SimpleVoicePath) voicePath;
			for(Map.Entry<ViewHolder, String> e : mMapHolderToUrl.entrySet()){
				if(svp.mHttpPath.equals(e.getValue())){
					setPlayingState(e.getKey());
				}
			}
		}
	}
	
	/**
	 * put returns the previous flag, so the background database write happens only the first time
	 * this instance marks a URL.
	 */
	public void savePlayed(final String httpPath){
		Boolean played = mCachePlayed.put(httpPath,true);
		if(played == null || !played){
			WQApplication.runOnBackground(new Runnable() {
				@Override
				public void run() {
					XDB.getInstance().updateOrInsert("VoicePlayed", new IDObject(httpPath));
				}
			});
		}
	}

	@Override
	public void onVoicePlayStoped(VoicePath voicePath) {
		if(voicePath instanceof SimpleVoicePath){
			SimpleVoicePath svp = (SimpleVoicePath) voicePath;
			ViewHolder holder = null;
			for(Map.Entry<ViewHolder, String> e : mMapHolderToUrl.entrySet()){
				if(svp.mHttpPath.equals(e.getValue())){
					holder = e.getKey();
					setPlayedState(holder);
				}
			}
			if(holder != null){
				savePlayed(svp.mHttpPath);
			}
		}
	}

	@Override
	public void onVoicePlayCompletioned(VoicePath voicePath) {
		onVoicePlayStoped(voicePath);
	}

	@Override
	public void onVoicePlayErrored(VoicePath voicePath) {
	}
	
	/**
	 * Looks for a running download event with the same URL and cache path that onClick pushes.
	 */
	public boolean isDownloading(String mHttpVoicePath){
		return AndroidEventManager.getInstance().isEventRunning(EventCode.HTTP_Download, 
				mHttpVoicePath,FilePaths.getUrlFileCachePath(mHttpVoicePath));
	}

	/**
	 * Each hook can be called during binding (isFromUpdate true) or from a click, a download
	 * result or a player callback.
	 */
	public abstract void setDownloadingState(ViewHolder viewHolder);
	public abstract void setPlayingState(ViewHolder viewHolder);
	public abstract void setPlayedState(ViewHolder viewHolder);
	public abstract void setUnPlayState(ViewHolder viewHolder);
	public abstract void showSeconds(TextView tvVoice,int seconds);
	
	/**
	 * Holds a view's child widgets plus the path currently bound to it; it is stored as the view's
	 * tag.
	 */
	public static class ViewHolder{
		public String mVoicePath;
		public View mViewDownloading;
		public ImageView mImageViewVoice;
		public TextView mTextViewVoice;
		
		public ViewHolder(String mVoicePath) {
			super();
			this.mVoicePath = mVoicePath;
		}
	}
	
	/**
	 * Pairs the URL (or, for local clips, the file path) with the local file; equality uses only
	 * the file path.
	 */
	private static class SimpleVoicePath implements VoicePath{

		String mHttpPath;
		String mPath;
		
		public SimpleVoicePath(String mHttpPath, String mPath) {
			super();
			this.mHttpPath = mHttpPath;
			this.mPath = mPath;
		}

		@Override
		public String getVoiceFilePath() {
			return mPath;
		}

		@Override
		public boolean equals(Object o) {
			if(this == o){
				return true;
			}
			if(o!= null && o instanceof SimpleVoicePath){
				SimpleVoicePath svp = (SimpleVoicePath) o;
				return TextUtils.equals(mPath, svp.mPath);
			}
			return false;
		}
		
	}
}
