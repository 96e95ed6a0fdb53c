/*
 * Lays out a form field that holds typed text plus at most one recorded voice clip, keeping both
 * in the item's DataContext: the text goes in id and showString, and the clip goes in object as a
 * VoiceInfo. onLayoutFieldLayout builds the item, the record helper and the row view provider on
 * its first call, and onLayoutInfoItem fills them from saved JSON. Recording, typing and the
 * delete button change that DataContext, and most changes go through notifyInfoItemChanged so
 * EditAndVoiceViewProvider redraws the row. On submit, getUploadFiles hands the clip path to the
 * upload interceptor and onBuildFillHttpValue writes the clip's URL and length. Recorded clips
 * live in a per-item temp folder that onDestroy deletes.
 */
package com.garbenor.infoitem;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.FilePaths;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.RecordViewHelper;
import com.garbenor.mediarecord.AsyncMediaRecorder;
import com.garbenor.parse.AmrParse;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutAudioAndText extends InfoItemActivity.CustomFieldLayoutActivityPlugin 
	implements UploadFileSubmitIntercepter.UploadFilePluginEx, RecordViewHelper.OnRecordListener,
			com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider,TextWatcher,
			InfoItemActivity.CustomFieldLayoutExtendPlugin{
	
	/**
	 * Set only when onLayoutFieldLayout creates the item; the methods that read it depend on that
	 * call having run first.
	 */
	private InfoItemAdapter.InfoItem	mInfoItem;
	private SimplePlayVoiceActivityPlugin mPlayVoiceActivityPlugin;
	private RecordViewHelper	mHelper;
	
	/**
	 * Last child field with id "audio"; while it is null the voice key falls back to "voice".
	 */
	private CustomField mAudioCustomField;
	
	/**
	 * Set only in fill mode inside a FillActivity, and needed by onBuildFillHttpValue to turn a
	 * local clip path into a URL.
	 */
	private XUploadFileHelper mUploadHelper;
	
	/**
	 * Makes the width increment for the voice row be computed on the first inflated view only,
	 * once per plugin.
	 */
	private boolean mCalculatedMinWidth;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		
		mPlayVoiceActivityPlugin = SimplePlayVoiceActivityPlugin.getInstance(activity);
	}
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItemAdapter.InfoItem infoItem, CustomField customField) {
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField);
			infoItem.setExtra("hint", customField.getString("hint"));
			mInfoItem = infoItem;
			
			mHelper = new RecordViewHelper();
			mHelper.setOnRecordListener(this);
			// Because isCancel always returns false, this handler never reports a gesture as
			// cancelled to the helper.
			mHelper.setDelayHandleDown(true).setCancelHandler(new RecordViewHelper.CancelHandler() {
				
				@Override
				public boolean isCancel(MotionEvent event, View view, View viewTip) {
					return false;
				}
			}).setImageTalkResIds(R.drawable.case_image_talkstart_1,R.drawable.case_image_talkstart_2,
					R.drawable.case_image_talkstart_3,R.drawable.case_image_talkstart_4,
					R.drawable.case_image_talkstart_5);
			
			// Outside fill mode, or in another InfoItemActivity, no upload helper or HTTP value
			// provider is registered.
			if(mActivity.isFill() && mActivity instanceof FillActivity){
				FillActivity activity = (FillActivity)mActivity;
				mUploadHelper = UploadFileSubmitIntercepter.register(activity).getUploadHelper();
				com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider provider =
						customField.findParam(com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider.class);
				// If the field carries its own provider, such as
				// VoicesFillDataContextHttpValueProvider, it is registered under this item's id so
				// that it builds the item's HTTP value.
				if(provider != null){
					activity.registerFillDataContextHttpValueProvider(infoItem.getId(), provider);
				}
			}
			
			infoItem.viewProvider(new EditAndVoiceViewProvider(mActivity, mHelper));
			// This watcher keeps mFindResult in step with each keystroke through onTextChanged.
			infoItem.addEditTextWatcher(this);
		}
		// Runs on every call, not just the first one, so field settings are reapplied to a reused
		// item.
		CustomFieldHelper.setInfoItem(infoItem, customField);
		
		// the last child field with id "audio" supplies the voice http key
		for(CustomField childCF : customField.list){
			if("audio".equals(childCF.getId())){
				mAudioCustomField = childCF;
			}
		}
		
		return infoItem;
	}
	
	@Override
	public void onLayoutInfoItem(InfoItemActivity.CustomFieldLayoutPlugin customFieldLayoutPlugin, InfoItemAdapter.InfoItem infoItem, CustomField value) {
		// The text comes from data[httpKey] and the clip from data[getVoiceKey()]; if parsing
		// under that key throws, the literal key "voice" is tried. A failure there reaches the
		// outer catch, which leaves the clip unset.
		if(CustomFieldHelper.isDataNotEmpty(value)){
			try{
				if(value.mPropertys.hasValue("data")){
					JSONObject jo = value.mPropertys.getJSONObject("data");
					setContent(jo.optString(value.httpKey), false);
					
					String voiceKey = getVoiceKey();
					try{
						internalParseVoiceInfo(jo, voiceKey);
					}catch (Exception e){
						e.printStackTrace();
						
						internalParseVoiceInfo(jo, "voice");
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	// accepts the voice as a JSON object, a JSON object string, a JSON array or a JSON array string
	private void internalParseVoiceInfo(JSONObject jo, String voiceKey) throws Exception{
		try{
			// Tries four shapes in turn: a JSON object, a string holding an object, a JSON array,
			// and a string holding an array, for example {"url":"…","time":12} or
			// "[{\"url\":\"…\",\"time\":12}]".
			JSONObject joVoice = jo.getJSONObject(voiceKey);
			setVoiceInfo(JsonParseUtils.buildObject(VoiceInfo.class, joVoice));
		}catch (Exception e){
			e.printStackTrace();
			
			try{
				String strVoice = jo.getString(voiceKey);
				JSONObject joVoice = new JSONObject(strVoice);
				setVoiceInfo(JsonParseUtils.buildObject(VoiceInfo.class, joVoice));
			}catch (Exception e2) {
				e2.printStackTrace();
				
				JSONArray jaVoices = null;
				String strVoice = null;
				try{
					jaVoices = jo.getJSONArray(voiceKey);
				}catch (Exception ex) {
					ex.printStackTrace();
					
					// When the value is neither an array nor a string, getString or the JSONArray
					// constructor throws out of this method.
					strVoice = jo.getString(voiceKey);
					jaVoices = new JSONArray(strVoice);
				}
				
				// An array is parsed into VoiceInfo objects, and WUtils.getFirstItem supplies the
				// single clip that this field holds.
				setVoiceInfo(WUtils.getFirstItem(JsonParseUtils.parseArrays(jaVoices, VoiceInfo.class)));
			}
		}
	}
	
	public void setVoiceInfo(VoiceInfo vi){
		setVoiceInfo(vi,false);
	}
	
	/**
	 * Folder keyed by the item id; recorded clips are placed here, and onDestroy removes the whole
	 * folder.
	 */
	public final String getFolderPath(){
		return FilePaths.getFileTempFolderPath(mInfoItem.getId());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// mHelper exists only after the first layout call, and so does the folder cleanup.
		if(mHelper != null){
			mHelper.onDestroy();
			FileHelper.deleteFolder(getFolderPath());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(mActivity.isFill()){
			// TIME_RECORD_MAX is a static field, so while this screen is resumed in fill mode
			// every recorder gets a 120000 ms (two minute) limit; onPause sets it back to 60000
			// ms.
			AsyncMediaRecorder.TIME_RECORD_MAX = 120000;
			mHelper.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(mActivity.isFill()){
			AsyncMediaRecorder.TIME_RECORD_MAX = 60000;
			mHelper.onPause();
		}
	}
	
	@Override
	public Collection<XUploadFileHelper.FileInfo> getUploadFiles() {
		// Returns null when there is no clip; otherwise it returns one entry tagged "voice".
		VoiceInfo vi = getVoiceInfo(mInfoItem.mFindResult);
		if(vi != null){
			Collection<XUploadFileHelper.FileInfo> fileInfos = new ArrayList<XUploadFileHelper.FileInfo>();
			fileInfos.add(new XUploadFileHelper.FileInfo(vi.path,"voice"));
			return fileInfos;
		}
		return null;
	}
	
	public static VoiceInfo getVoiceInfo(DataContext dcVoice){
		if(dcVoice != null && dcVoice.object != null && dcVoice.object instanceof VoiceInfo){
			return (VoiceInfo)dcVoice.object;
		}
		return null;
	}
	
	@Override
	public void onBuildFillHttpValue(String key,
			DataContext dataContext, Propertys p) {
		// The text goes under the field's key. The clip always goes under the literal key "voice",
		// not under getVoiceKey(). For example, a local path with second 12 gives {"url":
		// mUploadHelper.getUrl(path), "time": 12}, while a path starting with "http" is sent
		// unchanged.
		p.put(key, dataContext.getId());

		VoiceInfo vi = getVoiceInfo(dataContext);
		if(vi != null && !TextUtils.isEmpty(vi.path)){
			try{
				JSONObject jo = new JSONObject();
				if(vi.path.startsWith("http")){
					jo.put("url", vi.path);
				}else{
					jo.put("url", mUploadHelper.getUrl(vi.path));
				}
				jo.put("time", vi.second);
				p.put("voice", jo);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			p.put("voice", "");
		}
	}
	
	public String getVoiceKey(){
		// Uses the http key of the "audio" child field, or "voice" when there is none.
		return mAudioCustomField != null ? mAudioCustomField.getHttpKey() : "voice";
	}
	
	@Override
	public void onRecordStarted() {
	}

	@Override
	public void onRecordFailed() {
	}

	@Override
	public void onRecordEnded(String path) {
		// A fresh random .amr name in the item folder is generated, and the VoiceInfo keeps that
		// temp path. parseDuration is cast to int before the integer division, so 12500 ms becomes
		// 12 seconds.
		String tempPath = generateTempFilePath();
		FileHelper.copyFile(tempPath, path);
		setVoiceInfo(new VoiceInfo(tempPath, (int)AmrParse.parseDuration(tempPath) / 1000),true);
	}

	@Override
	public boolean onRecordCheck() {
		return true;
	}
	
	public String generateTempFilePath(){
		return getFolderPath() + UUID.randomUUID() + ".amr";
	}
	
	public void setVoiceInfo(VoiceInfo vi,boolean toUpdate){
		// A DataContext is created lazily with an empty id, so the text and the clip always share
		// the one mFindResult.
		if(mInfoItem.mFindResult == null){
			mInfoItem.mFindResult = new DataContext("");
		}
		mInfoItem.mFindResult.object = vi;
		mActivity.notifyInfoItemChanged(mInfoItem, toUpdate);
	}
	
	public void setContent(String content,boolean toUpdate){
		if(mInfoItem.mFindResult == null){
			mInfoItem.mFindResult = new DataContext("");
		}
		mInfoItem.mFindResult.id = content;
		mInfoItem.mFindResult.showString = content;
		mActivity.notifyInfoItemChanged(mInfoItem, toUpdate);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only updates the stored text and rechecks required fields; there is no
		// notifyInfoItemChanged here, so the row is not rebuilt on each keystroke.
		String str = s.toString();
		if(mInfoItem.mFindResult == null){
			mInfoItem.mFindResult = new DataContext("");
		}
		mInfoItem.mFindResult.id = str;
		mInfoItem.mFindResult.showString = str;
		
		mActivity.checkEmpty();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	/**
	 * Receives the same activity and record helper as the enclosing plugin, and reads the outer
	 * mInfoItem and player plugin directly.
	 */
	private class EditAndVoiceViewProvider implements InfoItemAdapter.FillItemViewProvider,View.OnClickListener{
		
		private InfoItemActivity mActivity;
		private RecordViewHelper mHelper;
		
		public EditAndVoiceViewProvider(InfoItemActivity activity,RecordViewHelper helper) {
			mActivity = activity;
			mHelper = helper;
		}
		
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View view,
				ViewGroup viewgroup, InfoItemAdapter infoItemAdapter) {
			// One-time setup of an inflated view: the record button, the delete listener and
			// EditText management. The hint and the bindings below run again on every call,
			// because rows are reused.
			if(view == null){
				view = SystemUtils.inflate(viewgroup.getContext(), R.layout.fields_edit_and_voice);
				SimpleViewHolder holder = SimpleViewHolder.get(view);
				mHelper.onCreate(holder.findView(R.id.viewPressTalk));
				TextView tvDelete = (TextView)holder.findView(R.id.tvDelete);
				tvDelete.setOnClickListener(this);
				EditText et = (EditText)holder.findView(R.id.et);
				et.setVerticalScrollBarEnabled(true);
				String strDefaultHint = WUtils.getString(R.string.input_text_content);
				Object hintObj = item.getExtra("hint");
				et.setHint(hintObj != null ? hintObj.toString() : strDefaultHint);
				
				if(mActivity instanceof FillActivity){
					((FillActivity)mActivity).getEditTextInListViewHelper().manageEditText(et);
					((FillActivity)mActivity).registerEditTextForClickOutSideHideIMM(et);
				}
				
				if(!mCalculatedMinWidth){
					mCalculatedMinWidth = true;
					tvDelete.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
					// For example, at 3x density on a 1080 px screen with a 150 px delete button:
					// (1080 − 210 − 120 − 150) / 120 = 5 px per step.
					int widthIncrement = (XApplication.getScreenWidth()
							- WUtils.dipToPixel(70)
							- WUtils.dipToPixel(40)
							- tvDelete.getMeasuredWidth()) / 120;
					mPlayVoiceActivityPlugin.setTextViewWidthIncrement(widthIncrement);
				}
			}
			SimpleViewHolder holder = SimpleViewHolder.get(view);
			
			EditText et = (EditText)holder.findView(R.id.et);
			et.setVerticalScrollBarEnabled(true);
			String strDefaultHint = WUtils.getString(R.string.input_text_content);
			Object hintObj = item.getExtra("hint");
			et.setHint(hintObj != null ? hintObj.toString() : strDefaultHint);
			
			// Watchers are detached while setInfoItemInfo configures the reused EditText. They are
			// reattached before setText, so setText runs onTextChanged, which rewrites id with the
			// shown string and calls checkEmpty.
			WUtils.removeTextWatchers(et, item.mEditTextWatchers);
			InfoItemAdapter.setInfoItemInfo(item, et);
			WUtils.addTextWatchers(et, item.mEditTextWatchers);
			
			DataContext dcContent = item.mFindResult;
			if(dcContent != null){
				et.setText(safeString(dcContent.showString));
			}else{
				et.setText("");
			}
			
			VoiceInfo vi = getVoiceInfo(dcContent);
			// With no clip, the press-to-talk button is shown; with a clip, the player row is
			// shown instead. The field never shows both at once.
			if(vi == null){
				holder.show(R.id.viewPressTalk);
				holder.hide(R.id.view);
			}else{
				holder.hide(R.id.viewPressTalk);
				holder.show(R.id.view);
				
				View viewVoice = holder.findView(R.id.viewVoice);
				mPlayVoiceActivityPlugin.updateUI(viewVoice, vi.path, vi.second);
			}
			return view;
		}
		
		@Override
		public void onClick(View view) {
			// Delete stops playback and clears only the clip; the typed text stays, and the row is
			// redrawn with the record button.
			if(view.getId() == R.id.tvDelete){
				mPlayVoiceActivityPlugin.stopPlay();
				if(mInfoItem.mFindResult != null){
					mInfoItem.mFindResult.object = null;
					
				}
				mActivity.notifyInfoItemChanged(mInfoItem, true);
			}
		}
	}
	
	private String safeString(String str){
		return str == null ? "" : str;
	}
	
	/**
	 * path holds either a local file path or an http URL, and maps to the JSON "url"; second maps
	 * to "time".
	 */
	private static class VoiceInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		@JsonAnnotation(jsonKey="url")
		String path;
		@JsonAnnotation(jsonKey="time")
		int second;
		
		public VoiceInfo() {}
		
		public VoiceInfo(String path, int second) {
			super();
			this.path = path;
			this.second = second;
		}
	}
	
	/**
	 * Alternative value builder, attached as a field param and registered at layout. It writes the
	 * same {"url","time"} object, but wrapped in a one-element JSON array under mHttpKey, or an
	 * empty string when there is no clip.
	 */
	public static class VoicesFillDataContextHttpValueProvider 
			extends ActivityPlugin<FillActivity> implements com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider{
		
		public String mHttpKey;
		private XUploadFileHelper mUploadHelper;
		
		public VoicesFillDataContextHttpValueProvider(String key) {
			mHttpKey = key;
		}
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			
			// Outside fill mode mUploadHelper stays null, so only clips whose path starts with
			// "http" can be written then.
			if(activity.isFill()){
				mUploadHelper = UploadFileSubmitIntercepter.register(activity).getUploadHelper();
			}
		}
		
		@Override
		public void onBuildFillHttpValue(String key, DataContext dataContext,
				Propertys propertys) {
			propertys.put(key, dataContext.getId());

			VoiceInfo vi = getVoiceInfo(dataContext);
			if(vi != null && !TextUtils.isEmpty(vi.path)){
				try{
					JSONObject jo = new JSONObject();
					if(vi.path.startsWith("http")){
						jo.put("url", vi.path);
					}else{
						jo.put("url", mUploadHelper.getUrl(vi.path));
					}
					jo.put("time", vi.second);
					
					JSONArray ja = new JSONArray();
					ja.put(jo);
					
					propertys.put(mHttpKey, ja);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				propertys.put(mHttpKey, "");
			}
		}
	}
}
