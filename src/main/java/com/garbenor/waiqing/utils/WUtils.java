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
import com.garbenor.core.XException;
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
 * 外勤框架的常用工具：资源、界面参数、功能id、定位参数、json的安全读写、时间计算。
 */
public class WUtils {

	public static interface ForeachCallback<T>{
		/**
		 * 返回false停止遍历。
		 */
		public boolean onForeachCallback(T t,int index);
	}

	private static Context context(){
		return XApplication.getApplication();
	}

	// ---------------- 资源 ----------------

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

	// ---------------- 功能id与界面参数 ----------------

	/**
	 * 界面的功能id："fun_id"参数，没有时取所在ActivityGroup的。
	 */
	public static String getFunId(Activity activity){
		String funId = activity.getIntent().getStringExtra("fun_id");
		if(TextUtils.isEmpty(funId) && activity.getParent() != null){
			return getFunId(activity.getParent());
		}
		return funId;
	}

	/**
	 * 上级功能id："parent_fun_id"参数，没有时就是功能id。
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
	 * 服务端模块id（"module_id"参数）。
	 */
	public static String getModuleId(Activity activity){
		String moduleId = activity.getIntent().getStringExtra("module_id");
		if(TextUtils.isEmpty(moduleId) && activity.getParent() != null){
			return getModuleId(activity.getParent());
		}
		return moduleId;
	}

	/**
	 * 功能的查看权限：所在的XActivityGroup取到的，否则"view_type"参数。
	 */
	public static int getViewType(Activity activity){
		Activity parent = activity.getParent();
		if(parent instanceof XActivityGroup){
			return ((XActivityGroup)parent).getViewType();
		}
		return activity.getIntent().getIntExtra("view_type", 0);
	}

	/**
	 * ActivityGroup里子界面的id：由类名、action和功能id组成；
	 * useTag为true时优先用"activity_id"参数；为false时（ViewPager的标签页，intent存放在整个页面生命期里）
	 * 再加上intent对象本身的标识，同一个类只差参数的几个标签页（如待办任务的status）各是一个子界面。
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
	 * 销毁ActivityGroup里的一个子界面。
	 */
	@SuppressWarnings("deprecation")
	public static void destroy(ActivityGroup group,String id){
		SystemUtils.destroy(group, id);
	}

	/**
	 * 选择界面的参数：清掉上次的标题，标明是选择和是否多选。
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
	 * 是否从筛选界面打开。
	 */
	public static boolean isFromFind(Activity activity){
		return activity.getIntent().getBooleanExtra("from_find", false);
	}

	public static String getInputTitle(Activity activity){
		return activity.getIntent().getStringExtra("id");
	}

	/**
	 * 打开选择界面时带入的当前值（"data"参数）。
	 */
	public static DataContext getInputFindResult(Activity activity){
		Object o = activity.getIntent().getSerializableExtra("data");
		return o instanceof DataContext ? (DataContext)o : null;
	}

	/**
	 * 选择界面返回的值（"result"参数）。
	 */
	public static DataContext getReturnFindResult(Intent data){
		if(data == null){
			return null;
		}
		Object o = data.getSerializableExtra("result");
		return o instanceof DataContext ? (DataContext)o : null;
	}

	/**
	 * 详情界面的参数：数据放在"data"。
	 */
	public static Bundle buildDetailBundle(java.io.Serializable data){
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		return bundle;
	}

	/**
	 * 人员是否可选：没有"choose_user_filter"或者它允许时可选。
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
	 * 让界面的每个HttpParamActivityPlugin往参数里加值。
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
	 * 选中的人员和部门分成"uids"和"dept_ids"两个逗号分隔的参数。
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
	 * 界面里第一个属于cls的插件，没有时为null。
	 */
	public static <T> T getSinglePlugin(BaseActivity activity,Class<T> cls){
		Collection<T> plugins = activity.getPlugins(cls);
		return plugins.isEmpty() ? null : plugins.iterator().next();
	}

	// ---------------- 界面 ----------------

	/**
	 * 显示底部按钮条（R.id.hlv）并返回它的适配器。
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
	 * 文字为空时隐藏viewHide，否则显示它并设置文字。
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
	 * 换背景但保留原来的内边距（设置9图背景会改掉内边距）。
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
	 * 按WRAP_CONTENT量出大小，返回量出的宽度。
	 */
	public static int measureView(View v){
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(spec, spec);
		return v.getMeasuredWidth();
	}

	/**
	 * v的顶部相对parent的位置。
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
	 * 收起系统通知栏。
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
	 * 标题栏左边加一个返回按钮，点了关闭界面。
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
	 * 标题栏左边（返回按钮的位置）加一个文字按钮。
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
	 * 在anchor下方弹出的窗口，内容为layoutId。
	 */
	public static PopupWindow createPopupWindow(Context context,int layoutId,int width,int height){
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		PopupWindow pw = new PopupWindow(v, width, height, true);
		pw.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
		pw.setOutsideTouchable(true);
		return pw;
	}

	/**
	 * 数字角标：0时都隐藏，大于99显示"99+"。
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
	 * 功能的未读：有未读数显示数字，只有子项未读（评论等）时显示红点。
	 */
	public static void updateUnreadUI(TextView tvUnread,View viewMark,String funId){
		int count = WQApplication.getFunctionUnread(funId);
		updateUnreadUI(tvUnread, viewMark, count);
		if(count == 0 && viewMark != null && WQApplication.getFunctionSubUnread(funId) > 0){
			viewMark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 底部按钮上显示功能的子项未读数（如最新评论）。
	 */
	public static void updateUnreadUI(TabButtonAdapter adapter,String tabButtonId,String funId){
		TabButtonAdapter.TabButtonInfo info = adapter.getItemById(tabButtonId);
		if(info != null){
			info.setUnreadCount(WQApplication.getFunctionSubUnread(funId));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按钮上记下功能的子项未读数，返回这个按钮。
	 */
	public static TabButtonAdapter.TabButtonInfo updateUnreadUI(TabButtonAdapter.TabButtonInfo info,String funId){
		info.setUnreadCount(WQApplication.getFunctionSubUnread(funId));
		return info;
	}

	/**
	 * 环形进度：finish/total画在iv上，tv显示完成数。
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
	 * 列表里草稿前面的"[草稿]"标记。
	 */
	public static SpannableStringBuilder buildDraftShowString(){
		SpannableStringBuilder ssb = new SpannableStringBuilder("[草稿]");
		ssb.setSpan(buildForegroundColorSpan(R.color.red), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * "暂无xx"的提示。
	 */
	public static String buildNoResult(String name){
		return getString(R.string.no_result_prefix) + name;
	}

	public static String buildNoResultTextByTitle(TextView tvTitle){
		return buildNoResult(String.valueOf(tvTitle.getText()));
	}

	/**
	 * "由xx"。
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
	 * 一段时长（毫秒）的文字，如"1天2小时3分钟"。showSecond为true时带秒；
	 * ignoreZero为true时省略为0的部分。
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
	 * 金额保留两位小数。
	 */
	public static String formatPrice(double price){
		return new DecimalFormat("0.00").format(price);
	}

	public static String formatPrice(String price){
		return formatPrice(safeParseDouble(price));
	}

	/**
	 * 文本宽度最大的那项名字的宽度。
	 */
	public static int calculateMaxWidth(List<? extends Object> items,TextPaint paint){
		float max = 0;
		for(Object o : items){
			max = Math.max(max, paint.measureText(String.valueOf(o)));
		}
		return (int)Math.ceil(max);
	}

	// ---------------- 对话框 ----------------

	/**
	 * 长按复制文字。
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
	 * 手机号：打电话、发短信、复制。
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
	 * 固定电话：打电话、复制。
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
	 * 联系人：发消息、打电话（有号码时）。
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
	 * 定位是模拟出来的，不能使用。
	 */
	public static void showMockLocationDialog(Activity activity){
		new AlertDialog.Builder(activity)
			.setMessage("当前为模拟定位，请关闭模拟定位后重试")
			.setPositiveButton(R.string.ok, null)
			.show();
	}

	/**
	 * GPS没打开时提示去设置。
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
	 * 确认删除草稿。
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

	// ---------------- 语音和图片 ----------------

	public static void updateHttpVoiceUI(BasePlayVoiceActivityPlugin plugin,View viewVoice,Voice voice){
		if(voice == null || TextUtils.isEmpty(voice.url)){
			viewVoice.setVisibility(View.GONE);
		}else{
			viewVoice.setVisibility(View.VISIBLE);
			plugin.updateUIHttpPath(viewVoice, voice.url, voice.time);
		}
	}

	/**
	 * 列表里的图片行，没有图片时隐藏。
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

	// ---------------- 当前用户 ----------------

	/**
	 * 当前用户的名字：取缓存的个人资料，没有时用登录时保存的名字。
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
	 * 缓存的个人资料里的手机号，没有时为空串。
	 */
	public static String getSelfPhone(){
		PicUrlObject card = VCardProvider.getInstance().getCache(IMKernel.getLocalUser());
		if(card instanceof UserDetail && ((UserDetail)card).phone != null){
			return ((UserDetail)card).phone;
		}
		return "";
	}

	/**
	 * 调试版本可以切换服务器（URLUtils.switchServer）。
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
	 * 在通知栏发一条通知（同一id会替换上一条），点击后打开pendingIntent并自动消失。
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

	// ---------------- 定位 ----------------

	/**
	 * 经纬度都不为0时有效。
	 */
	public static boolean isLocationEffective(double lat,double lng){
		return MapUtils.isLocationEffective(lat, lng);
	}

	/**
	 * 定位写入http参数：lat、lng、location；没有定位时写入空值。map为null时新建一个。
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
	 * 从http参数还原定位；没有经纬度时为null。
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
	 * 把保存的定位（lat、lng、location）放进参数。
	 */
	public static void putLocationValues(HashMap<String, String> params,Propertys propertys){
		params.put("lat", propertys.getStringValue("lat"));
		params.put("lng", propertys.getStringValue("lng"));
		String location = propertys.getStringValue("location");
		params.put("location", location == null ? "" : location);
	}

	/**
	 * 位置描述；模拟定位返回"模拟位置"提示。
	 */
	public static String getLocationDescCheckMock(XLocation location){
		if(XLocationManager.isMockLocation(location)){
			return "模拟位置";
		}
		return XLocationManager.getLocationDesc(location);
	}

	/**
	 * 定位方式：1 GPS，2 网络。
	 */
	public static String getLocationTypeHttpParam(XLocation location){
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "1" : "2";
	}

	/**
	 * 两点间的距离（米）。
	 */
	public static double calculateLocationDistance(double lat1,double lng1,double lat2,double lng2){
		return MapUtils.calculateLocationDistance(lat1, lng1, lat2, lng2);
	}

	/**
	 * 屏幕上两点的距离（像素）。
	 */
	public static double calculatePointDistance(Point p1,Point p2){
		double dx = p1.x - p2.x;
		double dy = p1.y - p2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	// ---------------- 系统 ----------------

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
	 * 设备是否已root（有su程序）。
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
	 * 小米的自启动管理界面是否存在。
	 */
	public static boolean canAutoStartCheckXiaoMi(){
		return isXiaoMi() && context().getPackageManager()
				.resolveActivity(new Intent().setComponent(XiaoMiAutoStart), 0) != null;
	}

	/**
	 * 程序登记了开机广播。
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
	 * 桌面程序的包名。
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
	 * 前台界面所在的包名，取不到时为空串。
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
	 * 有程序能处理这个intent时，用它打开并返回true。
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
	 * 安装下载好的apk。
	 */
	public static void install(Activity activity,File file){
		SystemUtils.install(activity, file);
	}

	/**
	 * 服务端返回的是"已删除"错误。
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
	 * url查询串里某个参数的值，没有时为null。
	 */
	public static String getUrlParam(String url,String name){
		try {
			return Uri.parse(url).getQueryParameter(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 去掉url的查询串。
	 */
	public static String getSubUrl(String url){
		int index = url.indexOf("?");
		return index >= 0 ? url.substring(0, index) : url;
	}

	// ---------------- 集合 ----------------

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
	 * 两个列表元素逐个相等。
	 */
	public static boolean equals(List<?> l1,List<?> l2){
		if(l1 == null || l2 == null){
			return l1 == l2;
		}
		return l1.equals(l2);
	}

	/**
	 * o和me是同一个类时相等。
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

	// ---------------- 值转换 ----------------

	public static String booleanToHttpValue(boolean b){
		return b ? "1" : "0";
	}

	/**
	 * b为null时用defaultValue。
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
	 * 秒级时间戳作为参数。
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
	 * 输入的数字最多digit位小数，超出时删掉多的。
	 */
	public static void checkNumberDecimalDigit(Editable s,int digit){
		String text = s.toString();
		int index = text.indexOf(".");
		if(index >= 0 && text.length() - index - 1 > digit){
			s.delete(index + digit + 1, text.length());
		}
	}

	/**
	 * 以"."开头时补一个0。
	 */
	public static void checkNumberDecimalValid(Editable s){
		if(s.toString().startsWith(".")){
			s.insert(0, "0");
		}
	}

	// ---------------- json ----------------

	public static JSONObject safeToJsonObject(String s){
		if(TextUtils.isEmpty(s)){
			return null;
		}
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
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
	 * json的每个值按字符串放进map。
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
	 * map放进json；jo为null时新建。
	 */
	public static JSONObject safePutMapToJsonObject(JSONObject jo,Map<String, ?> map){
		return JsonParseUtils.safePutMapToJsonObject(jo == null ? new JSONObject() : jo, map);
	}

	public static JSONObject itemToJsonObject(Object item){
		return JsonParseUtils.itemToJSONObject(item);
	}

	/**
	 * 把http参数还原成数据对象；失败时为null。
	 */
	public static <T> T valuesToItem(HashMap<String, String> values,Class<T> cls){
		try {
			return JsonParseUtils.buildObject(cls, safePutMapToJsonObject(null, values));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------------- 时间 ----------------

	public static void setZeroClock(Calendar c){
		DateUtils.toDayStart(c);
	}

	public static void setDayLast(Calendar c){
		DateUtils.toDayEnd(c);
	}

	/**
	 * 当天0点（毫秒）。
	 */
	public static long getDayZeroClockMillis(long millis){
		return DateUtils.getTodayFirstTime(millis);
	}

	/**
	 * 当天0点（秒）。
	 */
	public static long getDayZeroClockSecond(long millis){
		return getDayZeroClockMillis(millis) / 1000;
	}

	/**
	 * 当天最后一秒（秒）。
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
