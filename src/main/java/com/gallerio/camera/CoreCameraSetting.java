/*
 * Keeps android.hardware.Camera parameters in step with per-camera settings stored in the default
 * SharedPreferences, with every key suffixed by the manager's camera id. Setters write a
 * preference and then call updateCameraParametersWhenIdle, which ORs the requested flags into a
 * pending set. If the camera is idle, the set is applied at once; otherwise a retry is posted to
 * the main handler one second later. updateCameraParameters re-reads parameters from the device,
 * then applies frame rate, zoom and preference-derived settings through pluggable strategy objects
 * before pushing them back. Getters read the cached mParameters, so an update or initializeZoom
 * must have run first.
 */
package com.gallerio.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CameraProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.gallerio.activity.VedioLiveDebugLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * CoreCamera setting
 */
public class CoreCameraSetting {
	/**
	 * Values for the deprecated location-recording preference; upgradePreferences writes ON or
	 * NONE, and OFF is not written anywhere in this class.
	 */
	public static final String RECORD_LOCATION_VALUE_NONE = "none";
	public static final String RECORD_LOCATION_VALUE_ON = "on";
	public static final String RECORD_LOCATION_VALUE_OFF = "off";
	/**
	 * Each key is stored with manager.mCameraId appended, so every camera keeps its own settings
	 * and its own preference version.
	 */
	private static final String KEY_VERSION = "pref_xbcx_version_key";
	private static final String KEY_PICTURE_SIZE = "pref_xbcx_camera_picturesize_key";
	private static final String KEY_WHITE_BALANCE = "pref_xbcx_camera_whitebalance_key";
	private static final String KEY_FLASH_MODE = "pref_xbcx_camera_flashmode_key";
	private static final String KEY_FOCUS_MODE = "pref_xbcx_camera_focusmode_key";
	private static final String KEY_SCENE_MODE = "pref_xbcx_camera_scenemode_key";
	private static final String KEY_JPEG_QUALITY = "pref_xbcx_camera_jpegquality_key";
	private static final String KEY_COLOR_EFFECT = "pref_xbcx_camera_coloreffect_key";
	private static final String KEY_EXPOSURE = "pref_xbcx_camera_exposure_key";

	@Deprecated
	private static final String KEY_RECORD_LOCATION = "pref_xbcx_camera_recordlocation_key";

	/**
	 * Bit flags combined with OR into an update set; ALL is -1, so every bit is set and every step
	 * runs.
	 */
	public static final int UPDATE_PARAM_INITIALIZE = 1;
	public static final int UPDATE_PARAM_ZOOM = 2;
	public static final int UPDATE_PARAM_PREFERENCE = 4;
	public static final int UPDATE_PARAM_ALL = -1;

	/**
	 * Message code for the delayed retry posted while the camera is busy.
	 */
	private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 5;

	public static final int CURRENT_VERSION = 4;

	private static final int DEFAULT_QUALITY = 85;

	/**
	 * Maps the stored quality names to CameraProfile quality levels; upgradePreferences converts
	 * older numeric strings into these names.
	 */
	private static HashMap<String, Integer> mHashMap = new HashMap<String, Integer>();


	static {
		mHashMap.put("normal", 0);
		mHashMap.put("fine", 1);
		mHashMap.put("superfine", 2);
	}

	/**
	 * Bound to the looper of the thread that constructs this object; it handles only the retry
	 * message.
	 */
	private final Handler mHandler = new MainHandler();

	@SuppressLint("HandlerLeak")
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SET_CAMERA_PARAMETERS_WHEN_IDLE: {
					// Passes 0 so no new flags are added; the retry applies whatever flags are
					// still pending in mUpdateSet.
					updateCameraParametersWhenIdle(0);
					break;
				}
			}
		}
	}
	public static class CameraSharedPreferences {
	}

	protected Activity mActivity;
	/**
	 * Cached copy of the device parameters, replaced on each updateCameraParameters and on a
	 * successful initializeZoom.
	 */
	private Camera.Parameters mParameters;
	private SharedPreferences mPreferences;

	/**
	 * Flags gathered across calls made while the camera was busy; reset to 0 once applied or when
	 * there is no camera device.
	 */
	private int mUpdateSet;

	/**
	 * Optional hook run last on the parameters, after every other setting, just before they are
	 * sent to the device.
	 */
	private SetCameraParameters setCameraParameter;

	private SetCameraPreviewFrameRatesStrategy setCameraPreviewFrameRatesStrategy;

	private SetCameraPreviewSizeStrategy setCameraPreviewSizeStrategy;//预览分辨率

	/**
	 * When null, updateCameraParametersPreference falls back to the stored or default picture
	 * size.
	 */
	private SetCameraPictureSizeStrategy setCameraPictureSizeStrategy;//拍照分辨率

	private int mZoomValue;

	private int mZoomMax;

	private String mSceneMode;
	private String mFocusMode;

	private int screenWidth;

	private int screenHeight;

	private float sDensity;

	private CoreCamera manager;

	/**
	 * manager must be assigned before upgradePreferences runs, because the migration reads
	 * manager.mCameraId to build its keys.
	 */
	public CoreCameraSetting(Activity activity, CoreCamera dev) {
		mActivity = activity;
		manager=dev;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		upgradePreferences();
		setCameraPreviewFrameRatesStrategy = SetCameraPreviewFrameRatesStrategy.DefaultStrategy();
		setCameraPreviewSizeStrategy=SetCameraPreviewSizeStrategy.DefaultStategy(this);
	}

	public void setCameraParameter(SetCameraParameters setCameraPreviewFrameRates) {
		setCameraParameter = setCameraPreviewFrameRates;
	}
	/**
	 * Each setter here commits the value synchronously and then queues a preference update, which
	 * applies at once or on a later retry.
	 */
	public void setFlashMode(String value){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_FLASH_MODE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}
	/**
	 * Reads the cached parameters, which are null until updateCameraParameters or initializeZoom
	 * has run.
	 */
	public List<String> getSupportedFlashMode(){
		return mParameters.getSupportedFlashModes();
	}
	public Size getPreviewSize(){
		return mParameters.getPreviewSize();
	}
	public int getPreviewFramerate(){
		return mParameters.getPreviewFrameRate();
	}
	public String getFlashMode(){
		return mParameters.getFlashMode();
	}
	public void setWhiteBlance(String value){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_WHITE_BALANCE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}
	public void setFocusMode(String value){

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_FOCUS_MODE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}
	public void setExposuer(String value ){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_EXPOSURE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}

	public void setSceneMode(String value){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_SCENE_MODE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}
	/**
	 * Expects "WIDTHxHEIGHT"; a value that matches no supported size leaves the picture size
	 * unchanged when the preference is applied.
	 */
	public void setPicSize(String value){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_PICTURE_SIZE+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}
	/**
	 * Expects normal, fine or superfine; any other name becomes quality 85 in getQualityNumber.
	 */
	public void setJpegQuality(String value){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_JPEG_QUALITY+manager.mCameraId, value);
		editor.commit();
		updateCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
	}

	/**
	 * A null argument is ignored and the current strategy is kept.
	 */
	public void setCameraPreviewFrameRatesStrategy(SetCameraPreviewFrameRatesStrategy setCameraPreviewFrameRatesStrategy) {
		if (setCameraPreviewFrameRatesStrategy != null) {
			this.setCameraPreviewFrameRatesStrategy = setCameraPreviewFrameRatesStrategy;
		}
	}
	public void setCameraPreviewSizeStrategy(SetCameraPreviewSizeStrategy setCameraPreviewSizeStrategy) {
		if (setCameraPreviewSizeStrategy != null) {
			this.setCameraPreviewSizeStrategy = setCameraPreviewSizeStrategy;
		}
	}
	public void setCameraPictureSizeStrategy(SetCameraPictureSizeStrategy setCameraPictureSizeStrategy) {
		if (setCameraPictureSizeStrategy != null) {
			this.setCameraPictureSizeStrategy = setCameraPictureSizeStrategy;
		}
	}

	public String currentFocusMode(){
		return mFocusMode;
	}

	/**
	 * These edit only the cached parameters; setCameraParameterImmediately sends them as they are,
	 * while updateCameraParameters first re-reads the device and replaces the cache.
	 */
	public void setRotation(int rotation){
		mParameters.setRotation(rotation);
	}
	public void removeGpsData(){
		mParameters.removeGpsData();
	}
	public void setGpsTimestamp(long time){
		mParameters.setGpsTimestamp(time);
	}

	/**
	 * Only stores the value; it reaches the parameters when an UPDATE_PARAM_ZOOM update runs.
	 */
	public void setZoomValue(int value){
		mZoomValue = value;
	}
	/**
	 * Writes the zoom into the cached parameters only, not to the device.
	 */
	public void setZoomValueAndParameter(int value){
		setZoomValue(value);
		setCurrentCameraZoomParameter();
	}
	public void setZoomValueAndParameterToMaxorMinWhenIdle(){
		if(mParameters.isZoomSupported()==false)return;
		// Toggles between the ends: with mZoomMax 30 and mZoomValue 12 the target is 30; from 30
		// it becomes 0.
		int value=mZoomValue>=mZoomMax?0:mZoomMax;
		updateCameraZoomParametersWhenIdle(value);
	}
	public int currentZoomValue(){
		return mZoomValue;
	}
	public int getZoomMax(){
		return  mZoomMax;
	}

	public boolean isSmoothZoomSupported(){
		return mParameters.isSmoothZoomSupported();
	}
	/**
	 * mZoomMax stays 0 until this returns true.
	 */
	public boolean initializeZoom() {
		if (!mParameters.isZoomSupported()) return false;
		mParameters=manager.mCameraDevice.getParameters();
		mZoomMax = mParameters.getMaxZoom();
		return true;
	}
	private void setCurrentCameraZoomParameter() {
		if (mParameters.isZoomSupported()) {
			mParameters.setZoom(mZoomValue);
		}
	}
	/**
	 * Order is re-read, frame rate (INITIALIZE only), zoom, preferences under the preferences
	 * lock, hook, then send; exceptions from setParameters are swallowed, so rejected values leave
	 * the device unchanged.
	 */
	public void updateCameraParameters(int updateSet){
		mParameters=manager.mCameraDevice.getParameters();
		// Example: updateSet 5 (INITIALIZE | PREFERENCE) sets frame rate and preferences but skips
		// zoom.
		if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0)
			setCameraPreviewFrameRatesStrategy.setCameraPreviewFrameRates(mParameters);
		if ((updateSet & UPDATE_PARAM_ZOOM) != 0)
			setCurrentCameraZoomParameter();
		if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0){
			synchronized (mPreferences) {
				updateCameraParametersPreference();
			}
		}
		if (setCameraParameter != null) {
			setCameraParameter.setCameraPreviewFrameRates(mParameters);
		}
		try {
			manager.mCameraDevice.setParameters(mParameters);

		} catch (Exception e) {

		}
	}
	/**
	 * On API levels above 8 the angle is computed from camera and display rotation; older devices
	 * get a fixed 90.
	 */
	public void setCameraDeviceDisplayOrientation(){
		try {
			if (Build.VERSION.SDK_INT>8){
				manager.mCameraDevice.setDisplayOrientation(determineDisplayOrientation(mActivity, manager.mCameraId));
			}else
				manager.mCameraDevice.setDisplayOrientation(90);
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	public static int determineDisplayOrientation(Activity activity, int cameraId) {
		int degrees=0;
		if (Build.VERSION.SDK_INT>8){
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			int rotation=getRotationAngle(activity);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				degrees = (cameraInfo.orientation + rotation) % 360;
				degrees = (360 - degrees) % 360;
			} else {
				degrees = (cameraInfo.orientation - rotation + 360) % 360;
			}
			return degrees;
		}
		return 0;
	}
	/**
	 * An unrecognised rotation constant leaves the result at 0 degrees.
	 */
	public static int getRotationAngle(Activity activity) {
		int rotation = activity.getWindowManager()
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		return degrees;
	}

	/**
	 * While pausing, the flags are not even recorded; with no device, pending flags are discarded.
	 * While busy, at most one retry message is queued, and the retry may queue another.
	 */
	public void updateCameraParametersWhenIdle(int updateSet){
		if (manager.isPausing())return ;
		mUpdateSet |= updateSet;
		if (manager.mCameraDevice == null) {
			mUpdateSet = 0;
			return;
		}
		if (manager.isCameraIdle()) {
			updateCameraParameters(mUpdateSet);
			mUpdateSet = 0;
		} else {
			// Retry once the camera is idle
			if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
				mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
			}
		}
	}
	/**
	 * Sends the cached parameters without re-reading them; the camera device must be non-null.
	 */
	public void setCameraParameterImmediately(){
		manager.mCameraDevice.setParameters(mParameters);
	}
	public void updateCameraZoomParametersWhenIdle(int value){
		setZoomValue(value);
		updateCameraParametersWhenIdle(UPDATE_PARAM_ZOOM);
	}
	/**
	 * Picture size comes from the strategy, else the stored size, else the default search; scene
	 * mode is sent first and parameters re-read, then flash, white balance and focus apply only in
	 * auto scene.
	 */
	private void updateCameraParametersPreference() {
		//setCameraPictureSize
		if (setCameraPictureSizeStrategy != null) {
			setCameraPictureSizeStrategy.setCameraPictureSize(mParameters,this);
		} else {
			List<Size> sizes = mParameters.getSupportedPictureSizes();
			for(Size s:sizes){
				VedioLiveDebugLog.write("supported CameraPictureSize:" + s.width + "*" + s.height);
			}
			// A stored size that is no longer supported is left unapplied rather than replaced.
			String pictureSize = mPreferences.getString(KEY_PICTURE_SIZE+manager.mCameraId, null);
			if (pictureSize == null) {
				initialCameraPictureSize(mParameters);
			} else
				setCameraPictureSize(pictureSize, mParameters.getSupportedPictureSizes(), mParameters);
		}
		//setCameraPreviewSize
		setCameraPreviewSizeStrategy.setCameraPreviewFrameRates(mParameters);
		mSceneMode = mPreferences.getString(KEY_SCENE_MODE+manager.mCameraId,Camera.Parameters.SCENE_MODE_AUTO);
		if (isSupported(mSceneMode, mParameters.getSupportedSceneModes())) {
			if (!mParameters.getSceneMode().equals(mSceneMode)) {
				mParameters.setSceneMode(mSceneMode);
				manager.mCameraDevice.setParameters(mParameters);
				// Setting scene mode will change the settings of flash mode
				mParameters = manager.mCameraDevice.getParameters();
			}
		} else {
			// An unsupported stored scene is dropped in favour of the device's current scene, or
			// auto if the device reports none.
			mSceneMode = mParameters.getSceneMode();
			if (mSceneMode == null) mSceneMode = Camera.Parameters.SCENE_MODE_AUTO;
		}

		// Unknown quality names fall back to 85 in getQualityNumber.
		String jpegQuality = mPreferences.getString(KEY_JPEG_QUALITY+manager.mCameraId, "superfine");
		mParameters.setJpegQuality(getQualityNumber(jpegQuality));

		String colorEffect =mPreferences.getString(KEY_COLOR_EFFECT+manager.mCameraId,Camera.Parameters.EFFECT_NONE);
		if(isSupported(colorEffect,mParameters.getSupportedColorEffects()))
			mParameters.setColorEffect(colorEffect);

		// Stored as a string; a non-numeric or out-of-range value is ignored, e.g. with range
		// -3..3, "2" applies and "5" does not.
		String exposure =mPreferences.getString(KEY_EXPOSURE+manager.mCameraId,"0");
		try{
			int ie =Integer.parseInt(exposure);
			int max =mParameters.getMaxExposureCompensation();
			int mix =mParameters.getMinExposureCompensation();
			if(ie>=mix&&ie<=max)
				mParameters.setExposureCompensation(ie);
		}catch(NumberFormatException ne){

		}

		if (Parameters.SCENE_MODE_AUTO.equals(mSceneMode)) {
			String flashMode = mPreferences.getString(KEY_FLASH_MODE+manager.mCameraId,
					Camera.Parameters.FLASH_MODE_AUTO);
			if (isSupported(flashMode, mParameters.getSupportedFlashModes())) {
				mParameters.setFlashMode(flashMode);
			} else {
				mParameters.getFlashMode();
			}
			String whiteBalance = mPreferences.getString(KEY_WHITE_BALANCE+manager.mCameraId, Camera.Parameters.WHITE_BALANCE_AUTO);
			if(isSupported(whiteBalance, mParameters.getSupportedWhiteBalance())){
				mParameters.setWhiteBalance(whiteBalance);
			}else{
				mParameters.getWhiteBalance();
			}
			// An unsupported focus mode falls back to the device's mode, then to auto if that is
			// null.
			mFocusMode = mPreferences.getString(KEY_FOCUS_MODE+manager.mCameraId,
					Camera.Parameters.FOCUS_MODE_AUTO);
			if (isSupported(mFocusMode, mParameters.getSupportedFocusModes())) {
				mParameters.setFocusMode(mFocusMode);
			} else {
				mFocusMode = mParameters.getFocusMode();
				if (mFocusMode == null) mFocusMode = Parameters.FOCUS_MODE_AUTO;
			}
		} else {
			// In non-auto scenes the device picks focus, so only the reported mode is recorded.
			mFocusMode = mParameters.getFocusMode();
		}
	}
	public void upgradePreferences() {
		upgradePreferences(mPreferences);
	}

	/**
	 * Steps chain: version 0 counts as 1, version 1 maps JPEG quality strings (65 to normal, 75 to
	 * fine, anything else to superfine), and version 2 rewrites the location flag; every path then
	 * stamps CURRENT_VERSION.
	 */
	protected void upgradePreferences(SharedPreferences prefPreferences) {
		int version;
		try{
			// getInt throws ClassCastException when the key holds another type, and that case is
			// treated as version 0.
			version=prefPreferences.getInt(KEY_VERSION+manager.mCameraId, 0);
		}catch(Exception e){
			version=0;
		}

		if (version == CURRENT_VERSION) return;
		SharedPreferences.Editor editor = prefPreferences.edit();
		if (version == 0) version = 1;
		if (version == 1) {
			String quality = prefPreferences.getString(KEY_JPEG_QUALITY+manager.mCameraId, "85");
			String upgradeTo = "superfine";
			if (quality.equals("65")) {
				upgradeTo = "normal";
			}else if(quality.equals("75"))
				upgradeTo = "fine";
			editor.putString(KEY_JPEG_QUALITY+manager.mCameraId, upgradeTo);
			version = 2;
		}

		if (version == 2) {
			// The boolean is read and a string written back under the same key.
			boolean recordLocation = prefPreferences.getBoolean(KEY_RECORD_LOCATION+manager.mCameraId, false);
			editor.putString(KEY_RECORD_LOCATION+manager.mCameraId,
					recordLocation ? RECORD_LOCATION_VALUE_ON : RECORD_LOCATION_VALUE_NONE);
		}

		editor.putInt(KEY_VERSION+manager.mCameraId, CURRENT_VERSION);
		editor.commit();
	}

	/**
	 * Tries the list in order and saves the first supported size; if none match, the middle entry
	 * of the supported list is used, e.g. index 3 of 7.
	 */
	protected void initialCameraPictureSize(Camera.Parameters parameters) {
		// Preferred picture sizes, tried in order
		final String[] defaultImageSize = new String[]{
				"4160x2336",
				"3264x2448",
				"2592x1944",
				"2592x1936",
				"2048x1536",
				"1600x1200",
				"1280x960",
				"1280x720",
				"1024x768"};

		List<Size> supportedSizes = parameters.getSupportedPictureSizes();
		if(supportedSizes==null)return;
		for (String imageSize : defaultImageSize) {
			if (setCameraPictureSize(imageSize, supportedSizes, parameters)) {
				VedioLiveDebugLog.write("initialCameraPictureSize setdefault:" + imageSize);
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString(KEY_PICTURE_SIZE+manager.mCameraId, imageSize);
				editor.commit();
				return;
			}
		}
		VedioLiveDebugLog.write("initialCameraPictureSize setdefault..");

		Size setMedianSize=supportedSizes.get(supportedSizes.size()/2);
		parameters.setPictureSize(setMedianSize.width, setMedianSize.height);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_PICTURE_SIZE+manager.mCameraId, setMedianSize.width + "x" + setMedianSize.height);
		editor.commit();
		VedioLiveDebugLog.write("initialCameraPictureSize setdefault:" + setMedianSize.width + "x" + setMedianSize.height);
	}

	/**
	 * Parses "1280x720" into 1280 and 720; a string without 'x' returns false, non-numeric parts
	 * throw NumberFormatException, and only an exact match is set.
	 */
	protected boolean setCameraPictureSize(String candidate, List<Size> supported, Camera.Parameters parameters) {
		int index = candidate.indexOf('x');
		if (index == -1) return false;
		int width = Integer.parseInt(candidate.substring(0, index));
		int height = Integer.parseInt(candidate.substring(index + 1));
		for (Size size : supported) {
			if (size.width == width && size.height == height) {
				parameters.setPictureSize(width, height);

				return true;
			}
		}
		return false;
	}

	/**
	 * A null list counts as unsupported.
	 */
	private boolean isSupported(String value, List<String> supported) {
		return supported == null ? false : supported.indexOf(value) >= 0;
	}
	/**
	 * A known name becomes a CameraProfile level and then the device's JPEG quality; unknown names
	 * give 85.
	 */
	public static int getQualityNumber(String jpegQuality) {
		Integer quality = mHashMap.get(jpegQuality);
		if (quality == null)
			return DEFAULT_QUALITY;
		return CameraProfile.getJpegEncodingQualityParameter(
				mHashMap.get(jpegQuality));
	}
	/**
	 * Stores portrait dimensions, smaller side as width: a 1920x1080 landscape display gives width
	 * 1080 and height 1920.
	 */
	private void getScrrenSize() {
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if(screenWidth>screenHeight){
			int d=screenWidth;
			screenWidth =screenHeight;
			screenHeight=d;
		}
	}
	/**
	 * Measured lazily; 0 means not yet measured.
	 */
	public int getScreanWith() {
		if (screenWidth==0)getScrrenSize();
		return screenWidth;
	}
	public int getScreanHeight() {
		if (screenHeight==0)getScrrenSize();
		return screenHeight;
	}
	/**
	 * Density is cached on first call and the product truncated: density 3.0 and 133 dip give 399.
	 */
	public int dipToPixel(Context context,int dipValue) {

		if (sDensity == 0.0f) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			sDensity = dm.density;
		}

		return (int) (sDensity * dipValue);
	}

	/**
	 * Hook that receives the complete parameter set, not only frame rates.
	 */
	public interface SetCameraParameters {
		void setCameraPreviewFrameRates(Camera.Parameters cp);
	}

	/**
	 * Holds the owning setting so subclasses can read screen size and density.
	 */
	public static abstract class SetCameraPreviewSizeStrategy{
		protected CoreCameraSetting setting;

		public SetCameraPreviewSizeStrategy(CoreCameraSetting set) {
			setting = set;
		}

		private void setCameraPreviewFrameRates(Camera.Parameters cp) {
			Size s = calculateCameraPreviewSize(cp);
			if (s != null)
				cp.setPreviewSize(s.width, s.height);
		}

		protected abstract Size calculateCameraPreviewSize(Camera.Parameters cp);
		public static SetCameraPreviewSizeStrategy DefaultStategy(CoreCameraSetting cc){
			return new SetCameraPreviewSizeStrategy(cc){
				@Override
				protected Size calculateCameraPreviewSize(Camera.Parameters cp) {
					List<Size> supportedSizes = cp.getSupportedPreviewSizes();
					Size sizeTemp = null;
					if (supportedSizes == null)
						return null;
					double minDiffValue= Double.MAX_VALUE;
					double diffValue = 0;
					int setwidth = setting.getScreanWith();
					int setheight = setting.getScreanHeight()-setting.dipToPixel(setting.mActivity,133);//去掉底部拍摄选项
					for (Size s : supportedSizes) {
						diffValue = Math.abs(s.width - setheight)
								+ Math.abs(s.height - setwidth);
						if (diffValue == 0) {
							sizeTemp = s;
							break;
						}
						if (diffValue < minDiffValue) {
							minDiffValue = diffValue;
							sizeTemp = s;
						}
					}
					return sizeTemp;
				}
			};
		}

	}
	/**
	 * The computed size must be non-null because it is dereferenced, and it is applied only if it
	 * matches a supported picture size.
	 */
	public static abstract class SetCameraPictureSizeStrategy {
		private void setCameraPictureSize(Parameters cp,CoreCameraSetting setting) {
			Size s = calculateCameraPictureSize(cp);
			setting.setCameraPictureSize(s.width+"x"+s.height,cp.getSupportedPictureSizes(),cp);
		}

		protected abstract Size calculateCameraPictureSize(Camera.Parameters cp);
	}
	/**
	 * The default picks the highest supported preview rate, e.g. 30 from [15, 24, 30], or 10 when
	 * the device lists none.
	 */
	public static abstract class SetCameraPreviewFrameRatesStrategy {
		private void setCameraPreviewFrameRates(Camera.Parameters cp) {
			int setFrame = calculateCameraPreviewFrameRates(cp);
			cp.setPreviewFrameRate(setFrame);
		}

		protected abstract int calculateCameraPreviewFrameRates(Camera.Parameters cp);
		public static SetCameraPreviewFrameRatesStrategy DefaultStrategy(){

			return new SetCameraPreviewFrameRatesStrategy(){
				@Override
				protected int calculateCameraPreviewFrameRates(Camera.Parameters cp) {
					List<Integer> supported = cp.getSupportedPreviewFrameRates();
					if (supported != null) {
						return Collections.max(supported);
					}
					return 10;
				}
			};
		}
	}

}
