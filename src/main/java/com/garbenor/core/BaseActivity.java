package com.garbenor.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.common.choose.ChooseCallbackInterface;
import com.garbenor.common.choose.ChooseFileProvider;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.core.http.XHttpException;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.core.module.ActivityDestoryListener;
import com.garbenor.core.module.ActivityPauseListener;
import com.garbenor.core.module.ActivityResumeListener;
import com.garbenor.utils.FileUriPermissionCompat;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

/**
 * Base of the app's screens. It builds the screen (title bar, content, progress and status views)
 * through an ActivityScreen, pushes events and hands their ends to registered handlers and
 * plugins, shows the errors of its own events, and calls its plugins at each point of its life,
 * in the order they were registered.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,EventManager.OnEventListener{
	
	/**
	 * What the screen is made of; filled in onInitAttribute before the screen is built.
	 */
	public static class BaseAttribute{
		public boolean mHasTitle = true;
		public boolean mAddBackButton = true;
		public String mTitleText;
		public int mTitleTextStringId;
		public int mActivityLayoutId;
		public boolean mSetContentView = true;
	}
	
	/**
	 * Handles the end of events of one code that reach the activity.
	 */
	public static interface ActivityEventHandler{
		public void onHandleEventEnd(Event event,BaseActivity activity);
	}
	
	/**
	 * Told about the end of every event that reaches the activity.
	 */
	public static interface OnActivityEventEndPlugin extends ActivityBasePlugin{
		public void onActivityEventEnd(Event event);
	}
	
	/**
	 * May take over showing the failure of the activity's own event by returning true.
	 */
	public static interface OnHandleXExceptionPlugin extends ActivityBasePlugin{
		public boolean onHandleXException(Event event,XException e);
	}
	
	/**
	 * May replace the params of every event the activity pushes.
	 */
	public static interface OnEventParamInterceptActivityPlugin extends ActivityBasePlugin{
		public Object[] onInterceptEventParam(Object[] params);
	}
	
	/**
	 * Adds HTTP values to the map param of every event the activity pushes.
	 */
	public static interface OnEventHttpParamInterceptActivityPlugin extends ActivityBasePlugin{
		public HashMap<String, String> onBuildAdditionalEventHttpParam();
	}
	
	public static interface InitAttributePlugin extends ActivityBasePlugin{
		public void onInitAttribute(BaseAttribute ba);
	}
	
	/**
	 * Gets the picture that launchCameraPhoto or launchPictureChoose produced: its path and the
	 * action given to choosePhoto (null without one).
	 */
	public static interface ChoosePictureEndPlugin extends ActivityBasePlugin{
		public void onPictureChoosed(String path,String action);
	}
	
	/**
	 * Adds extras to the crop intent.
	 */
	public static interface SetCropExtraPlugin extends ActivityBasePlugin{
		public void onSetCropExtra(Intent it);
	}
	
	/**
	 * Plugins told when the title's right button is tapped.
	 */
	public static interface TitleRightButtonClickActivityPlugin extends ActivityBasePlugin{
		public void onHandleTitleRightButtonClick(View v);
	}
	
	/**
	 * Gets the back key before anything else; true consumes it.
	 */
	public static interface BackKeyPriorityProvider extends ActivityBasePlugin{
		public boolean priorHandleBackPressed();
	}
	
	public static interface RequestPermissionsListener extends ActivityBasePlugin{
		public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults);
	}
	
	private static final int RequestCode_LaunchCamera = 15000;
	private static final int RequestCode_ChoosePicture = 15001;
	private static final int RequestCode_Crop = 15003;
	
	public AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	
	protected ToastManager mToastManager;
	
	protected BaseScreen mBaseScreen;
	
	/** What the screen is made of; subclasses change it in onInitAttribute. */
	protected BaseAttribute mBaseAttribute;
	
	protected RelativeLayout mRelativeLayoutTitle;
	protected TextView mTextViewTitle;
	protected View mButtonBack;
	protected View mViewTitleRight;
	
	protected boolean mIsResume;
	
	protected boolean mIsDestroy;
	
	/**
	 * When true (the default) the activity finishes as soon as a login screen opens
	 * (EventCode.LoginActivityLaunched); login screens set it false before super.onCreate.
	 */
	protected boolean mDestroyWhenLoginActivityLaunch = true;
	
	/**
	 * Whether the screen may show the IM chat room bar; screens of their own kind, e.g. web and
	 * picture pickers, set it false.
	 */
	protected boolean mIsShowChatRoomBar = true;
	
	/** Crop choices of choosePhoto, for subclasses that pick pictures. */
	protected boolean mIsChoosePhotoCrop;
	
	/** True crops pictures to a square. */
	protected boolean mIsCropPhotoSquare;
	
	private static int requestCodeInc = 20000;
	
	private final EventManager.OnEventListener mLoginLaunchedListener = new EventManager.OnEventListener() {
		@Override
		public void onEventRunEnd(Event event) {
			if(mDestroyWhenLoginActivityLaunch && !isFinishing()){
				finish();
			}
		}
	};
	
	private LayoutInflater.Factory mLayoutInflateFactory;
	
	private final PluginHelper<ActivityBasePlugin> mPlugins = new PluginHelper<ActivityBasePlugin>();
	
	private final HashMap<String, List<ActivityEventHandler>> mMapCodeToHandlers = new HashMap<String, List<ActivityEventHandler>>();
	
	private final HashSet<String> mManagedEventCodes = new HashSet<String>();
	
	/** Listened codes whose failures are not shown here. */
	private final HashSet<String> mNoFailShowCodes = new HashSet<String>();
	
	private final List<Event> mManagedEvents = new ArrayList<Event>();
	private final List<EventManager.OnEventListener> mManagedEventListeners = new ArrayList<EventManager.OnEventListener>();
	
	/** Events this activity pushed; only their failures are shown here. */
	private final HashSet<Event> mPushedEvents = new HashSet<Event>();
	
	private final HashSet<Event> mProgressEvents = new HashSet<Event>();
	
	private final HashMap<Event, Integer> mMapEventToSuccessToast = new HashMap<Event, Integer>();
	
	private final HashMap<String, Object> mMapIdToTag = new HashMap<String, Object>();
	
	private Object mTag;
	
	private final List<View> mHideIMMEditTexts = new ArrayList<View>();
	private boolean mUseEditTextClickOutSideHideIMM = true;
	protected boolean mIsEditTextClickOutSideSwallowTouch = true;
	/** True hides the keyboard when the tap outside ends, false as soon as it starts. */
	protected boolean mIsEditTextClickOutSideHideWhenClick;
	
	private String mChoosePhotoAction;
	private String mCameraPath;
	private String mCropPath;
	private boolean mChoosePictureCrop;
	
	/** False: the screen opens and closes without the window animation. */
	private boolean mUseDefaultAnimation = true;
	
	private final HashMap<Integer, ChooseProvider<?>> mMapCodeToChooseProvider = new HashMap<Integer, ChooseProvider<?>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mLayoutInflateFactory = XUIProvider.getInstance().createLayoutInflateFactory(this);
		super.onCreate(savedInstanceState);
		if(!mUseDefaultAnimation){
			overridePendingTransition(0, 0);
		}
		mToastManager = ToastManager.getInstance(this);
		ActivityLaunchManager.getInstance().onActivityCreate(this);
		
		for(String name : SystemUtils.getInputPluginClassNames(this)){
			try {
				// The plugins named in the intent may be private nested classes of the launcher.
				Constructor<?> c = Class.forName(name).getDeclaredConstructor();
				c.setAccessible(true);
				registerPlugin((ActivityBasePlugin)c.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		mEventManager.addEventListener(EventCode.LoginActivityLaunched, mLoginLaunchedListener);
		
		BaseAttribute ba = new BaseAttribute();
		mBaseAttribute = ba;
		// A tab group opens its pages with "hastitle" false: the group shows the title.
		ba.mHasTitle = getIntent().getBooleanExtra("hastitle", true);
		onInitAttribute(ba);
		for(InitAttributePlugin p : getPlugins(InitAttributePlugin.class)){
			p.onInitAttribute(ba);
		}
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onInitAttribute(ba);
		}
		mBaseScreen = onCreateScreen(ba);
		mBaseScreen.onCreate();
		mRelativeLayoutTitle = mBaseScreen.getViewTitle();
		mTextViewTitle = mBaseScreen.getTextViewTitle();
		mButtonBack = mBaseScreen.getButtonBack();
		if(mButtonBack != null){
			mButtonBack.setOnClickListener(this);
		}
		
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onCreate(savedInstanceState);
		}
		for(ActivityCreateListener l : XApplication.getManagers(ActivityCreateListener.class)){
			l.onActivityCreate(this);
		}
	}
	
	/**
	 * false before super.onCreate: the screen opens and closes without the window animation.
	 */
	public void setUseDefaultAnimation(boolean use){
		mUseDefaultAnimation = use;
	}
	
	@Override
	public void finish() {
		super.finish();
		if(!mUseDefaultAnimation){
			overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * True: the plugin classes this screen was launched with are passed on to the screens of
	 * this app it starts.
	 */
	public boolean isSyncPlugin(){
		return false;
	}
	
	/**
	 * Sets what the screen is made of: layout, title, back button.
	 */
	protected void onInitAttribute(BaseAttribute ba){
	}
	
	protected ActivityScreen onCreateScreen(BaseAttribute ba){
		return XScreenFactory.wrap(this, ba);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if(mLayoutInflateFactory != null){
			View v = mLayoutInflateFactory.onCreateView(name, context, attrs);
			if(v != null){
				return v;
			}
		}
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	public Resources getResources() {
		return XUIProvider.getInstance().createResources(super.getResources());
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mBaseScreen.onPostCreate();
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onPostCreate(savedInstanceState);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
		ActivityLaunchManager.getInstance().onActivityResume(this);
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onResume();
		}
		for(ActivityResumeListener l : XApplication.getManagers(ActivityResumeListener.class)){
			l.onActivityResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
		ActivityLaunchManager.getInstance().onActivityPause(this);
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onPause();
		}
		for(ActivityPauseListener l : XApplication.getManagers(ActivityPauseListener.class)){
			l.onActivityPause(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestroy = true;
		mEventManager.removeEventListener(EventCode.LoginActivityLaunched, mLoginLaunchedListener);
		for(String code : mManagedEventCodes){
			mEventManager.removeEventListener(code, this);
		}
		mManagedEventCodes.clear();
		for(int i = 0;i < mManagedEvents.size();++i){
			mManagedEvents.get(i).removeEventListener(mManagedEventListeners.get(i));
		}
		mManagedEvents.clear();
		mManagedEventListeners.clear();
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onDestroy();
		}
		for(ActivityDestoryListener l : XApplication.getManagers(ActivityDestoryListener.class)){
			l.onActivityDestory(this);
		}
		mBaseScreen.onDestory();
		ActivityLaunchManager.getInstance().onActivityDestory(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("choose_photo_action", mChoosePhotoAction);
		outState.putString("camera_path", mCameraPath);
		outState.putString("crop_path", mCropPath);
		outState.putBoolean("choose_picture_crop", mChoosePictureCrop);
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onSaveInstanceState(outState);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mChoosePhotoAction = savedInstanceState.getString("choose_photo_action");
		mCameraPath = savedInstanceState.getString("camera_path");
		mCropPath = savedInstanceState.getString("crop_path");
		mChoosePictureCrop = savedInstanceState.getBoolean("choose_picture_crop");
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == RequestCode_LaunchCamera){
				onCameraResult(data);
			}else if(requestCode == RequestCode_ChoosePicture){
				onPictureChooseResult(data);
			}else if(requestCode == RequestCode_Crop){
				if(mCropPath != null && new File(mCropPath).isFile()){
					onPictureChoosed(mCropPath, mChoosePhotoAction);
				}
			}
		}
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			p.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for(RequestPermissionsListener l : getPlugins(RequestPermissionsListener.class)){
			l.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onBackPressed() {
		for(BackKeyPriorityProvider p : getPlugins(BackKeyPriorityProvider.class)){
			if(p.priorHandleBackPressed()){
				return;
			}
		}
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			if(p.onBackPressed()){
				return;
			}
		}
		onXBackPressed();
	}
	
	/**
	 * The back key when no plugin took it; subclasses may stop it here.
	 */
	public void onXBackPressed(){
		try {
			super.onBackPressed();
		} catch (Exception e) {
			finish();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for(ActivityPlugin<?> p : getPlugins(ActivityPlugin.class)){
			if(p.dispatchTouchEvent(ev)){
				return true;
			}
		}
		int hideAction = mIsEditTextClickOutSideHideWhenClick ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN;
		if(ev.getAction() == hideAction && mUseEditTextClickOutSideHideIMM && mHideIMMEditTexts.size() > 0){
			if(isTouchOutsideEditTexts(ev)){
				View focus = getCurrentFocus();
				if(focus instanceof EditText && mHideIMMEditTexts.contains(focus)){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					if(mIsEditTextClickOutSideSwallowTouch){
						return true;
					}
				}
			}
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean isTouchOutsideEditTexts(MotionEvent ev){
		Rect r = new Rect();
		for(View v : mHideIMMEditTexts){
			if(v.isShown() && v.getGlobalVisibleRect(r) && r.contains((int)ev.getRawX(), (int)ev.getRawY())){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A tap outside the registered views (edit texts and the views that belong to them, e.g. a
	 * clear button) hides the soft keyboard of a focused registered edit text.
	 */
	public void registerEditTextForClickOutSideHideIMM(View v){
		if(!mHideIMMEditTexts.contains(v)){
			mHideIMMEditTexts.add(v);
		}
	}
	
	public void unregisterEditTextForClickOutSideHideIMM(View v){
		mHideIMMEditTexts.remove(v);
	}
	
	public void setUseEditTextClickOutSideHideIMM(boolean use){
		mUseEditTextClickOutSideHideIMM = use;
	}
	
	/**
	 * When true, the tap that hides the keyboard goes no further.
	 */
	public void setIsEditTextClickOutSideSwallowTouch(boolean swallow){
		mIsEditTextClickOutSideSwallowTouch = swallow;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(isSyncPlugin() && intent.getComponent() != null){
			for(String name : SystemUtils.getInputPluginClassNames(this)){
				List<String> names = intent.getStringArrayListExtra(SystemUtils.EXTRA_INPUT_PLUGIN_CLASS_NAMES);
				if(names == null || !names.contains(name)){
					try {
						SystemUtils.addPluginClassName(intent, Class.forName(name));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		ActivityLaunchManager.getInstance().onStartActivity(intent, this);
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mButtonBack){
			onBackPressed();
		}else if(v == mViewTitleRight){
			onTitleRightButtonClicked(v);
		}
	}
	
	protected void onTitleRightButtonClicked(View v){
		for(TitleRightButtonClickActivityPlugin plugin : getPlugins(TitleRightButtonClickActivityPlugin.class)){
			plugin.onHandleTitleRightButtonClick(v);
		}
	}
	
	/*
	 * Plugins
	 */
	
	/**
	 * An ActivityPlugin is attached to this activity first. A plugin registered twice is kept
	 * once.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerPlugin(ActivityBasePlugin plugin){
		mPlugins.addManager(plugin);
		if(plugin instanceof ActivityPlugin){
			((ActivityPlugin)plugin).setActivity(this);
		}
	}
	
	/**
	 * Like registerPlugin, but the plugin comes before the ones already registered.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerPluginAtHead(ActivityBasePlugin plugin){
		mPlugins.addManagerAtHead(plugin);
		if(plugin instanceof ActivityPlugin){
			((ActivityPlugin)plugin).setActivity(this);
		}
	}
	
	public void removePlugin(ActivityBasePlugin plugin){
		mPlugins.removeManager(plugin);
	}
	
	/**
	 * The registered plugins that are instances of cls, in order.
	 */
	public <T> List<T> getPlugins(Class<T> cls){
		return mPlugins.getManagers(cls);
	}
	
	/**
	 * Values kept for the life of the activity under a name, e.g. a plugin that must exist once.
	 */
	public Object getIdTag(String id){
		return mMapIdToTag.get(id);
	}
	
	public void setIdTag(String id,Object tag){
		mMapIdToTag.put(id, tag);
	}
	
	/**
	 * One value kept by the activity, e.g. the item a context menu was opened for.
	 */
	public Object getTag(){
		return mTag;
	}
	
	public void setTag(Object tag){
		mTag = tag;
	}
	
	/*
	 * Events
	 */
	
	public Event pushEvent(int eventCode,Object... params){
		return pushEvent(String.valueOf(eventCode), params);
	}
	
	/**
	 * Pushes the event with the progress dialog shown until it ends.
	 */
	public Event pushEvent(String eventCode,Object... params){
		showXProgressDialog();
		Event event = pushEventNoProgress(eventCode, params);
		mProgressEvents.add(event);
		return event;
	}
	
	public Event pushEventNoProgress(int eventCode,Object... params){
		return pushEventNoProgress(String.valueOf(eventCode), params);
	}
	
	/**
	 * Pushes the event; its end comes back to onEventRunEnd. Plugins may change the params
	 * first.
	 */
	public Event pushEventNoProgress(String eventCode,Object... params){
		params = interceptEventParams(params);
		Event event = mEventManager.pushEventEx(eventCode, this, params);
		mPushedEvents.add(event);
		return event;
	}
	
	public Event pushEventSuccessFinish(int eventCode,int successToastId,Object... params){
		return pushEventSuccessFinish(String.valueOf(eventCode), successToastId, params);
	}
	
	/**
	 * Pushes with the progress dialog; on success shows the toast and finishes, setting no result.
	 */
	public Event pushEventSuccessFinish(String eventCode,int successToastId,Object... params){
		Event event = pushEvent(eventCode, params);
		mMapEventToSuccessToast.put(event, successToastId);
		return event;
	}
	
	@SuppressWarnings("unchecked")
	private Object[] interceptEventParams(Object[] params){
		List<OnEventHttpParamInterceptActivityPlugin> httpPlugins = getPlugins(OnEventHttpParamInterceptActivityPlugin.class);
		if(httpPlugins.size() > 0){
			HashMap<String, String> map = null;
			if(params != null){
				for(Object o : params){
					if(o instanceof HashMap){
						map = (HashMap<String, String>)o;
						break;
					}
				}
			}
			if(map == null){
				map = new HashMap<String, String>();
				Object[] newParams = new Object[params == null ? 1 : params.length + 1];
				if(params != null){
					System.arraycopy(params, 0, newParams, 0, params.length);
				}
				newParams[newParams.length - 1] = map;
				params = newParams;
			}
			for(OnEventHttpParamInterceptActivityPlugin p : httpPlugins){
				HashMap<String, String> add = p.onBuildAdditionalEventHttpParam();
				if(add != null){
					for(Map.Entry<String, String> e : add.entrySet()){
						if(!map.containsKey(e.getKey())){
							map.put(e.getKey(), e.getValue());
						}
					}
				}
			}
		}
		for(OnEventParamInterceptActivityPlugin p : getPlugins(OnEventParamInterceptActivityPlugin.class)){
			params = p.onInterceptEventParam(params);
		}
		return params;
	}
	
	/**
	 * Lets events of the code pushed anywhere reach onEventRunEnd, until the activity is
	 * destroyed.
	 */
	public void addAndManageEventListener(int eventCode){
		addAndManageEventListener(String.valueOf(eventCode));
	}
	
	public void addAndManageEventListener(String eventCode){
		addAndManageEventListener(eventCode, true);
	}
	
	/**
	 * showFail false: failures of those events that others pushed are not shown here.
	 */
	public void addAndManageEventListener(String eventCode,boolean showFail){
		if(!showFail){
			mNoFailShowCodes.add(eventCode);
		}
		if(mManagedEventCodes.add(eventCode)){
			mEventManager.addEventListener(eventCode, this);
		}
	}
	
	/**
	 * The listener is taken off the event when the activity is destroyed.
	 */
	public void manageEventListener(Event event,EventManager.OnEventListener listener){
		mManagedEvents.add(event);
		mManagedEventListeners.add(listener);
	}
	
	public void registerActivityEventHandler(String eventCode,ActivityEventHandler handler){
		List<ActivityEventHandler> handlers = mMapCodeToHandlers.get(eventCode);
		if(handlers == null){
			handlers = new ArrayList<ActivityEventHandler>();
			mMapCodeToHandlers.put(eventCode, handlers);
		}
		if(!handlers.contains(handler)){
			handlers.add(handler);
		}
	}
	
	/**
	 * Like registerActivityEventHandler, and also listens to events of the code pushed anywhere.
	 */
	public void registerActivityEventHandlerEx(int eventCode,ActivityEventHandler handler){
		registerActivityEventHandlerEx(String.valueOf(eventCode), handler);
	}
	
	public void registerActivityEventHandlerEx(String eventCode,ActivityEventHandler handler){
		registerActivityEventHandler(eventCode, handler);
		addAndManageEventListener(eventCode);
	}
	
	public void unregisterActivityEventHandler(String eventCode,ActivityEventHandler handler){
		List<ActivityEventHandler> handlers = mMapCodeToHandlers.get(eventCode);
		if(handlers != null){
			handlers.remove(handler);
		}
	}
	
	/**
	 * Order: the progress dialog of the event closes, the handlers of its code run, then the
	 * OnActivityEventEndPlugins; then the failure of an event this activity pushed is shown, or on
	 * success the finish of pushEventSuccessFinish happens.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		if(mProgressEvents.remove(event)){
			dismissXProgressDialog();
		}
		List<ActivityEventHandler> handlers = mMapCodeToHandlers.get(event.getStringCode());
		if(handlers != null){
			for(ActivityEventHandler h : new ArrayList<ActivityEventHandler>(handlers)){
				h.onHandleEventEnd(event, this);
			}
		}
		for(OnActivityEventEndPlugin p : getPlugins(OnActivityEventEndPlugin.class)){
			p.onActivityEventEnd(event);
		}
		boolean pushed = mPushedEvents.remove(event);
		Integer successToast = mMapEventToSuccessToast.remove(event);
		if(event.isSuccess()){
			if(successToast != null){
				if(successToast != 0){
					mToastManager.show(successToast);
				}
				onSuccessFinishEventEnd(event);
			}
		}else if((pushed || !mNoFailShowCodes.contains(event.getStringCode())) && !event.isCancel()){
			Exception e = event.getFailException();
			if(e != null){
				onHandleEventException(event, e);
			}
		}
	}
	
	/**
	 * An event of pushEventSuccessFinish succeeded; the activity finishes.
	 */
	protected void onSuccessFinishEventEnd(Event e){
		finish();
	}
	
	protected void onHandleEventException(Event event,Exception e){
		if(e instanceof XException){
			XException xe = (XException)e;
			for(OnHandleXExceptionPlugin p : getPlugins(OnHandleXExceptionPlugin.class)){
				if(p.onHandleXException(event, xe)){
					return;
				}
			}
			if(e instanceof StringIdException){
				onHandleStringIdException(event, (StringIdException)e);
			}else if(e instanceof XHttpException){
				onHandleXHttpException(event, (XHttpException)e);
			}
		}
	}
	
	protected void onHandleStringIdException(Event event,StringIdException e){
		if(mIsResume){
			if(isDisconnectException(e)){
				mBaseScreen.showNetworkErrorTip();
			}else{
				mToastManager.show(e.getStringId());
			}
		}
	}
	
	/**
	 * Shows the server's message while the activity is in front; an empty message shows nothing.
	 */
	protected void onHandleXHttpException(Event event,XHttpException e){
		if(mIsResume){
			mToastManager.show(e.getMessage());
		}
	}
	
	/**
	 * True for the failure of a request that could not reach the server.
	 */
	public boolean isDisconnectException(XException e){
		return e instanceof StringIdException && ((StringIdException)e).getStringId() == com.garbenor.library.R.string.toast_disconnect;
	}
	
	/*
	 * Screen
	 */
	
	public BaseScreen getBaseScreen(){
		return mBaseScreen;
	}
	
	public RelativeLayout getViewTitle(){
		return mRelativeLayoutTitle;
	}
	
	public TextView getTextViewTitle(){
		return mTextViewTitle;
	}
	
	public View getButtonBack(){
		return mButtonBack;
	}
	
	public View getViewTitleRight(){
		return mViewTitleRight;
	}
	
	public void setTitleText(CharSequence text){
		if(mTextViewTitle != null){
			mTextViewTitle.setText(text);
		}
	}
	
	public void setTitleText(int textId){
		setTitleText(getString(textId));
	}
	
	/**
	 * The title-right button calls onTitleRightButtonClicked by itself, so subclasses that take
	 * over onClick(View) keep it.
	 */
	private final View.OnClickListener mTitleRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onTitleRightButtonClicked(v);
		}
	};
	
	public View addTextButtonInTitleRight(int textId){
		View v = mBaseScreen.addTextButtonInTitleRight(textId);
		// null without a title bar (a page inside a tab group)
		if(v != null){
			v.setOnClickListener(mTitleRightClickListener);
		}
		mViewTitleRight = v;
		return v;
	}
	
	public View addImageButtonInTitleRight(int resId){
		View v = mBaseScreen.addImageButtonInTitleRight(resId);
		// null without a title bar (a page inside a tab group)
		if(v != null){
			v.setOnClickListener(mTitleRightClickListener);
		}
		mViewTitleRight = v;
		return v;
	}
	
	public FrameLayout addCoverView(){
		return mBaseScreen.addCoverView();
	}
	
	public void showXProgressDialog(){
		showXProgressDialog(null);
	}
	
	public void showXProgressDialog(String text){
		if(!mIsDestroy){
			mBaseScreen.showXProgressDialog(text);
		}
	}
	
	public void dismissXProgressDialog(){
		mBaseScreen.dismissXProgressDialog();
	}
	
	public void setXProgressText(String text){
		mBaseScreen.setXProgressText(text);
	}
	
	public boolean isXProgressDialogShowing(){
		return mBaseScreen.isXProgressDialogShowing();
	}
	
	public void setIsXProgressFocusable(boolean focusable){
		mBaseScreen.setIsXProgressFocusable(focusable);
	}
	
	/**
	 * The context dialogs of this screen are created with.
	 */
	public Context getDialogContext(){
		return getParent() == null ? this : getParent();
	}
	
	public Dialog showYesNoDialog(int messageId,DialogInterface.OnClickListener listener){
		return showYesNoDialog(getString(messageId), listener);
	}
	
	public Dialog showYesNoDialog(String message,DialogInterface.OnClickListener listener){
		return showYesNoDialog(getString(com.garbenor.library.R.string.ok), getString(com.garbenor.library.R.string.cancel), message, 0, null, listener);
	}
	
	/**
	 * A cancelId of 0 gives a dialog with only the positive button.
	 */
	public Dialog showYesNoDialog(int okId,int cancelId,int messageId,DialogInterface.OnClickListener listener){
		return showYesNoDialog(okId, cancelId, getString(messageId), listener);
	}
	
	public Dialog showYesNoDialog(int okId,int cancelId,String message,DialogInterface.OnClickListener listener){
		return showYesNoDialog(getString(okId), cancelId == 0 ? null : getString(cancelId), message, 0, null, listener);
	}
	
	public Dialog showYesNoDialog(int okId,int cancelId,int messageId,int titleId,DialogInterface.OnClickListener listener){
		return showYesNoDialog(getString(okId), cancelId == 0 ? null : getString(cancelId), getString(messageId), 0, titleId == 0 ? null : getString(titleId), listener);
	}
	
	/**
	 * The listener gets the button that was pressed; a null cancel text leaves out the negative
	 * button.
	 */
	public Dialog showYesNoDialog(String ok,String cancel,String message,int icon,String title,DialogInterface.OnClickListener listener){
		Dialog dialog = mBaseScreen.createYesNoDialog(getDialogContext(), ok, cancel, message, icon, title, listener);
		dialog.show();
		return dialog;
	}
	
	/*
	 * Pictures
	 */
	
	public void choosePhoto(){
		choosePhoto(false, null);
	}
	
	/**
	 * Asks whether to take a photo or pick one from the gallery; the picture comes to
	 * onPictureChoosed with the action.
	 */
	public void choosePhoto(final boolean crop,String action){
		mIsChoosePhotoCrop = crop;
		mChoosePhotoAction = action;
		new AlertDialog.Builder(getDialogContext())
			.setItems(new String[]{getString(com.garbenor.library.R.string.photograph),
					getString(com.garbenor.library.R.string.choose_from_albums)}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						launchCameraPhoto(crop);
					}else{
						launchPictureChoose(crop);
					}
				}
			}).show();
	}
	
	/**
	 * Takes a photo with a camera app; it comes to onPictureChoosed, cropped first when crop is
	 * true.
	 */
	public void launchCameraPhoto(boolean crop){
		mChoosePictureCrop = crop;
		mCameraPath = FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg";
		new File(mCameraPath).getParentFile().mkdirs();
		XUIProvider.getInstance().launchCameraPhoto(this, mCameraPath, RequestCode_LaunchCamera);
	}
	
	/**
	 * Picks a picture from the gallery; it comes to onPictureChoosed, cropped first when crop is
	 * true.
	 */
	public void launchPictureChoose(boolean crop){
		mChoosePictureCrop = crop;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, RequestCode_ChoosePicture);
	}
	
	/**
	 * The camera app returned; the photo is in the file it was given.
	 */
	protected void onCameraResult(Intent data){
		if(mCameraPath != null && new File(mCameraPath).isFile()){
			onPictureReady(mCameraPath);
		}
	}
	
	protected void onPictureChooseResult(Intent data){
		if(data != null && data.getData() != null){
			String path = getPathFromUri(data.getData());
			if(path != null){
				onPictureReady(path);
			}
		}
	}
	
	private void onPictureReady(String path){
		if(mChoosePictureCrop){
			mCropPath = FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg";
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(FileUriPermissionCompat.adaptUriAndGrantPermission(this, intent, new File(path)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCropPath)));
			onSetCropExtra(intent);
			try{
				startActivityForResult(intent, RequestCode_Crop);
			}catch(Exception e){
				onPictureChoosed(path, mChoosePhotoAction);
			}
		}else{
			onPictureChoosed(path, mChoosePhotoAction);
		}
	}
	
	/**
	 * Extras of the crop intent; the SetCropExtraPlugins add theirs.
	 */
	protected void onSetCropExtra(Intent intent){
		if(mIsCropPhotoSquare){
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		for(SetCropExtraPlugin p : getPlugins(SetCropExtraPlugin.class)){
			p.onSetCropExtra(intent);
		}
	}
	
	/**
	 * A picture was taken or picked; the ChoosePictureEndPlugins get it.
	 */
	protected void onPictureChoosed(String filePath,String action){
		for(ChoosePictureEndPlugin p : getPlugins(ChoosePictureEndPlugin.class)){
			p.onPictureChoosed(filePath, action);
		}
	}
	
	/*
	 * Choose providers
	 */
	
	/**
	 * The provider becomes a plugin of the activity and is found by its request code.
	 */
	public void registerChooseProvider(ChooseProvider<?> provider){
		registerPlugin(provider);
		mMapCodeToChooseProvider.put(provider.getRequestCode(), provider);
	}
	
	public boolean chooseProvider(int requestCode,ChooseCallbackInterface callback){
		return chooseProvider(requestCode, null, callback);
	}
	
	/**
	 * Lets the provider registered with the request code choose; the result goes to the callback.
	 * False when no provider has the code or it started nothing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean chooseProvider(int requestCode,Bundle bundle,ChooseCallbackInterface callback){
		ChooseProvider provider = mMapCodeToChooseProvider.get(requestCode);
		if(provider == null){
			return false;
		}
		return provider.choose(this, callback, bundle);
	}
	
	/**
	 * Lets the user pick a file; a ChooseFileProvider is registered on first use.
	 */
	public void launchFileChoose(ChooseFileProvider.ChooseFileCallback callback){
		List<ChooseFileProvider> providers = getPlugins(ChooseFileProvider.class);
		ChooseFileProvider provider;
		if(providers.size() > 0){
			provider = providers.get(0);
		}else{
			provider = new ChooseFileProvider();
			registerChooseProvider(provider);
		}
		provider.choose(this, callback, null);
	}
	
	/*
	 * Date and time pickers
	 */
	
	public void showDatePicker(){
		showDatePicker(0, 0, 0);
	}
	
	/**
	 * Shows a date picker at time (0: now), limited to maxTime and minTime (0: no limit); the
	 * chosen date comes to onDateChooseResult.
	 */
	public void showDatePicker(long time,long maxTime,long minTime){
		new DatePickerDialogLauncher().setTime(time).setMaxTime(maxTime).setMinTime(minTime)
			.setOnDateChooseListener(new DatePickerDialogLauncher.OnDateChooseListener() {
				@Override
				public void onDateChoosed(Calendar calendar) {
					onDateChooseResult(calendar);
				}
			}).onLaunch(this);
	}
	
	protected void onDateChooseResult(Calendar calendar){
	}
	
	/**
	 * Shows a time picker; the chosen time comes to onTimeChooseResult.
	 */
	public TimePickerDialog showTimePicker(int hourOfDay,int minute,boolean is24HourView){
		TimePickerDialog dialog = new TimePickerDialog(this, R.style.DatePickerDialog, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				onTimeChooseResult(hourOfDay, minute);
			}
		}, hourOfDay, minute, is24HourView);
		dialog.show();
		return dialog;
	}
	
	protected void onTimeChooseResult(int hourOfDay,int minute){
	}
	
	private String getPathFromUri(Uri uri){
		if("file".equals(uri.getScheme())){
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if(c != null){
			try{
				if(c.moveToFirst()){
					return c.getString(0);
				}
			}finally{
				c.close();
			}
		}
		return null;
	}
	
	public void post(Runnable r){
		XApplication.getApplication().getMainThreadHandler().post(r);
	}
	
	public void postDelayed(Runnable r,long delayMillis){
		XApplication.getApplication().getMainThreadHandler().postDelayed(r, delayMillis);
	}
	
	public void removeCallbacks(Runnable r){
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(r);
	}
	
	/**
	 * The main thread handler that post, postDelayed and removeCallbacks use.
	 */
	public Handler getHandler(){
		return XApplication.getApplication().getMainThreadHandler();
	}
	
	public boolean isResume(){
		return mIsResume;
	}
	
	/**
	 * A request code for startActivityForResult that no other screen uses.
	 */
	public static synchronized int generateRequestCode(){
		if(++requestCodeInc > 60000){
			requestCodeInc = 20001;
		}
		return requestCodeInc;
	}
}
