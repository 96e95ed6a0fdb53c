/*
 * Records a voice clip into a sheet item, keeps it as the item's value, and shows either a
 * press-to-record button or a playback row with a delete link. init sets up the record helper and
 * either reuses or registers a playback plugin on the activity. createBottomView builds both the
 * button and the row, and updateView shows one of them depending on whether the value is empty. A
 * finished recording is copied into a cache folder and its path becomes the value. buildHttpParams
 * uploads a local path and sends a JSON array of url and time in its place.
 */
package com.garbenor.tlib.sheet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.RecordViewHelper;
import com.garbenor.parse.AmrParse;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.tlib.view.TextViewEx;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceSheetItem extends BaseSheetItem implements RecordViewHelper.OnRecordListener,RecordViewHelper.CancelHandler{

	/**
	 * Created in init and still null before then, which is why the lifecycle callbacks check it.
	 */
	private RecordViewHelper mRecordViewHelper;
	/**
	 * Plays the stored clip and is stopped on delete; it may be a plugin the activity already had,
	 * so other items can share it.
	 */
	private SimplePlayVoiceActivityPlugin mPlayVoiceActivityPlugin;
	
	@Override
	public BaseSheetItem init(BaseSheetActivity activity,
			SheetItemModel sheetItemModel) {
		
		mRecordViewHelper = new RecordViewHelper();
		mRecordViewHelper.setOnRecordListener(this);
		mRecordViewHelper.setDelayHandleDown(true)
						 .setCancelHandler(this)
						 .setImageTalkResIds(R.drawable.case_image_talkstart_1,
								 			 R.drawable.case_image_talkstart_2,
								 			 R.drawable.case_image_talkstart_3,
								 			 R.drawable.case_image_talkstart_4,
								 			 R.drawable.case_image_talkstart_5);
		Collection<SimplePlayVoiceActivityPlugin>plugins = activity.getPlugins(SimplePlayVoiceActivityPlugin.class);
		// The first plugin already registered on the activity is reused; otherwise a new one is
		// created and registered.
		if(plugins != null && plugins.iterator().hasNext()){
			mPlayVoiceActivityPlugin = plugins.iterator().next();
		}else{
			mPlayVoiceActivityPlugin = new SimplePlayVoiceActivityPlugin();
			activity.registerPlugin(mPlayVoiceActivityPlugin);
		}
		
		// The base init runs only after the helper and plugin exist, so both are ready for
		// anything it triggers.
		return super.init(activity, sheetItemModel);
	}
	
	@Override
	protected View createBottomView(Context context) {
		FrameLayout flRoot = new FrameLayout(context);
		// The 50dp minimum equals the 30dp button height plus its 10dp top and bottom margins.
		flRoot.setMinimumHeight(WUtils.dipToPixel(50));
		
		TextViewEx tvEx = new TextViewEx(context);
		tvEx.setId(R.id.tlib_input);
		
		TextView tvInput = tvEx.getTextView();
		tvInput.setTextColor(WUtils.getColor(R.color.blue_2F4C7A));
		tvInput.setId(R.id.tlib_voice);
		tvInput.setText(R.string.tlib_press_to_record_voice);
		tvInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tlib_btn_microphone, 0, 0, 0);
		tvInput.setCompoundDrawablePadding(WUtils.dipToPixel(4));
		tvInput.setGravity(Gravity.CENTER);
		tvInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(WUtils.dipToPixel(15));
		background.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.blue_2F4C7A));
		// The rounded outline goes on the wrapper, not the inner TextView, so it frames the icon
		// and the text together.
		CompatApi.setBackground(tvEx, background);
		
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(30));
		flp.leftMargin = WUtils.dipToPixel(10);
		flp.rightMargin = WUtils.dipToPixel(10);
		flp.topMargin = WUtils.dipToPixel(10);
		flp.bottomMargin = WUtils.dipToPixel(10);
		flRoot.addView(tvEx, flp);
		
		// The helper is given the button view it records from.
		mRecordViewHelper.onCreate(tvEx);
		
		// The detail row shares the FrameLayout with the button; updateView makes one of
		// tlib_input and tlib_detail visible and hides the other.
		RelativeLayout rlDetail = new RelativeLayout(context);
		rlDetail.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
		rlDetail.setId(R.id.tlib_detail);
		flRoot.addView(rlDetail, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		// updateView later looks up viewVoice inside this view and passes it to the plugin.
		View common_voice = View.inflate(context, R.layout.common_voice, null);
		
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlDetail.addView(common_voice, rllp);
		
		TextView tvDelete = new TextView(context);
		tvDelete.setId(R.id.tvDelete);
		tvDelete.setOnClickListener(this);
		tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvDelete.setTextColor(WUtils.getColor(R.color.blue));
		tvDelete.setText(R.string.delete);
		rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlDetail.addView(tvDelete, rllp);
		
		return flRoot;
	}
	
	@Override
	protected View createRightView(Context context) {
		return createRightInfoTextView(context,false);
	}

	@Override
	public void updateView(View view, SheetViewAdapter svAdapter) {
		super.updateView(view, svAdapter);
		
		// An empty value means nothing is recorded yet, so the record button is shown.
		if(Utils.isEmpty(getValue())){
			ViewUtils.findViewAndSetVisibility(view, R.id.tlib_input, View.VISIBLE);
			ViewUtils.findViewAndSetVisibility(view, R.id.tlib_detail, View.GONE);
		}else{
			ViewUtils.findViewAndSetVisibility(view, R.id.tlib_input, View.GONE);
			ViewUtils.findViewAndSetVisibility(view, R.id.tlib_detail, View.VISIBLE);
			// The value may be a JSON object, a JSON array whose first element holds the clip, or
			// a plain local path; for example, [{"url":"u","time":"5"}] yields the object with url
			// u and time 5.
			JSONObject json = Utils.jsonStrToJsonObj(getValue());
			JSONArray jsonArray = Utils.jsonStrToJsonAry(getValue());
			if(json == null && jsonArray != null && jsonArray.length() > 0){
				json = jsonArray.optJSONObject(0);
			}
			if(json != null){
				try{
					Voice voice = JsonParseUtils.buildObject(Voice.class, json);
					// Any parse failure is swallowed, and the row is left without a UI update.
					mPlayVoiceActivityPlugin.updateUI(view.findViewById(R.id.viewVoice), voice.url, voice.time);
				}catch(Exception e){}
			}else {
				// A plain path is passed as the url with a duration of 0.
				mPlayVoiceActivityPlugin.updateUI(view.findViewById(R.id.viewVoice), getValue(), 0);
			}
		}
		
		// The base view is hidden when the item has no alias.
		if(TextUtils.isEmpty(getModelAlias())){
			view.findViewById(R.id.tlib_base_view).setVisibility(View.GONE);
		}else {
			view.findViewById(R.id.tlib_base_view).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void activityOnResume(BaseSheetActivity activity) {
		super.activityOnResume(activity);
		if(mRecordViewHelper != null){
			mRecordViewHelper.onResume();
		}
		
	}
	
	@Override
	public void activityOnPause(BaseSheetActivity activity) {
		super.activityOnPause(activity);
		if(mRecordViewHelper != null){
			mRecordViewHelper.onPause();
		}
	}
	
	@Override
	public void activityOnDestroy(BaseSheetActivity activity) {
		super.activityOnDestroy(activity);
		if(mRecordViewHelper != null){
			mRecordViewHelper.onDestroy();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clearing the value and refreshing makes updateView show the record button again.
		if(v.getId() == R.id.tvDelete){
			setValue("");
			mPlayVoiceActivityPlugin.stopPlay();
			notifyDataSetChanged();
		}
		
	}

	@Override
	public void onRecordStarted() {
		
	}

	@Override
	public boolean onRecordCheck() {
		// Recording is always allowed.
		return true;
	}

	@Override
	public void onRecordFailed() {
		
	}

	@Override
	public void onRecordEnded(String path) {
		
		// Each recording is copied to a fresh file, for example TempVoice/<uuid>.amr, and the
		// value holds that copy's path.
		String fileName = getVoiceTempFolderPath() + UUID.randomUUID().toString() + ".amr";
		FileHelper.copyFile(fileName, path);
		
		setValue(fileName);
		notifyDataSetChanged();
	}
	
	public String getVoiceTempFolderPath(){
		// The trailing separator lets a file name be appended directly.
		return SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator + "TempVoice" + File.separator;
	}

	@Override
	public boolean isCancel(MotionEvent event, View v, View cancelView) {
		// Returning false means the helper never cancels a recording because of this check.
		return false;
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// Returns false only when an upload fails, which tells the caller to stop building the
		// request.
		String fileValue = getValue();
		if(Utils.isEmpty(fileValue)){
			params.put(getHttpKey(), "");
		}else {
			// A value containing "http" is taken as already uploaded and sent unchanged, including
			// JSON that holds a url.
			if(fileValue.contains("http")){
				params.put(getHttpKey(), fileValue);
			}else {
				// The upload runs under the "voice" tag, and its result is read as soon as the
				// call returns.
				Event event = AndroidEventManager.getInstance().runEvent(EventCode.HTTP_PostFile, "voice",fileValue);
				if(event.isSuccess()){
					String url = (String) event.getReturnParamAtIndex(0);
					
					JSONArray jsonary = new JSONArray();
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("url", url);
						// The duration in milliseconds is divided as an integer, so 5800 ms is
						// sent as "5".
						jsonobj.put("time", String.valueOf(AmrParse.parseDuration(fileValue)/1000));
					} catch (Exception e) {
					}
					// The object is added even if a put above failed and it lacks fields.
					jsonary.put(jsonobj);
					
					params.put(getHttpKey(), jsonary.toString());
				}else {
					// A failed upload shows a toast and stops the build.
					ToastManager.getInstance().show(R.string.tlib_voice_to_text);
					return false;
				}
			}
		}
		return true;
	}
}
