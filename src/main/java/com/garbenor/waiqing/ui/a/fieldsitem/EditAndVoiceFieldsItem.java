/*
 * Builds a form item that pairs a text box with a press-to-talk voice recording. Both are kept in
 * one DataContext under the item's id: the typed text goes in its id and showString, and a
 * VoiceInfo (file path plus seconds) goes in its object. onBuildFillItem creates a
 * FillActivityPlugin, which owns the RecordViewHelper, and wires it into the activity and the view
 * provider. The plugin receives text edits, finished recordings and delete clicks, and writes each
 * one back to the activity's data context. On submit it writes the text under the id and a
 * url/time JSON object under the voice key, and setSimpleValuesDataContextCreator reads that shape
 * back. One SimplePlayVoiceActivityPlugin per activity, shared through a tag, does the playback.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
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
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.draft.DraftManager;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONObject;

public class EditAndVoiceFieldsItem extends FieldsItem{
	
	public EditAndVoiceFieldsItem(String id) {
		super(id);
	}
	
	/**
	 * Installs a creator that rebuilds the context from stored values: the text under the item id
	 * becomes both id and showString, and the JSON under the voice key is read into a VoiceInfo
	 * through its url/time annotations. The VoiceInfo is attached only when its path is non-empty.
	 * A parse error is printed and leaves a text-only context. Returns this for chaining.
	 */
	public EditAndVoiceFieldsItem setSimpleValuesDataContextCreator() {
		setValuesDataContextCreator(new ValuesDataContextCreator() {
			@Override
			public DataContext createDataContext(Propertys propertys) {
				DataContext dc = new DataContext(propertys.getStringValue(getId()), 
						propertys.getStringValue(getId()));
				JSONObject json = propertys.getJSONObject(mVoiceHttpKey);
				if(json != null) {
					try {
						VoiceInfo v = JsonParseUtils.buildObject(VoiceInfo.class, json);
						if(!TextUtils.isEmpty(v.path)) {
							dc.object = v;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return dc;
			}
		});
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		// One plugin per built item, used as the text watcher, the record listener, the
		// delete-click listener and the id plugin for upload, empty and change checks.
		FillActivityPlugin plugin = new FillActivityPlugin();
		
		// Reuses the playback plugin already tagged on this activity, so several voice items share
		// one player; it is created and registered only for the first item.
		mPlayVoiceActivityPlugin = (SimplePlayVoiceActivityPlugin) activity.getTag(SimplePlayVoiceActivityPlugin.class.getName());
		if(mPlayVoiceActivityPlugin == null) {
			mPlayVoiceActivityPlugin = new SimplePlayVoiceActivityPlugin();
			activity.registerPlugin(mPlayVoiceActivityPlugin);
			activity.setTag(SimplePlayVoiceActivityPlugin.class.getName(), mPlayVoiceActivityPlugin);
		}
		// Only the tag's presence matters; when it is set, getView skips measuring the delete
		// button.
		mCalculatedMinWidth = activity.getTag("calculateMinWidth") != null;
		new FillActivity.FillItemBuilder(buildFillInfoItem(activity.getItemUIType())
				.viewProvider(new GraySeperatorViewProviderWrapper(new EditAndVoiceViewProvider(activity, plugin.mHelper, plugin)))
				.addEditTextWatcher(plugin),
					getFillInfoBuilder()).build(adapter, activity);
		activity.addIgoneDraftId(getId());
		activity.registerIdPlugin(getId(), plugin);
	}
	
	/**
	 * Per-item controller shared by the activity and the view provider. mHelper drives recording
	 * on the press-to-talk view. mUploadHelper, taken from the activity's
	 * UploadFileSubmitIntercepter on attach, maps local voice files to upload URLs.
	 */
	private class FillActivityPlugin extends ActivityPlugin<FillActivity>
			implements
				TextWatcher,
				RecordViewHelper.OnRecordListener,
				UploadFileSubmitIntercepter.UploadFilePluginEx,
				FillActivity.InfoItemEmptyCheckPlugin,
				FillActivity.CheckFillChangePlugin,
				FillActivity.CheckShowCancelFillDialogPlugin,
				FillActivity.FillDataContextHttpValueProvider,
				View.OnClickListener{
		
		RecordViewHelper mHelper = new RecordViewHelper();
		XUploadFileHelper mUploadHelper;
		
		@Override
		protected void onAttachActivity(FillActivity act) {
			super.onAttachActivity(act);
			mHelper.setOnRecordListener(this);
			// The cancel handler always answers false, so no touch movement discards a recording
			// in progress; the five drawables are the talk-animation frames.
			mHelper.setDelayHandleDown(true).setCancelHandler(new RecordViewHelper.CancelHandler() {
				
				@Override
				public boolean isCancel(MotionEvent event, View btn, View handlerview) {//不做取消物理
					return false;
				}
			}).setImageTalkResIds(R.drawable.case_image_talkstart_1, R.drawable.case_image_talkstart_2, 
					R.drawable.case_image_talkstart_3, R.drawable.case_image_talkstart_4, R.drawable.case_image_talkstart_5);
			// The upload helper obtained here is the one onBuildFillHttpValue asks for URLs of
			// local voice files.
			mUploadHelper = UploadFileSubmitIntercepter.register(act).getUploadHelper();
		}
		
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			mHelper.onDestroy();
			// The tag ensures the temp voice folder is deleted only once per activity, even when
			// several voice items are destroyed. Deletion runs on a background thread, and every
			// recording made by this item lives in that folder.
			if(mActivity.getTag("deleteVoiceFolder") == null) {
				mActivity.setTag("deleteVoiceFolder", true);
				XApplication.runOnBackground(new Runnable() {
					
					@Override
					public void run() {
						String folder = getVoiceTempFolderPath();
						FileHelper.deleteFolder(folder);
					}
				});
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			
			// Raises the recorder's static limit to two minutes (120000 ms) while resumed. onPause
			// lowers it to one minute (60000 ms), so this global value follows the pause/resume
			// order.
			AsyncMediaRecorder.TIME_RECORD_MAX = 2 * 60 * 1000;
			mHelper.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
			AsyncMediaRecorder.TIME_RECORD_MAX = 60 * 1000;
			mHelper.onPause();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString();
			// The first edit creates an empty context. Only id and showString change, so an
			// attached VoiceInfo in object survives typing.
			DataContext dc = mActivity.getDataContext(getId());
			if(dc == null){
				dc = new DataContext("");
			}
			dc.id = text;
			dc.showString = text;
			mActivity.setDataContext(getId(), dc);
		}

		@Override
		public void afterTextChanged(Editable s) {}

		/**
		 * Text always goes under the item id. A voice with a non-empty path adds a JSON object
		 * with url and time under the voice key.
		 */
		@Override
		public void onBuildFillHttpValue(String simpleFillItemId,
				DataContext dc, Propertys propertys) {
			propertys.put(getId(), dc.getId());
			VoiceInfo vi = getVoiceInfo(dc);
			if(vi != null && !TextUtils.isEmpty(vi.path)){
				JSONObject json = new JSONObject();
				try {
					// Paths that are already remote are sent unchanged.
					if(vi.path.startsWith("http")){
						json.put("url", vi.path);
					}else{
						// Offline saves copy the recording into the draft folder and store that
						// path, because the temp folder is deleted on destroy. Online builds ask
						// the upload helper for the URL of the file listed by getUploadFiles.
						if(mActivity.isBuildingOffline()){
							String draftPath = generateVoiceDraftPath();
							FileHelper.copyFile(draftPath, vi.path);
							json.put("url", draftPath);
						}else{
							json.put("url", mUploadHelper.getUrl(vi.path));
						}
					}
					json.put("time", vi.second);
					propertys.put(mVoiceHttpKey, json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * The file is named after the item id, so each item has one draft voice file and repeated
		 * offline saves overwrite it.
		 */
		public String generateVoiceDraftPath(){
			String draftPath = DraftManager.getDraftFolder(mActivity.getBuildingDraftClass(), mActivity.getBuildingDraftId()) 
					+ File.separator + getId() + ".amr";
			return draftPath;
		}

		@Override
		public Collection<XUploadFileHelper.FileInfo> getUploadFiles() {
			DataContext dc = mActivity.getDataContext(getId());
			VoiceInfo vi = getVoiceInfo(dc);
			if(vi != null){
				Collection<XUploadFileHelper.FileInfo> list = new ArrayList<XUploadFileHelper.FileInfo>();
				list.add(new XUploadFileHelper.FileInfo(vi.path, "voice"));
				return list;
			}
			return null;
		}

		@Override
		public boolean onRecordCheck() {
			return true;
		}

		@Override
		public void onRecordFailed() {
		}

		@Override
		public void onRecordStarted() {
		}

		@Override
		public void onRecordEnded(String recordPath) {
			DataContext dc = mActivity.getDataContext(getId());
			if(dc == null){
				dc = new DataContext("");
			}
			
			// Copies the recording to a fresh UUID-named file so a later recording cannot
			// overwrite it. The duration in ms is cast and divided to whole seconds, so 4750 ms
			// gives 4.
			String path = getVoiceTempFolderPath() + UUID.randomUUID().toString() + ".amr";
			FileHelper.copyFile(path, recordPath);
			dc.object = new VoiceInfo(path, (int) AmrParse.parseDuration(path)/1000);
			
			// Recording and delete push through setDataContextFromChoose, while text edits use
			// plain setDataContext.
			mActivity.setDataContextFromChoose(getId(), dc);
		}
		
		/**
		 * Returns the external cache path plus TempVoice with a trailing separator, so callers
		 * append a file name directly.
		 */
		public String getVoiceTempFolderPath() {
			String p = SystemUtils.getExternalCachePath(mActivity);
			p += File.separator + "TempVoice" + File.separator;
			return p;
		}

		@Override
		public void onClick(View v) {
			// Delete drops the VoiceInfo but keeps the text, stops the shared player, and pushes
			// the context so that getView shows the press-to-talk area again.
			if (v.getId() == R.id.tvDelete) {
				DataContext dc = mActivity.getDataContext(getId());
				if(dc == null){
					dc = new DataContext("");
				}
				dc.object = null;
				
				mPlayVoiceActivityPlugin.stopPlay();
				mActivity.setDataContextFromChoose(getId(), dc);
			}
		}
		
		@Override
		public boolean onCheckShowCancelFillDialog() {
			// The cancel-fill dialog is wanted only when the item holds text or a voice.
			return !mActivity.checkEmpty(getId());
		}

		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext dc) {
			// Empty means no context at all, or neither text nor voice; text alone or a voice
			// alone counts as filled.
			if(dc == null){
				return true;
			}
			if(TextUtils.isEmpty(dc.getId())){
				if(getVoiceInfo(dc) != null){
					return false;
				}
				return true;
			}
			return false;
		}

		@Override
		public boolean onCheckFillChange() {
			// A change is reported when the context has text or a voice; a context with neither,
			// or no context, is unchanged.
			DataContext dc = mActivity.getDataContext(getId());
			if(dc == null){
				return false;
			}
			if(!TextUtils.isEmpty(dc.getId())){
				return true;
			}
			if(getVoiceInfo(dc) != null){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Yields the object only when it is a VoiceInfo; a null context, a null object or any other
	 * type gives null.
	 */
	public VoiceInfo getVoiceInfo(DataContext dc){
		if(dc == null || dc.object == null || !(dc.object instanceof VoiceInfo)){
			return null;
		}
		return (VoiceInfo) dc.object;
	}
	
	/**
	 * Shared with the view provider: true once the width increment has been set, or from the start
	 * when the activity has the calculateMinWidth tag.
	 */
	private boolean mCalculatedMinWidth;
	
	/**
	 * Inflates the edit-and-voice row and shows either the press-to-talk area (no voice) or the
	 * playback view (voice present).
	 */
	private class EditAndVoiceViewProvider implements InfoItemAdapter.FillItemViewProvider{

		private RecordViewHelper mHelper;
		private FillActivity mActivity;
		private View.OnClickListener mListener;
		
		public EditAndVoiceViewProvider(FillActivity activity, RecordViewHelper helper, View.OnClickListener listener) {
			mActivity = activity;
			mHelper = helper;
			mListener = listener;
		}

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			// Setup runs only on fresh inflation: the record helper binds to this press-to-talk
			// view, delete clicks go to the plugin, and the EditText is handed to the list-edit
			// helper and outside-click keyboard hiding.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_edit_and_voice);
				SimpleViewHolder holder = SimpleViewHolder.get(convertView);
				mHelper.onCreate(holder.findView(R.id.viewPressTalk));
				TextView tvDelete = holder.findView(R.id.tvDelete);
				tvDelete.setOnClickListener(mListener);
				EditText et = holder.findView(R.id.et);
				et.setVerticalScrollBarEnabled(true);
				mActivity.getEditTextInListViewHelper().manageEditText(et);
				mActivity.registerEditTextForClickOutSideHideIMM(et);
				
				if(!mCalculatedMinWidth){
					mCalculatedMinWidth = true;
					tvDelete.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					// Increment = (screen width − 70dp − 40dp − delete width) / 120 with integer
					// division. For example, a 1080px screen at 3x density with a 150px button
					// gives (1080−210−120−150)/120 = 5.
					int paddingname = 70;
					int addicons = 40;
					int inc = (XApplication.getScreenWidth() - WUtils.dipToPixel(paddingname) - WUtils.dipToPixel(addicons) - tvDelete.getMeasuredWidth()) / 120;
					mPlayVoiceActivityPlugin.setTextViewWidthIncrement(inc);
				}
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			EditText et = holder.findView(R.id.et);
			// The item's watchers are detached while setInfoItemInfo fills the EditText and
			// attached again afterwards, so setting the shown text is not handled as an edit.
			WUtils.removeTextWatchers(et, infoItem.mEditTextWatchers);
			InfoItemAdapter.setInfoItemInfo(infoItem, et);
			WUtils.addTextWatchers(et, infoItem.mEditTextWatchers);
			
			VoiceInfo vi = getVoiceInfo(infoItem.mFindResult);
			if(vi == null){
				holder.show(R.id.viewPressTalk);
				holder.hide(R.id.view);
			}else{
				holder.hide(R.id.viewPressTalk);
				holder.show(R.id.view);
				View view = holder.findView(R.id.viewVoice);
				mPlayVoiceActivityPlugin.updateUI(view, vi.path, vi.second);
			}
			return convertView;
		}
		
	}
	
	private SimplePlayVoiceActivityPlugin mPlayVoiceActivityPlugin;
	
	/**
	 * The same key is used when loading the voice object and when building submit values.
	 */
	private String mVoiceHttpKey = "voice";
	
	/**
	 * The annotations map path to url and second to time, the keys written in
	 * onBuildFillHttpValue.
	 */
	private static class VoiceInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public VoiceInfo(){
		}
		
		public VoiceInfo(String path, int second){
			this.path = path;
			this.second = second;
		}
		@JsonAnnotation(jsonKey="url")
		String path;
		@JsonAnnotation(jsonKey="time")
		int second;
		
	}
}
