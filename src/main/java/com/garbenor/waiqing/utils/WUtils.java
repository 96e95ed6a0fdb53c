package com.garbenor.waiqing.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.BaseScreen;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpException;
import com.garbenor.im.IMConfigManager;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMap;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.utils.WebUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.adapter.ListItemPhotoAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.ui.ChooseUserFilter;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.voice.BasePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.linearlistview.LinearListView;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common helpers of the field-work framework: resources, screen parameters, function ids, location
 * parameters, safe json access, time calculations.
 */
public class WUtils {

	public static interface ForeachCallback<T>{
		/**
		 * false stops the walk.
		 */
		public boolean onForeachCallback(T t,int index);
	}

	private static Context context(){
		return XApplication.getApplication();
	}

	// ---------------- Resources ----------------

	public static String getString(int resId){
		return context().getString(resId);
	}

	public static String getString(Integer resId){
		return context().getString(resId.intValue());
	}

	public static String getString(int resId,Object... formatArgs){
		return context().getString(resId, formatArgs);
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int resId){
		return context().getResources().getColor(resId);
	}

	@SuppressWarnings("deprecation")
	public static ColorStateList getColorStateList(int resId){
		return context().getResources().getColorStateList(resId);
	}

	public static int dipToPixel(int dip){
		return SystemUtils.dipToPixel(context(), dip);
	}

	public static View inflate(Context context,int layoutId,ViewGroup parent){
		return LayoutInflater.from(context).inflate(layoutId, parent);
	}

	// ---------------- Function ids and screen parameters ----------------

	/**
	 * The screen's function id: the "fun_id" parameter, else the one of its ActivityGroup.
	 */
	public static String getFunId(Activity activity){
		String funId = activity.getIntent().getStringExtra("fun_id");
		if(TextUtils.isEmpty(funId) && activity.getParent() != null){
			return getFunId(activity.getParent());
		}
		return funId;
	}

	/**
	 * Parent function id: the "parent_fun_id" parameter, else the function id.
	 */
	public static String getParentFunId(Activity activity){
		String funId = activity.getIntent().getStringExtra("parent_fun_id");
		if(TextUtils.isEmpty(funId)){
			if(activity.getParent() != null){
				return getParentFunId(activity.getParent());
			}
			return getFunId(activity);
		}
		return funId;
	}

	public static String getPartId(Activity activity){
		String partId = activity.getIntent().getStringExtra("part_id");
		if(TextUtils.isEmpty(partId) && activity.getParent() != null){
			return getPartId(activity.getParent());
		}
		return partId;
	}

	/**
	 * Server module id (the "module_id" parameter).
	 */
	public static String getModuleId(Activity activity){
		String moduleId = activity.getIntent().getStringExtra("module_id");
		if(TextUtils.isEmpty(moduleId) && activity.getParent() != null){
			return getModuleId(activity.getParent());
		}
		return moduleId;
	}

	/**
	 * The function's view permission: the one its XActivityGroup has, else the "view_type"
	 * parameter.
	 */
	public static int getViewType(Activity activity){
		Activity parent = activity.getParent();
		if(parent instanceof XActivityGroup){
			return ((XActivityGroup)parent).getViewType();
		}
		return activity.getIntent().getIntExtra("view_type", 0);
	}

	/**
	 * Id of a child screen in an ActivityGroup, made of class name, action and function id; with
	 * useTag true the "activity_id" parameter comes first; with false (ViewPager tabs, whose intent
	 * lives as long as the whole screen) the intent object's own identity is added, so several tabs
	 * of one class differing only by parameters (e.g. the status of backlog tasks) are each a child
	 * screen.
	 */
	public static String getActivityId(Intent intent,boolean useTag){
		if(useTag && intent.hasExtra("activity_id")){
			return intent.getStringExtra("activity_id");
		}
		String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		if(intent.getAction() != null){
			cls = cls + "_" + intent.getAction();
		}
		String funId = intent.getStringExtra("fun_id");
		String id = funId == null ? cls : cls + "_" + funId;
		return useTag ? id : id + "@" + System.identityHashCode(intent);
	}

	public static String getActivityId(Intent intent){
		return getActivityId(intent, true);
	}

	/**
	 * Destroys a child screen of an ActivityGroup.
	 */
	@SuppressWarnings("deprecation")
	public static void destroy(ActivityGroup group,String id){
		SystemUtils.destroy(group, id);
	}

	/**
	 * Parameters of a chooser screen: clears the last title and marks it as choosing, single or
	 * multiple.
	 */
	public static Bundle buildChooseBundle(Bundle bundle,boolean multiChoose){
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putBoolean("choose", true);
		bundle.putBoolean("multichoose", multiChoose);
		return bundle;
	}

	public static boolean isChoose(Activity activity){
		return activity.getIntent().getBooleanExtra("choose", false);
	}

	/**
	 * Whether it was opened from a filter screen.
	 */
	public static boolean isFromFind(Activity activity){
		return activity.getIntent().getBooleanExtra("from_find", false);
	}

	public static String getInputTitle(Activity activity){
		return activity.getIntent().getStringExtra("id");
	}

	/**
	 * The current value passed to a chooser screen (the "data" parameter).
	 */
	public static DataContext getInputFindResult(Activity activity){
		Object o = activity.getIntent().getSerializableExtra("data");
		return o instanceof DataContext ? (DataContext)o : null;
	}

	/**
	 * The value a chooser screen returns (the "result" parameter).
	 */
	public static DataContext getReturnFindResult(Intent data){
		if(data == null){
			return null;
		}
		Object o = data.getSerializableExtra("result");
		return o instanceof DataContext ? (DataContext)o : null;
	}

	/**
	 * Parameters of a detail screen: the data goes in "data".
	 */
	public static Bundle buildDetailBundle(java.io.Serializable data){
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		return bundle;
	}

	/**
	 * Whether a person can be chosen: yes without "choose_user_filter" or when it allows.
	 */
	public static boolean checkChooseUserFilter(Activity activity,BaseUser user){
		Object filter = activity.getIntent().getSerializableExtra("choose_user_filter");
		if(filter instanceof ChooseUserFilter){
			return ((ChooseUserFilter)filter).canChoose(user);
		}
		return true;
	}

	public static boolean isOfflineMode(Activity activity){
		return activity.getIntent().getBooleanExtra("offline", false);
	}

	public static void setOfflineTitle(TextView tv){
		tv.setText(tv.getText() + "(" + getString(R.string.offline) + ")");
	}

	/**
	 * Lets each HttpParamActivityPlugin of the screen add values to the parameters.
	 */
	public static HashMap<String, String> buildHttpValuesByPlugin(BaseActivity activity,HashMap<String, String> values){
		for(HttpParamActivityPlugin plugin : activity.getPlugins(HttpParamActivityPlugin.class)){
			plugin.onAddHttpParam(values);
		}
		return values;
	}

	public static HashMap<String, String> buildHttpValuesByPlugin(BaseActivity activity){
		return buildHttpValuesByPlugin(activity, new HashMap<String, String>());
	}

	/**
	 * Chosen people and departments go into two comma-separated parameters, "uids" and "dept_ids".
	 */
	public static void buildUserAndDeptHttpValues(Collection<? extends BaseUser> users,HashMap<String, String> values){
		StringBuilder uids = new StringBuilder();
		StringBuilder deptIds = new StringBuilder();
		for(BaseUser user : users){
			StringBuilder sb = user.isDept() ? deptIds : uids;
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(user.getId());
		}
		values.put("uids", uids.toString());
		values.put("dept_ids", deptIds.toString());
	}

	/**
	 * The screen's first plugin that is a cls; null when none.
	 */
	public static <T> T getSinglePlugin(BaseActivity activity,Class<T> cls){
		Collection<T> plugins = activity.getPlugins(cls);
		return plugins.isEmpty() ? null : plugins.iterator().next();
	}

	// ---------------- Screens ----------------

	/**
	 * Shows the bottom button bar (R.id.hlv) and returns its adapter.
	 */
	public static TabButtonAdapter initBottomTabUI(Activity activity){
		HListView hlv = (HListView)activity.findViewById(R.id.hlv);
		TabButtonAdapter adapter = new TabButtonAdapter(activity, hlv);
		hlv.setVisibility(View.VISIBLE);
		hlv.setAdapter(adapter);
		return adapter;
	}

	public static void hideView(Activity activity,int id){
		WebUtils.hideView(activity, id);
	}

	public static void showView(Activity activity,int id){
		WebUtils.showView(activity, id);
	}

	public static void setViewEnable(View v,boolean enable){
		if(v != null){
			v.setEnabled(enable);
			v.setAlpha(enable ? 1.0f : 0.5f);
		}
	}

	/**
	 * Hides viewHide when the text is empty, else shows it and sets the text.
	 */
	public static void setTextEmptyGone(TextView tv,CharSequence text,View viewHide){
		if(TextUtils.isEmpty(text)){
			viewHide.setVisibility(View.GONE);
		}else{
			viewHide.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	private static ViewGroup.LayoutParams layoutParams(View v){
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if(lp == null){
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return lp;
	}

	public static void setViewLayoutParamsHeight(View v,int height){
		ViewGroup.LayoutParams lp = layoutParams(v);
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public static void setViewLayoutParamsWidth(View v,int width){
		ViewGroup.LayoutParams lp = layoutParams(v);
		lp.width = width;
		v.setLayoutParams(lp);
	}

	public static void setViewLayoutParamsSize(View v,int width,int height){
		ViewGroup.LayoutParams lp = layoutParams(v);
		lp.width = width;
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public static void setViewMarginLeft(View v,int margin){
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if(lp instanceof ViewGroup.MarginLayoutParams){
			((ViewGroup.MarginLayoutParams)lp).leftMargin = margin;
			v.setLayoutParams(lp);
		}
	}

	public static void setViewMarginRight(View v,int margin){
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if(lp instanceof ViewGroup.MarginLayoutParams){
			((ViewGroup.MarginLayoutParams)lp).rightMargin = margin;
			v.setLayoutParams(lp);
		}
	}

	public static void setViewMarginTop(View v,int margin){
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if(lp instanceof ViewGroup.MarginLayoutParams){
			((ViewGroup.MarginLayoutParams)lp).topMargin = margin;
			v.setLayoutParams(lp);
		}
	}

	public static void setPaddingTop(View v,int padding){
		v.setPadding(v.getPaddingLeft(), padding, v.getPaddingRight(), v.getPaddingBottom());
	}

	public static void setPaddingRight(View v,int padding){
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), padding, v.getPaddingBottom());
	}

	@SuppressWarnings("deprecation")
	public static void setViewBackground(View v,Drawable d){
		v.setBackgroundDrawable(d);
	}

	/**
	 * Changes the background but keeps the padding (a nine-patch background changes the padding).
	 */
	public static void setBackgroundSavePadding(View v,int resId){
		int left = v.getPaddingLeft();
		int top = v.getPaddingTop();
		int right = v.getPaddingRight();
		int bottom = v.getPaddingBottom();
		v.setBackgroundResource(resId);
		v.setPadding(left, top, right, bottom);
	}

	public static void setBackground(View v,int resId,int left,int top,int right,int bottom,int unused){
		v.setBackgroundResource(resId);
		v.setPadding(left, top, right, bottom);
	}

	public static void removeViewFromParent(View v){
		if(v != null && v.getParent() instanceof ViewGroup){
			((ViewGroup)v.getParent()).removeView(v);
		}
	}

	/**
	 * Measures with WRAP_CONTENT and returns the measured width.
	 */
	public static int measureView(View v){
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(spec, spec);
		return v.getMeasuredWidth();
	}

	/**
	 * Top of v relative to parent.
	 */
	public static int getViewTop(View v,View parent){
		int top = 0;
		View view = v;
		while(view != null && view != parent){
			top += view.getTop();
			view = view.getParent() instanceof View ? (View)view.getParent() : null;
		}
		return top;
	}

	public static int getViewBottom(View v,View parent){
		return getViewTop(v, parent) + v.getHeight();
	}

	public static int getViewBottom(Activity activity,View v){
		return getViewBottom(v, activity.findViewById(android.R.id.content));
	}

	public static void initListView(ListView lv){
		initAbsListView(lv);
		lv.setDivider(null);
		lv.setDividerHeight(0);
	}

	public static void initAbsListView(AbsListView lv){
		lv.setCacheColorHint(0);
		lv.setSelector(new android.graphics.drawable.ColorDrawable(0));
		lv.setVerticalFadingEdgeEnabled(false);
	}

	@SuppressWarnings("deprecation")
	public static void initWebView(WebView webView){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
	}

	public static void addTextWatchers(EditText et,List<TextWatcher> watchers){
		if(watchers != null){
			for(TextWatcher w : watchers){
				et.addTextChangedListener(w);
			}
		}
	}

	public static void removeTextWatchers(EditText et,List<TextWatcher> watchers){
		if(watchers != null){
			for(TextWatcher w : watchers){
				et.removeTextChangedListener(w);
			}
		}
	}

	public static InputFilter[] buildLengthInputFilter(int max){
		return new InputFilter[]{new InputFilter.LengthFilter(max)};
	}

	public static void hideInputSoft(Activity activity){
		View v = activity.getCurrentFocus();
		if(v != null){
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void setSoftInputVisibleAndResize(Activity activity){
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Collapses the system notification bar.
	 */
	public static void collapseStatusBar(){
		try {
			Object service = context().getSystemService("statusbar");
			service.getClass().getMethod(Build.VERSION.SDK_INT <= 16 ? "collapse" : "collapsePanels").invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a back button at the left of the title bar; a tap closes the screen.
	 */
	public static View addBackView(final BaseScreen screen,ViewGroup parent){
		View back = screen.onCreateTitleBackButton();
		parent.addView(back, screen.onCreateBackButtonLayoutParams());
		return back;
	}

	public static View addTextButtonInRight(BaseScreen screen,int textId){
		return screen.addTextButtonInTitleRight(textId);
	}

	public static View addTextButtonInRight(BaseScreen screen,int textId,ViewGroup parent){
		View v = screen.createTitleRightTextButton(textId);
		parent.addView(v, rightLayoutParams(parent, screen.getTitleRightTextButtonRightMargin()));
		return v;
	}

	public static View addImageButtonInRight(BaseScreen screen,int resId,ViewGroup parent){
		View v = screen.createTitleRightImageButton(resId);
		parent.addView(v, rightLayoutParams(parent, screen.getTitleRightImageButtonRightMargin()));
		return v;
	}

	private static ViewGroup.LayoutParams rightLayoutParams(ViewGroup parent,int rightMargin){
		if(parent instanceof RelativeLayout){
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllp.addRule(RelativeLayout.CENTER_VERTICAL);
			rllp.rightMargin = rightMargin;
			return rllp;
		}
		android.widget.FrameLayout.LayoutParams fllp = new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		fllp.rightMargin = rightMargin;
		return fllp;
	}

	/**
	 * Adds a text button at the left of the title bar (where the back button goes).
	 */
	public static View addTextButtonInTitleLeft(ViewGroup title,int textId){
		TextView tv = new TextView(title.getContext());
		tv.setText(textId);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dipToPixel(10), 0, dipToPixel(10), 0);
		if(title instanceof RelativeLayout){
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			title.addView(tv, rllp);
		}else{
			title.addView(tv);
		}
		return tv;
	}

	/**
	 * Popup window under anchor with the content layoutId.
	 */
	public static PopupWindow createPopupWindow(Context context,int layoutId,int width,int height){
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		PopupWindow pw = new PopupWindow(v, width, height, true);
		pw.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
		pw.setOutsideTouchable(true);
		return pw;
	}

	/**
	 * Number badge: hidden at 0, "99+" above 99.
	 */
	public static void updateUnreadUI(TextView tvUnread,View viewMark,int count){
		if(count > 0){
			tvUnread.setVisibility(View.VISIBLE);
			tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
			if(viewMark != null){
				viewMark.setVisibility(View.GONE);
			}
		}else{
			tvUnread.setVisibility(View.GONE);
			if(viewMark != null){
				viewMark.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A function's unread: a number when it has an unread count, a dot when only sub items
	 * (comments and the like) are unread.
	 */
	public static void updateUnreadUI(TextView tvUnread,View viewMark,String funId){
		int count = WQApplication.getFunctionUnread(funId);
		updateUnreadUI(tvUnread, viewMark, count);
		if(count == 0 && viewMark != null && WQApplication.getFunctionSubUnread(funId) > 0){
			viewMark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the unread count of a function's sub items (e.g. new comments) on a bottom button.
	 */
	public static void updateUnreadUI(TabButtonAdapter adapter,String tabButtonId,String funId){
		TabButtonAdapter.TabButtonInfo info = adapter.getItemById(tabButtonId);
		if(info != null){
			info.setUnreadCount(WQApplication.getFunctionSubUnread(funId));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Notes the unread count of a function's sub items on the button and returns the button.
	 */
	public static TabButtonAdapter.TabButtonInfo updateUnreadUI(TabButtonAdapter.TabButtonInfo info,String funId){
		info.setUnreadCount(WQApplication.getFunctionSubUnread(funId));
		return info;
	}

	/**
	 * Ring progress: finish/total drawn on iv, tv shows the finished count.
	 */
	public static void setCircleProgress(ImageView iv,TextView tv,int strokeWidth,int finish,int total){
		tv.setText(String.valueOf(finish));
		iv.setImageDrawable(new CircleProgressDrawable(strokeWidth, total <= 0 ? 0 : (float)finish / total));
	}

	private static class CircleProgressDrawable extends Drawable{
		private final android.graphics.Paint mPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		private final int mStrokeWidth;
		private final float mPercent;

		CircleProgressDrawable(int strokeWidth,float percent){
			mStrokeWidth = strokeWidth;
			mPercent = Math.min(1f, percent);
			mPaint.setStyle(android.graphics.Paint.Style.STROKE);
			mPaint.setStrokeWidth(strokeWidth);
		}

		@Override
		public void draw(android.graphics.Canvas canvas) {
			android.graphics.RectF rect = new android.graphics.RectF(getBounds());
			rect.inset(mStrokeWidth / 2f, mStrokeWidth / 2f);
			mPaint.setColor(0xffe5e5e5);
			canvas.drawArc(rect, 0, 360, false, mPaint);
			mPaint.setColor(0xff3795dd);
			canvas.drawArc(rect, -90, 360 * mPercent, false, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(android.graphics.ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return android.graphics.PixelFormat.TRANSLUCENT;
		}
	}

	public static ForegroundColorSpan buildForegroundColorSpan(int colorResId){
		return new ForegroundColorSpan(getColor(colorResId));
	}

	/**
	 * The "[草稿]" mark before drafts in lists.
	 */
	public static SpannableStringBuilder buildDraftShowString(){
		SpannableStringBuilder ssb = new SpannableStringBuilder("[草稿]");
		ssb.setSpan(buildForegroundColorSpan(R.color.red), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * The "暂无xx" (no xx yet) tip.
	 */
	public static String buildNoResult(String name){
		return getString(R.string.no_result_prefix) + name;
	}

	public static String buildNoResultTextByTitle(TextView tvTitle){
		return buildNoResult(String.valueOf(tvTitle.getText()));
	}

	/**
	 * "由xx" (by xx).
	 */
	public static String buildByString(String name){
		return "由" + name;
	}

	public static String getDeptShow(String deptName,String dutyName){
		if(TextUtils.isEmpty(dutyName)){
			return deptName == null ? "" : deptName;
		}
		if(TextUtils.isEmpty(deptName)){
			return dutyName;
		}
		return deptName + " " + dutyName;
	}

	/**
	 * Text of a duration (ms), e.g. "1天2小时3分钟". With showSecond true it includes seconds;
	 * with ignoreZero true the parts that are 0 are left out.
	 */
	public static String getDisTimeShow(long duration,boolean showSecond,boolean ignoreZero){
		long seconds = duration / 1000;
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if(days > 0 || !ignoreZero){
			sb.append(days).append(getString(R.string.day));
		}
		if(hours > 0 || (!ignoreZero && sb.length() > 0)){
			sb.append(hours).append(getString(R.string.hour));
		}
		if(minutes > 0 || !ignoreZero || (!showSecond && sb.length() == 0)){
			sb.append(minutes).append(getString(R.string.fenzhong));
		}
		if(showSecond && (secs > 0 || !ignoreZero || sb.length() == 0)){
			sb.append(secs).append("秒");
		}
		return sb.toString();
	}

	/**
	 * An amount with two decimals.
	 */
	public static String formatPrice(double price){
		return new DecimalFormat("0.00").format(price);
	}

	public static String formatPrice(String price){
		return formatPrice(safeParseDouble(price));
	}

	/**
	 * Width of the widest of the names.
	 */
	public static int calculateMaxWidth(List<? extends Object> items,TextPaint paint){
		float max = 0;
		for(Object o : items){
			max = Math.max(max, paint.measureText(String.valueOf(o)));
		}
		return (int)Math.ceil(max);
	}

	// ---------------- Dialogs ----------------

	/**
	 * Long press copies the text.
	 */
	public static Dialog showLongClickCopyDialog(final Context context,final String text){
		return new AlertDialog.Builder(context)
			.setItems(new String[]{getString(R.string.copy)}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SystemUtils.copyToClipBoard(context, text);
				}
			}).show();
	}

	/**
	 * Mobile number: call, send a text message, copy.
	 */
	public static void showClickMobileDialog(final Activity activity,final String phone){
		new AlertDialog.Builder(activity)
			.setItems(new String[]{"拨打电话", "发送短信", getString(R.string.copy)},
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						SystemUtils.callPhone(activity, phone);
					}else if(which == 1){
						activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
					}else{
						SystemUtils.copyToClipBoard(activity, phone);
					}
				}
			}).show();
	}

	/**
	 * Landline: call, copy.
	 */
	public static void showClickPhoneDialog(final Activity activity,final String phone){
		new AlertDialog.Builder(activity)
			.setItems(new String[]{"拨打电话", getString(R.string.copy)},
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						SystemUtils.callPhone(activity, phone);
					}else{
						SystemUtils.copyToClipBoard(activity, phone);
					}
				}
			}).show();
	}

	/**
	 * Contact: send a message, call (when there is a number).
	 */
	public static void showClickContactDialog(final Activity activity,final String uid,final String phone){
		List<String> items = new ArrayList<String>();
		items.add("发消息");
		if(!TextUtils.isEmpty(phone)){
			items.add("拨打电话");
		}
		new AlertDialog.Builder(activity)
			.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						SystemUtils.launchSingleChat(activity, uid);
					}else{
						SystemUtils.callPhone(activity, phone);
					}
				}
			}).show();
	}

	/**
	 * The location is mocked and cannot be used.
	 */
	public static void showMockLocationDialog(Activity activity){
		new AlertDialog.Builder(activity)
			.setMessage("当前为模拟定位，请关闭模拟定位后重试")
			.setPositiveButton(R.string.ok, null)
			.show();
	}

	/**
	 * Asks to go to the settings when GPS is off.
	 */
	public static void checkGPS(final Activity activity){
		if(!SystemUtils.isGPSEnable(activity)){
			new AlertDialog.Builder(activity)
				.setMessage("请打开GPS，定位会更准确")
				.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		}
	}

	/**
	 * Confirms deleting a draft.
	 */
	public static void showDeleteDraftDialog(Activity activity,DialogInterface.OnClickListener listener){
		new AlertDialog.Builder(activity)
			.setMessage("确定删除草稿？")
			.setPositiveButton(R.string.ok, listener)
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	public static void showSaveOfflineSuccessDialog(Activity activity,DialogInterface.OnClickListener listener){
		new AlertDialog.Builder(activity)
			.setMessage("已保存到离线数据，联网后上传")
			.setPositiveButton(R.string.ok, listener)
			.setCancelable(false)
			.show();
	}

	// ---------------- Voice and pictures ----------------

	public static void updateHttpVoiceUI(BasePlayVoiceActivityPlugin plugin,View viewVoice,Voice voice){
		if(voice == null || TextUtils.isEmpty(voice.url)){
			viewVoice.setVisibility(View.GONE);
		}else{
			viewVoice.setVisibility(View.VISIBLE);
			plugin.updateUIHttpPath(viewVoice, voice.url, voice.time);
		}
	}

	/**
	 * Picture row of a list, hidden when there are no pictures.
	 */
	public static void updateListPhoto(LinearListView lv,List<String> pics){
		if(pics == null || pics.isEmpty()){
			lv.setVisibility(View.GONE);
		}else{
			lv.setVisibility(View.VISIBLE);
			ListItemPhotoAdapter adapter = new ListItemPhotoAdapter();
			adapter.replaceAll(pics);
			lv.setAdapter(adapter);
		}
	}

	public static void updatePhotosHListView(HListView lv,List<String> pics){
		if(pics == null || pics.isEmpty()){
			lv.setVisibility(View.GONE);
		}else{
			lv.setVisibility(View.VISIBLE);
			PhotoAdapter adapter = new PhotoAdapter();
			adapter.replaceAll(pics);
			lv.setAdapter(adapter);
		}
	}

	public static float getValueAnimatorStartPercetage(com.nineoldandroids.animation.ValueAnimator animator){
		return animator.getAnimatedFraction();
	}

	// ---------------- Current user ----------------

	/**
	 * The current user's name: from the cached profile, else the name saved at login.
	 */
	public static String getSelfName(){
		String name = VCardProvider.getInstance().getCacheName(IMKernel.getLocalUser());
		if(TextUtils.isEmpty(name)){
			name = UserSharedPreferenceDefine.getStringValue("user_name", "");
		}
		return name;
	}

	public static String getSelfAvatar(){
		PicUrlObject card = VCardProvider.getInstance().getCache(IMKernel.getLocalUser());
		if(card != null && !TextUtils.isEmpty(card.getPicUrl())){
			return card.getPicUrl();
		}
		return UserSharedPreferenceDefine.getStringValue("avatar", "");
	}

	/**
	 * The mobile number of the cached profile; an empty string when there is none.
	 */
	public static String getSelfPhone(){
		PicUrlObject card = VCardProvider.getInstance().getCache(IMKernel.getLocalUser());
		if(card instanceof UserDetail && ((UserDetail)card).phone != null){
			return ((UserDetail)card).phone;
		}
		return "";
	}

	/**
	 * Debug builds can switch servers (URLUtils.switchServer).
	 */
	public static int getServerType(){
		return WQSharedPreferenceDefine.getIntValue(WQSharedPreferenceDefine.KEY_ServerType, 0);
	}

	/**
	 * Whether pushes of this kind are notified (the IM settings store), by default yes.
	 */
	public static boolean isNotify(String key){
		return IMConfigManager.getInstance().isNotify(key, true);
	}

	public static boolean isNotify(int key){
		return isNotify(String.valueOf(key));
	}

	/**
	 * Posts a notification (the same id replaces the last one); a tap opens pendingIntent and
	 * removes it.
	 */
	@SuppressWarnings("deprecation")
	public static void notify(Context context,int id,String title,String content,PendingIntent pendingIntent,int iconResId){
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(iconResId)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	// ---------------- Location ----------------

	/**
	 * Valid when neither latitude nor longitude is 0.
	 */
	public static boolean isLocationEffective(double lat,double lng){
		return MapUtils.isLocationEffective(lat, lng);
	}

	/**
	 * Writes the location into http parameters: lat, lng, location; empty values without a
	 * location. A null map is created.
	 */
	public static HashMap<String, String> locationToMapValues(XLocation location,HashMap<String, String> map){
		if(map == null){
			map = new HashMap<String, String>();
		}
		if(location == null){
			map.put("lat", "");
			map.put("lng", "");
			map.put("location", "");
		}else{
			map.put("lat", String.valueOf(location.getLatitude()));
			map.put("lng", String.valueOf(location.getLongitude()));
			map.put("location", getLocationDescCheckMock(location));
			map.put("location_type", getLocationTypeHttpParam(location));
		}
		return map;
	}

	/**
	 * Restores a location from http parameters; null without latitude and longitude.
	 */
	public static XLocation mapValuesToLocation(HashMap<String, String> values){
		if(values == null || TextUtils.isEmpty(values.get("lat")) || TextUtils.isEmpty(values.get("lng"))){
			return null;
		}
		XLocation location = XMap.getLocateCreator().createLocation("network");
		location.setLatitude(safeParseDouble(values.get("lat")));
		location.setLongitude(safeParseDouble(values.get("lng")));
		location.setAddress(values.get("location"));
		return location;
	}

	/**
	 * Puts the saved location (lat, lng, location) into the parameters.
	 */
	public static void putLocationValues(HashMap<String, String> params,Propertys propertys){
		params.put("lat", propertys.getStringValue("lat"));
		params.put("lng", propertys.getStringValue("lng"));
		String location = propertys.getStringValue("location");
		params.put("location", location == null ? "" : location);
	}

	/**
	 * Location description; a mocked location gives the "模拟位置" tip.
	 */
	public static String getLocationDescCheckMock(XLocation location){
		if(XLocationManager.isMockLocation(location)){
			return "模拟位置";
		}
		return XLocationManager.getLocationDesc(location);
	}

	/**
	 * Locating method: 1 GPS, 2 network.
	 */
	public static String getLocationTypeHttpParam(XLocation location){
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "1" : "2";
	}

	/**
	 * Distance between two points (meters).
	 */
	public static double calculateLocationDistance(double lat1,double lng1,double lat2,double lng2){
		return MapUtils.calculateLocationDistance(lat1, lng1, lat2, lng2);
	}

	/**
	 * Distance between two points on the screen (pixels).
	 */
	public static double calculatePointDistance(Point p1,Point p2){
		double dx = p1.x - p2.x;
		double dy = p1.y - p2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	// ---------------- System ----------------

	public static boolean isWifiEnabled(){
		ConnectivityManager cm = (ConnectivityManager)context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static String getIMSI(){
		try {
			TelephonyManager tm = (TelephonyManager)context().getSystemService(Context.TELEPHONY_SERVICE);
			if(context().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
				String imsi = tm.getSubscriberId();
				return imsi == null ? "" : imsi;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Whether the device is rooted (has an su program).
	 */
	public static boolean isRootAvailable(boolean defaultValue){
		try {
			for(String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}){
				if(new File(path).exists()){
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean isXiaoMi(){
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	private static final ComponentName XiaoMiAutoStart = new ComponentName("com.miui.securitycenter",
			"com.miui.permcenter.autostart.AutoStartManagementActivity");

	/**
	 * Whether Xiaomi's autostart management screen exists.
	 */
	public static boolean canAutoStartCheckXiaoMi(){
		return isXiaoMi() && context().getPackageManager()
				.resolveActivity(new Intent().setComponent(XiaoMiAutoStart), 0) != null;
	}

	/**
	 * The program registers the boot broadcast.
	 */
	public static boolean canAutoStartCheckComponent(){
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName());
		return !context().getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	public static boolean canAutoStart(){
		return canAutoStartCheckComponent() && !canAutoStartCheckXiaoMi();
	}

	public static void launchXiaoMiAutoStart(Activity activity){
		try {
			activity.startActivity(new Intent().setComponent(XiaoMiAutoStart));
		} catch (Exception e) {
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	/**
	 * Package name of the launcher.
	 */
	public static List<String> getHomes(){
		List<String> names = new ArrayList<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for(ResolveInfo ri : context().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)){
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * Package name of the foreground screen; an empty string when it cannot be had.
	 */
	@SuppressWarnings("deprecation")
	public static String getTopActivityPackageName(){
		ActivityManager am = (ActivityManager)context().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if(tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null){
			return tasks.get(0).topActivity.getPackageName();
		}
		return "";
	}

	/**
	 * When a program can handle the intent, opens it with it and returns true.
	 */
	public static boolean queryAppInfo(Intent intent,Activity activity){
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
		if(list != null && !list.isEmpty()){
			activity.startActivity(intent);
			return true;
		}
		return false;
	}

	public static void openViewUrl(Activity activity,String url){
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Installs the downloaded apk.
	 */
	public static void install(Activity activity,File file){
		SystemUtils.install(activity, file);
	}

	/**
	 * The server answered with the "deleted" error.
	 */
	public static boolean isDeleteError(Exception e){
		if(e instanceof XHttpException){
			return ((XHttpException)e).getErrorId() == 10005;
		}
		return false;
	}

	public static void logd(String tag,String msg){
		Log.d(tag, msg);
	}

	public static void loge(String tag,String msg){
		Log.e(tag, msg);
	}

	// ---------------- url ----------------

	/**
	 * Value of a parameter in the url's query string; null when absent.
	 */
	public static String getUrlParam(String url,String name){
		try {
			return Uri.parse(url).getQueryParameter(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Removes the url's query string.
	 */
	public static String getSubUrl(String url){
		int index = url.indexOf("?");
		return index >= 0 ? url.substring(0, index) : url;
	}

	// ---------------- Collections ----------------

	public static boolean isCollectionEmpty(Collection<?> c){
		return c == null || c.isEmpty();
	}

	public static <T> T getItem(int position,List<T> list){
		if(list != null && position >= 0 && position < list.size()){
			return list.get(position);
		}
		return null;
	}

	public static <T> T getFirstItem(List<T> list){
		return getItem(0, list);
	}

	public static <T> T getLastItem(List<T> list){
		return list == null ? null : getItem(list.size() - 1, list);
	}

	public static <T> void removeLastItem(List<T> list){
		if(list != null && !list.isEmpty()){
			list.remove(list.size() - 1);
		}
	}

	/**
	 * The two lists are equal element by element.
	 */
	public static boolean equals(List<?> l1,List<?> l2){
		if(l1 == null || l2 == null){
			return l1 == l2;
		}
		return l1.equals(l2);
	}

	/**
	 * Equal when o and me are of the same class.
	 */
	public static boolean equalsCheckClass(Object me,Object o){
		return o != null && me != null && o.getClass() == me.getClass();
	}

	public static <T> void foreach(Iterator<T> it,ForeachCallback<T> callback){
		int index = 0;
		while(it.hasNext()){
			if(!callback.onForeachCallback(it.next(), index++)){
				break;
			}
		}
	}

	// ---------------- Value conversions ----------------

	public static String booleanToHttpValue(boolean b){
		return b ? "1" : "0";
	}

	/**
	 * defaultValue when b is null.
	 */
	public static String booleanToHttpValue(Boolean b,boolean defaultValue){
		return booleanToHttpValue(b == null ? defaultValue : b.booleanValue());
	}

	public static boolean httpValueToBoolean(String value){
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public static boolean getBooleanValue(Boolean b){
		return b != null && b.booleanValue();
	}

	/**
	 * A time in seconds as a parameter.
	 */
	public static String timeStampToHttpParam(long millis){
		return String.valueOf(millis / 1000);
	}

	public static double safeParseDouble(String s){
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public static float safeParseFloat(String s){
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int safeParseColor(String color,int defaultColor){
		try {
			return Color.parseColor(color);
		} catch (Exception e) {
			return defaultColor;
		}
	}

	public static int safeParseColor(String color){
		return safeParseColor(color, 0);
	}

	/**
	 * Typed numbers keep at most digit decimals; the extra ones are deleted.
	 */
	public static void checkNumberDecimalDigit(Editable s,int digit){
		String text = s.toString();
		int index = text.indexOf(".");
		if(index >= 0 && text.length() - index - 1 > digit){
			s.delete(index + digit + 1, text.length());
		}
	}

	/**
	 * Adds a 0 before a leading ".".
	 */
	public static void checkNumberDecimalValid(Editable s){
		if(s.toString().startsWith(".")){
			s.insert(0, "0");
		}
	}

	// ---------------- json ----------------

	/**
	 * The JSON object of the text, or an empty one when the text is empty or no JSON object (the
	 * callers read it without a null check).
	 */
	public static JSONObject safeToJsonObject(String s){
		if(TextUtils.isEmpty(s)){
			return new JSONObject();
		}
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static JSONArray safeToJsonArray(String s){
		if(TextUtils.isEmpty(s)){
			return null;
		}
		try {
			return new JSONArray(s);
		} catch (Exception e) {
			return null;
		}
	}

	public static String safeGetString(JSONObject jo,String key){
		if(jo == null || !jo.has(key) || jo.isNull(key)){
			return null;
		}
		return jo.optString(key);
	}

	public static boolean safeGetBoolean(JSONObject jo,String key){
		return JsonParseUtils.safeGetBoolean(jo, key);
	}

	public static int safeGetInt(JSONObject jo,String key){
		return jo == null ? 0 : jo.optInt(key);
	}

	public static long safeGetLong(JSONObject jo,String key){
		return jo == null ? 0 : jo.optLong(key);
	}

	public static double safeGetDouble(JSONObject jo,String key){
		return jo == null ? 0 : jo.optDouble(key, 0);
	}

	public static JSONArray safeGetJsonArray(JSONObject jo,String key){
		return jo == null ? null : jo.optJSONArray(key);
	}

	public static void safePut(JSONObject jo,String key,Object value){
		try {
			jo.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts each value of json into map as a string.
	 */
	public static HashMap<String, String> safePutJsonObjectToMap(HashMap<String, String> map,JSONObject jo){
		if(jo != null){
			Iterator<String> it = jo.keys();
			while(it.hasNext()){
				String key = it.next();
				map.put(key, jo.optString(key));
			}
		}
		return map;
	}

	/**
	 * Puts map into json; a null jo is created.
	 */
	public static JSONObject safePutMapToJsonObject(JSONObject jo,Map<String, ?> map){
		return JsonParseUtils.safePutMapToJsonObject(jo == null ? new JSONObject() : jo, map);
	}

	public static JSONObject itemToJsonObject(Object item){
		return JsonParseUtils.itemToJSONObject(item);
	}

	/**
	 * Turns http parameters back into a data object; null on failure.
	 */
	public static <T> T valuesToItem(HashMap<String, String> values,Class<T> cls){
		try {
			return JsonParseUtils.buildObject(cls, safePutMapToJsonObject(null, values));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------------- Time ----------------

	public static void setZeroClock(Calendar c){
		DateUtils.toDayStart(c);
	}

	public static void setDayLast(Calendar c){
		DateUtils.toDayEnd(c);
	}

	/**
	 * Midnight of the day (ms).
	 */
	public static long getDayZeroClockMillis(long millis){
		return DateUtils.getTodayFirstTime(millis);
	}

	/**
	 * Midnight of the day (s).
	 */
	public static long getDayZeroClockSecond(long millis){
		return getDayZeroClockMillis(millis) / 1000;
	}

	/**
	 * The day's last second (s).
	 */
	public static long getDayLastSecond(long millis){
		return DateUtils.getTodayEndTime(millis) / 1000;
	}

	public static long getTimeNextWeek(long millis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.add(Calendar.WEEK_OF_YEAR, 1);
		return c.getTimeInMillis();
	}

	public static long getTimePrevWeek(long millis){
		return DateUtils.getPrevWeek(millis);
	}
}
