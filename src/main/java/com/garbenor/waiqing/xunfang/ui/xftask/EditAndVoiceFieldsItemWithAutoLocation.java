/*
 * Backs a form field that holds free text, one recorded voice clip and two auto-filled text parts,
 * all kept in one DataContext: the text is its id and showString, and a VoiceInfoWithLocation is
 * its object. The values creator rebuilds that context from stored properties. onBuildFillItem
 * wires one shared playback plugin, a view provider and a per-field FillActivityPlugin. The plugin
 * reacts to typing, recording, delete and clear clicks, and answers the activity's empty, change,
 * upload and HTTP-value queries. The view provider redraws the row from the current context.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.XApplication;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.im.ui.RecordViewHelper;
import com.garbenor.im.ui.RecordViewHelper.CancelHandler;
import com.garbenor.mediarecord.AsyncMediaRecorder;
import com.garbenor.parse.AmrParse;
import com.garbenor.task.R;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.XUploadFileHelper.FileInfo;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.CheckFillChangePlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.CheckShowCancelFillDialogPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.draft.DraftManager;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.UploadFileSubmitIntercepter;
import com.garbenor.waiqing.ui.a.fieldsitem.UploadFileSubmitIntercepter.UploadFilePluginEx;
import com.garbenor.waiqing.ui.a.fieldsitem.ValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONObject;

public class EditAndVoiceFieldsItemWithAutoLocation extends FieldsItem{

	/**
	 * When true, getView skips the width-increment measurement. It starts from whether the
	 * activity has a "calculateMinWidth" tag and is set after the first measurement.
	 */
	private boolean mCalculatedMinWidth;
	/**
	 * Property key under which the voice JSON ("url", "time") is read in the values creator and
	 * written in onBuildFillHttpValue.
	 */
	private String mVoiceHttpKey = "voice";
	/**
	 * Shared through an activity tag, so every such field on one activity uses the same playback
	 * plugin instance.
	 */
	private SimplePlayVoiceActivityPlugin mPlayVoiceActivityPlugin;
	
	public EditAndVoiceFieldsItemWithAutoLocation(String id) {
		super(id);
	}
	
	/**
	 * Returns this so the call can be chained while the field is configured.
	 */
	public EditAndVoiceFieldsItemWithAutoLocation setSimpleValuesDataContextCreator(){
		setValuesDataContextCreator(new ValuesDataContextCreator() {
			
			@Override
			public DataContext createDataContext(Propertys xItem) {
				// The stored text serves as both the id and the showString of the rebuilt context.
				String content = xItem.getStringValue(getId());
				
				DataContext dataContext = new DataContext(content, content);
				JSONObject jsonVoice = xItem.getJSONObject(mVoiceHttpKey);
				if(jsonVoice != null){
					try {
						// A parse failure is only logged. An empty path also discards the parsed
						// info, and both fall through to a blank VoiceInfoWithLocation below.
						VoiceInfoWithLocation info = JsonParseUtils.buildObject(VoiceInfoWithLocation.class, jsonVoice);
						if(!TextUtils.isEmpty(info.path)){
							dataContext.object = info;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The object is always a VoiceInfoWithLocation after this point, which is what
				// lets the two casts below run without a check.
				if(dataContext.object == null){
					dataContext.object = new VoiceInfoWithLocation();
				}
				
				((VoiceInfoWithLocation)dataContext.object).autoContentLocation = xItem.getStringValue("autoContentLocation");
				((VoiceInfoWithLocation)dataContext.object).autoContentType = xItem.getStringValue("autoContentType");
				return dataContext;
			}
		});
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
 		PermissionManager.getInstance().checkAndRequestLocation(activity);
		FillActivityPlugin plugin = new FillActivityPlugin();
		// Reuses the playback plugin if another field already registered it. Otherwise creates,
		// registers and tags it.
		mPlayVoiceActivityPlugin = (SimplePlayVoiceActivityPlugin)activity.getTag(SimplePlayVoiceActivityPlugin.class.getName());
		if(mPlayVoiceActivityPlugin == null){
			mPlayVoiceActivityPlugin = new SimplePlayVoiceActivityPlugin();
			activity.registerPlugin(mPlayVoiceActivityPlugin);
			activity.setTag(SimplePlayVoiceActivityPlugin.class.getName(), mPlayVoiceActivityPlugin);
		}
		mCalculatedMinWidth = activity.getTag("calculateMinWidth") != null;
		
		// The row view is the edit-and-voice provider wrapped with a gray separator. The plugin is
		// also added as the EditText's watcher.
		new FillItemBuilder(buildFillInfoItem(activity.getItemUIType())
				.viewProvider(new GraySeperatorViewProviderWrapper(new EditAndVoiceViewProvider(activity, plugin.mHelper, plugin)))
				.addEditTextWatcher(plugin),
				getFillInfoBuilder())
		.build(adapter, activity);
		
		// The field id is passed to addIgoneDraftId, and the plugin is registered under that same
		// id.
		activity.addIgoneDraftId(getId());
		activity.registerIdPlugin(getId(), plugin);
	}

	/**
	 * One instance per field. It owns the RecordViewHelper that the view provider binds to the
	 * press-to-talk view, and it reaches the activity through mActivity once attached.
	 */
	private class FillActivityPlugin 
	extends ActivityPlugin<FillActivity> 
	implements TextWatcher,RecordViewHelper.OnRecordListener,
	UploadFilePluginEx,
	InfoItemEmptyCheckPlugin,
	CheckFillChangePlugin,
	CheckShowCancelFillDialogPlugin,
	FillDataContextHttpValueProvider,
	OnClickListener{
		
		/**
		 * Created with the plugin, because onBuildFillItem hands it to the view provider before
		 * the plugin is registered with the activity.
		 */
		RecordViewHelper mHelper = new RecordViewHelper();
		XUploadFileHelper mUploadHelper;

		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			
			mHelper.setOnRecordListener(this);
			mHelper.setDelayHandleDown(true)
			.setCancelHandler(new CancelHandler() {
				
				@Override
				public boolean isCancel(MotionEvent event, View v, View viewContainCancelTip) {
					return false;
				}
			})
			.setImageTalkResIds(R.drawable.case_image_talkstart_1, R.drawable.case_image_talkstart_2,
					R.drawable.case_image_talkstart_3, R.drawable.case_image_talkstart_4, R.drawable.case_image_talkstart_5);
			// Upload helper from the interceptor registered on the activity. It maps a local voice
			// path to its uploaded URL when values are built.
			mUploadHelper = UploadFileSubmitIntercepter.register(activity).getUploadHelper();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			mHelper.onDestroy();
			// The tag ensures the shared TempVoice folder is deleted only once per activity, even
			// when several fields' plugins are destroyed. The deletion runs on a background
			// thread.
			if(mActivity.getTag("deleteVoiceFolder") == null){
				mActivity.setTag("deleteVoiceFolder", true);
				
				XApplication.runOnBackground(new Runnable() {
					
					@Override
					public void run() {
						FileHelper.deleteFolder(getVoiceTempFolderPath());
					}
				});
			}
			
			// Cleared here too, since the activity may be destroyed while a recording still holds
			// the screen on.
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Static limit in milliseconds: 120000 (two minutes) while this activity is resumed,
			// reset to 60000 on pause.
			AsyncMediaRecorder.TIME_RECORD_MAX = 2 * 60 * 1000;
			mHelper.onResume();
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			AsyncMediaRecorder.TIME_RECORD_MAX = 1 * 60 * 1000;
			mHelper.onPause();
		}

		@Override
		public void onBuildFillHttpValue(String valueId, DataContext dataContext, Propertys httpValues) {
			// The auto parts are always sent as separate properties when info exists. The main
			// text gets them as a prefix only when not building offline.
			VoiceInfoWithLocation info = getVoiceInfo(dataContext);
			
			if(info != null){
				httpValues.put("autoContentLocation", info.autoContentLocation);
				httpValues.put("autoContentType", info.autoContentType);
			}
			
			StringBuilder content = new StringBuilder();
			if(info != null && mActivity.isBuildingOffline() == false){
				content.append(info.buildContent());
			}
			// Example: location "A", type "B", text "hi" online gives "A，B。hi". With no auto
			// parts, or offline, it is just "hi".
			if(content.length() > 0){
				content.append("。");
			}
			content.append(dataContext.getId());
			
			httpValues.put(getId(), content.toString());
			
			if(info != null && TextUtils.isEmpty(info.path) == false){
				JSONObject jsonVoice = new JSONObject();
				try {
					// A path already starting with "http" is sent unchanged. A local file is
					// copied into the draft folder when offline, or else replaced by its uploaded
					// URL.
					if(info.path.startsWith("http")){
						jsonVoice.put("url", info.path);
					}else{
						if(mActivity.isBuildingOffline()){
							String path = generateVoiceDraftPath();
							FileHelper.copyFile(path, info.path);
							jsonVoice.put("url", path);
						}else{
							jsonVoice.put("url", mUploadHelper.getUrl(info.path));
						}
						
					}
					jsonVoice.put("time", info.second);
					
					httpValues.put(mVoiceHttpKey, jsonVoice);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content = s.toString();
			// Only id and showString are overwritten, so any voice info already on the context is
			// kept.
			DataContext dataContext = mActivity.getDataContext(getId());
			if(dataContext == null){
				dataContext = new DataContext("");
			}
			dataContext.id = content;
			dataContext.showString = content;
			mActivity.setDataContext(getId(), dataContext);
		}

		@Override
		public boolean onRecordCheck() {
			return true;
		}

		@Override
		public void onRecordStarted() {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		public void onRecordEnded(String tempFilePath) {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			DataContext dataContext = mActivity.getDataContext(getId());
			if(dataContext == null){
				dataContext = new DataContext("");
			}
			
			// A random UUID name gives each recording its own file in the temp folder, so a later
			// take does not overwrite an earlier copy.
			String target = getVoiceTempFolderPath() + UUID.randomUUID().toString() + ".amr";
			FileHelper.copyFile(target, tempFilePath);
			if(dataContext.object != null && dataContext.object instanceof VoiceInfoWithLocation){
				VoiceInfoWithLocation info = (VoiceInfoWithLocation) dataContext.object;
				info.path = target;
				// The cast binds before the division, so milliseconds are truncated to whole
				// seconds. For example, 4500 ms gives 4.
				info.second = (int)AmrParse.parseDuration(target)/1000;
			}else{
				dataContext.object = new VoiceInfoWithLocation(target, (int)AmrParse.parseDuration(target)/1000);
			}
			// The existing info is updated in place when present, keeping its auto parts.
			// Otherwise a new info without them is attached.
			mActivity.setDataContextFromChoose(getId(), dataContext);
		}

		public String getVoiceTempFolderPath(){
			// Ends with a separator so file names can be appended directly.
			return SystemUtils.getExternalCachePath(mActivity) + File.separator + "TempVoice" + File.separator;
		}
		
		@Override
		public void onRecordFailed() {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		public Collection<FileInfo> getUploadFiles() {
			// The single voice file is listed under type "voice". Null is returned when there is
			// no recorded path.
			VoiceInfoWithLocation info = getVoiceInfo(mActivity.getDataContext(getId()));
			if(info != null && !TextUtils.isEmpty(info.path)){
				Collection<FileInfo> collection = new ArrayList<FileInfo>();
				collection.add(new FileInfo(info.path, "voice"));
				return collection;
			}
			return null;
		}
		
		@Override
		public void onClick(View v) {
			// Delete clears only the clip (path and seconds), keeps the auto parts, and stops any
			// playback before the row is refreshed.
			if(v.getId() == R.id.tvDelete){
				DataContext dataContext = mActivity.getDataContext(getId());
				if(dataContext == null){
					dataContext = new DataContext("");
				}
				if(dataContext.object != null && dataContext.object instanceof VoiceInfoWithLocation){
					VoiceInfoWithLocation info = (VoiceInfoWithLocation) dataContext.object;
					info.path = "";
					info.second = 0;
				}
				mPlayVoiceActivityPlugin.stopPlay();
				mActivity.setDataContextFromChoose(getId(), dataContext);
			}else if(v.getId() == R.id.viewAutoClose){
				DataContext dataContext = mActivity.getDataContext(getId());
				if(dataContext == null){
					dataContext = new DataContext("");
				}
				VoiceInfoWithLocation info = getVoiceInfo(dataContext);
				if(info != null){
					info.autoContentLocation = null;
					info.autoContentType = null;
				}
				mActivity.setDataContextUpdateUI(getId(), dataContext);
			}
		}

		public String generateVoiceDraftPath(){
			// One file per field id inside the draft's folder, so saving the same draft again
			// overwrites the earlier copy.
			return DraftManager.getDraftFolder(mActivity.getBuildingDraftClass(), mActivity.getBuildingDraftId())
	    			+ File.separator + getId() + ".amr";
		}

		@Override
		public boolean onCheckShowCancelFillDialog() {
			// The cancel dialog is requested only when this field holds text or a recorded clip.
			return mActivity.checkEmpty(getId()) == false;
		}

		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext dataContext) {
			if(dataContext == null){
				return true;
			}
			
			// Empty only when the text is empty and there is no info or it has an empty path. Text
			// alone, or a clip alone, counts as filled.
			boolean result = true;
			if(TextUtils.isEmpty(dataContext.getId())){
				VoiceInfoWithLocation info = getVoiceInfo(dataContext);
				if(info == null || TextUtils.isEmpty(info.path)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
			return result;
		}

		@Override
		public boolean onCheckFillChange() {
			DataContext dataContext = mActivity.getDataContext(getId());
			if(dataContext == null){
				return false;
			}
			// Any non-empty text counts as a change, as does any VoiceInfoWithLocation object,
			// even one whose path is empty.
			if(!TextUtils.isEmpty(dataContext.getId())){
				return true;
			}
			if(getVoiceInfo(dataContext) != null){
				return true;
			}
			return false;
		}
	}
	
	private class EditAndVoiceViewProvider implements FillItemViewProvider{

		private FillActivity mActivity;
		private RecordViewHelper mHelper;
		private View.OnClickListener mListener;
		
		public EditAndVoiceViewProvider(FillActivity activity,RecordViewHelper helper,
				View.OnClickListener click) {

			mActivity = activity;
			mHelper = helper;
			mListener = click;
		}
		
		@Override
		public View getView(int position, InfoItem infoItem, View convertView, ViewGroup parent,
				InfoItemAdapter adapter) {
			// One-time setup per inflated view. It binds the record helper to the press-to-talk
			// view, wires the click listeners, and registers the EditText with the activity's
			// helpers.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_fields_edit_and_voice_autolocation);
				SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
				mHelper.onCreate(viewHolder.findView(R.id.viewPressTalk));
				
				TextView tvDelete = (TextView)viewHolder.findView(R.id.tvDelete);
				tvDelete.setOnClickListener(mListener);
				viewHolder.findView(R.id.viewAuto).setOnClickListener(mListener);
				
				EditText et = (EditText)viewHolder.findView(R.id.et);
				et.setVerticalScrollBarEnabled(true);
				mActivity.getEditTextInListViewHelper().manageEditText(et);
				mActivity.registerEditTextForClickOutSideHideIMM(et);
				
				// Done once. Example: a 1080 px screen minus 70dp, 40dp and the delete button
				// leaving 600 px gives 600 / 120 = 5 as the playback view's width increment.
				if(mCalculatedMinWidth == false){
					mCalculatedMinWidth = true;
					tvDelete.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int itemHeight = 120;
					int dis = XApplication.getScreenWidth() - WUtils.dipToPixel(70)
							- WUtils.dipToPixel(40) - tvDelete.getMeasuredWidth();
					int increment = dis / itemHeight;
					mPlayVoiceActivityPlugin.setTextViewWidthIncrement(increment);
					
				}
				viewHolder.findView(R.id.viewAutoClose).setOnClickListener(mListener);
			}
			
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			EditText et = (EditText)holder.findView(R.id.et);
			// Watchers are detached before the text is set, so filling a recycled view does not
			// fire onTextChanged into this field's data. They are then re-attached.
			WUtils.removeTextWatchers(et, infoItem.mEditTextWatchers);
			InfoItemAdapter.setInfoItemInfo(infoItem, et);
			WUtils.addTextWatchers(et, infoItem.mEditTextWatchers);
			
			VoiceInfoWithLocation info = getVoiceInfo(infoItem.mFindResult);
			// With no info, the press-to-talk control shows and both the clip and the auto views
			// are hidden. With info, the path and the auto parts each decide their own view.
			if(info == null){
				holder.show(R.id.viewPressTalk);
				holder.hide(R.id.view);
				
				holder.hide(R.id.viewAuto);
			}else{
				if(TextUtils.isEmpty(info.path)){
					holder.show(R.id.viewPressTalk);
					holder.hide(R.id.view);
				}else{
					holder.hide(R.id.viewPressTalk);
					holder.show(R.id.view);
					View viewVoice = holder.findView(R.id.viewVoice);
					mPlayVoiceActivityPlugin.updateUI(viewVoice, info.path, info.second);
				}
				if(TextUtils.isEmpty(info.autoContentLocation) &&
						TextUtils.isEmpty(info.autoContentType)){
					holder.hide(R.id.viewAuto);
				}else{
					holder.show(R.id.viewAuto);
					holder.setText(R.id.viewAutoContent, info.buildContent());
				}
			}
			
			return convertView;
		}
		
	}
	
	public VoiceInfoWithLocation getVoiceInfo(DataContext dataContext){
		// Null for a missing context, a missing object, or an object of any other type.
		if(dataContext != null && dataContext.object != null && dataContext.object instanceof VoiceInfoWithLocation){
			return (VoiceInfoWithLocation) dataContext.object;
		}
		return null;
	}
	
	/**
	 * The path and seconds map to the JSON keys "url" and "time". The auto parts carry no
	 * annotation and travel as separate properties.
	 */
	public static class VoiceInfoWithLocation implements Serializable{

		public VoiceInfoWithLocation() {
		}
		
		public VoiceInfoWithLocation(String path, int second){
			this.path = path;
			this.second = second;
		}
		
		@JsonAnnotation(jsonKey="url")
		public String path;
		@JsonAnnotation(jsonKey="time")
		public int second;
		
		private static final long serialVersionUID = 1L;
		
		public String autoContentLocation;
		public String autoContentType;
		
		/**
		 * Joins the non-empty parts with a full-width comma. For example, "X" and "Y" give "X，Y",
		 * one part gives just that part, and none gives "".
		 */
		public String buildContent(){
			StringBuilder builder = new StringBuilder();
			if(!TextUtils.isEmpty(autoContentLocation)){
				builder.append(autoContentLocation);
			}
			if(!TextUtils.isEmpty(autoContentType)){
				if(builder.length() > 0){
					builder.append("，");
				}
				builder.append(autoContentType);
			}
			return builder.toString();
		}
	}
}
