package com.garbenor.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;

/**
 * The frame of a screen: a title bar (title text, back button, one right button) above the
 * content, and over the content the progress dialog, the fail and no-result views, the network
 * error tip and cover views. Subclasses change how each part looks through the create and margin
 * hooks.
 */
public abstract class BaseScreen {
	
	private static final long NetworkErrorTipDuration = 3000;
	
	protected Activity mActivity;
	protected Context mContext;
	protected BaseActivity.BaseAttribute mBaseAttribute;
	
	protected RelativeLayout mViewTitle;
	protected TextView mTextViewTitle;
	protected View mButtonBack;
	protected View mViewTitleRight;
	
	/** The content area; the activity's layout, status views and covers go in here. */
	protected FrameLayout mViewContent;
	
	private ContentStatusViewProvider mContentStatusViewProvider;
	
	private final InterfaceHelper<Object> mInterfaceHelper = new InterfaceHelper<Object>();
	
	private Dialog mXProgressDialog;
	private TextView mTextViewXProgress;
	private int mXProgressCount;
	private boolean mXProgressFocusable = true;
	
	private TextView mTextViewNetworkErrorTip;
	
	private final Runnable mHideNetworkErrorTip = new Runnable() {
		@Override
		public void run() {
			if(mTextViewNetworkErrorTip != null){
				mTextViewNetworkErrorTip.setVisibility(View.GONE);
			}
		}
	};
	
	public BaseScreen(Activity activity,BaseActivity.BaseAttribute ba){
		mActivity = activity;
		mContext = activity;
		mBaseAttribute = ba;
	}
	
	/**
	 * Builds the title bar and the content area and sets them as the activity's content; with
	 * mSetContentView false (dialog-like screens) only when there is a title or a layout to show.
	 */
	public void onCreate(){
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		if(mBaseAttribute.mHasTitle){
			mViewTitle = new RelativeLayout(mContext);
			mViewTitle.setId(R.id.viewTitle);
			mViewTitle.setBackgroundColor(0xff2a8ae6);
			root.addView(mViewTitle, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dipToPixel(mContext, 48)));
			initTitle();
		}
		mViewContent = new FrameLayout(mContext);
		root.addView(mViewContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if(mBaseAttribute.mActivityLayoutId != 0){
			mActivity.getLayoutInflater().inflate(mBaseAttribute.mActivityLayoutId, mViewContent, true);
		}
		if(mBaseAttribute.mSetContentView || mViewTitle != null || mBaseAttribute.mActivityLayoutId != 0){
			onSetContentView(root);
		}
	}
	
	protected abstract void onSetContentView(View root);
	
	/**
	 * Called once the activity's onCreate has run.
	 */
	public void onPostCreate(){
	}
	
	public void onDestory(){
		mActivity.getWindow().getDecorView().removeCallbacks(mHideNetworkErrorTip);
		dismissAllXProgressDialog();
	}
	
	/**
	 * Fills the title bar: the title from the attribute and, if wanted, the back button.
	 */
	public void initTitle(){
		String title = mBaseAttribute.mTitleText;
		if(title == null && mBaseAttribute.mTitleTextStringId != 0){
			title = getString(mBaseAttribute.mTitleTextStringId);
		}
		if(title == null){
			title = String.valueOf(mActivity.getTitle());
		}
		mTextViewTitle = onCreateTitleTextView(title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mViewTitle.addView(mTextViewTitle, lp);
		if(mBaseAttribute.mAddBackButton){
			mButtonBack = onCreateTitleBackButton();
			mViewTitle.addView(mButtonBack, onCreateBackButtonLayoutParams());
		}
	}
	
	public TextView onCreateTitleTextView(String text){
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setMaxWidth(SystemUtils.dipToPixel(mContext, 220));
		return tv;
	}
	
	public View onCreateTitleBackButton(){
		TextView tv = new TextView(mContext);
		tv.setText("<");
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}
	
	/**
	 * The back button sits at the left, centred vertically.
	 */
	public RelativeLayout.LayoutParams onCreateBackButtonLayoutParams(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				SystemUtils.dipToPixel(mContext, 48), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		return lp;
	}
	
	public View createTitleRightTextButton(int textId){
		TextView tv = new TextView(mContext);
		tv.setText(textId);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}
	
	public int getTitleRightTextButtonRightMargin(){
		return SystemUtils.dipToPixel(mContext, 10);
	}
	
	public int getTitleRightTextButtonTopMargin(){
		return 0;
	}
	
	public View createTitleRightImageButton(int resId){
		ImageView iv = new ImageView(mContext);
		iv.setImageResource(resId);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		return iv;
	}
	
	public int getTitleRightImageButtonRightMargin(){
		return SystemUtils.dipToPixel(mContext, 5);
	}
	
	public int getTitleRightImageButtonTopMargin(){
		return 0;
	}
	
	/**
	 * Replaces the right button if there is one. Returns null without a title bar.
	 */
	public View addTextButtonInTitleRight(int textId){
		if(mViewTitle == null){
			return null;
		}
		View v = createTitleRightTextButton(textId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.rightMargin = getTitleRightTextButtonRightMargin();
		lp.topMargin = getTitleRightTextButtonTopMargin();
		setTitleRight(v, lp);
		return v;
	}
	
	public View addImageButtonInTitleRight(int resId){
		if(mViewTitle == null){
			return null;
		}
		View v = createTitleRightImageButton(resId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				SystemUtils.dipToPixel(mContext, 48), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.rightMargin = getTitleRightImageButtonRightMargin();
		lp.topMargin = getTitleRightImageButtonTopMargin();
		setTitleRight(v, lp);
		return v;
	}
	
	private void setTitleRight(View v,RelativeLayout.LayoutParams lp){
		if(mViewTitleRight != null){
			mViewTitle.removeView(mViewTitleRight);
		}
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mViewTitle.addView(v, lp);
		mViewTitleRight = v;
	}
	
	public View getViewTitleRight(){
		return mViewTitleRight;
	}
	
	public RelativeLayout getViewTitle(){
		return mViewTitle;
	}
	
	public TextView getTextViewTitle(){
		return mTextViewTitle;
	}
	
	public View getButtonBack(){
		return mButtonBack;
	}
	
	public boolean hasTitle(){
		return mViewTitle != null;
	}
	
	public BaseActivity.BaseAttribute getBaseAttribute(){
		return mBaseAttribute;
	}
	
	/**
	 * Implementations registered for this screen, e.g. a creator of the find button.
	 */
	public InterfaceHelper<Object> getInterfaceHelper(){
		return mInterfaceHelper;
	}
	
	public String getString(int resId){
		return mContext.getString(resId);
	}
	
	/*
	 * Status views
	 */
	
	public ContentStatusViewProvider getContentStatusViewProvider(){
		if(mContentStatusViewProvider == null){
			mContentStatusViewProvider = onCreateContentStatusViewProvider();
		}
		return mContentStatusViewProvider;
	}
	
	protected ContentStatusViewProvider onCreateContentStatusViewProvider(){
		return new SimpleContentStatusViewProvider(mContext){
			@Override
			public void addContentView(View v, FrameLayout.LayoutParams lp) {
				BaseScreen.this.addContentView(v, lp);
			}
		};
	}
	
	/**
	 * Puts a view over the content area.
	 */
	public void addContentView(View v,FrameLayout.LayoutParams lp){
		if(mViewContent != null && mViewContent.getParent() != null && mViewContent.getParent().getParent() != null){
			mViewContent.addView(v, lp);
		}else{
			mActivity.addContentView(v, lp);
		}
	}
	
	public void setFailText(CharSequence text){
		getContentStatusViewProvider().setFailText(text);
	}
	
	public void showFailView(){
		getContentStatusViewProvider().showFailView();
	}
	
	public void hideFailView(){
		getContentStatusViewProvider().hideFailView();
	}
	
	public void showNoResultView(){
		getContentStatusViewProvider().showNoResultView();
	}
	
	public void hideNoResultView(){
		getContentStatusViewProvider().hideNoResultView();
	}
	
	/**
	 * A bar at the top of the content saying the network is not reachable, hidden again after
	 * three seconds.
	 */
	public void showNetworkErrorTip(){
		if(mTextViewNetworkErrorTip == null){
			TextView tv = new TextView(mContext);
			tv.setText(com.garbenor.library.R.string.toast_disconnect);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(0xcc333333);
			tv.setGravity(Gravity.CENTER);
			int padding = SystemUtils.dipToPixel(mContext, 8);
			tv.setPadding(padding, padding, padding, padding);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			addContentView(tv, lp);
			mTextViewNetworkErrorTip = tv;
		}
		mTextViewNetworkErrorTip.setVisibility(View.VISIBLE);
		mTextViewNetworkErrorTip.bringToFront();
		View decor = mActivity.getWindow().getDecorView();
		decor.removeCallbacks(mHideNetworkErrorTip);
		decor.postDelayed(mHideNetworkErrorTip, NetworkErrorTipDuration);
	}
	
	/**
	 * A new empty layer over the whole content, for the caller to fill.
	 */
	public FrameLayout addCoverView(){
		FrameLayout fl = new FrameLayout(mContext);
		addContentView(fl, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return fl;
	}
	
	/*
	 * Progress dialog
	 */
	
	/**
	 * Shows are counted: the dialog goes away when each show has had its dismiss.
	 */
	public void showXProgressDialog(String text){
		if(mActivity.isFinishing()){
			return;
		}
		if(mXProgressDialog == null){
			mXProgressDialog = onCreateXProgressDialog();
		}
		mTextViewXProgress.setText(text);
		mTextViewXProgress.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		++mXProgressCount;
		applyXProgressFocusable();
		if(!mXProgressDialog.isShowing()){
			mXProgressDialog.show();
		}
	}
	
	private Dialog onCreateXProgressDialog(){
		Dialog dialog = new Dialog(mActivity.getParent() == null ? mActivity : mActivity.getParent());
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		int padding = SystemUtils.dipToPixel(mContext, 16);
		ll.setPadding(padding, padding, padding, padding);
		ll.addView(new ProgressBar(mContext));
		mTextViewXProgress = new TextView(mContext);
		mTextViewXProgress.setGravity(Gravity.CENTER);
		ll.addView(mTextViewXProgress);
		dialog.setContentView(ll);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	public void dismissXProgressDialog(){
		if(mXProgressCount > 0){
			--mXProgressCount;
		}
		if(mXProgressCount == 0 && mXProgressDialog != null && mXProgressDialog.isShowing()){
			mXProgressDialog.dismiss();
		}
	}
	
	public void dismissAllXProgressDialog(){
		mXProgressCount = 0;
		if(mXProgressDialog != null && mXProgressDialog.isShowing()){
			mXProgressDialog.dismiss();
		}
	}
	
	public boolean isXProgressDialogShowing(){
		return mXProgressDialog != null && mXProgressDialog.isShowing();
	}
	
	public void setXProgressText(String text){
		if(mTextViewXProgress != null){
			mTextViewXProgress.setText(text);
			mTextViewXProgress.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * When false, the dialog takes no key or touch input and the screen behind it stays usable.
	 */
	public void setIsXProgressFocusable(boolean focusable){
		mXProgressFocusable = focusable;
		applyXProgressFocusable();
	}
	
	private void applyXProgressFocusable(){
		if(mXProgressDialog != null){
			int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			if(mXProgressFocusable){
				mXProgressDialog.getWindow().clearFlags(flags);
			}else{
				mXProgressDialog.getWindow().addFlags(flags);
			}
		}
	}
	
	/**
	 * The dialog of BaseActivity.showYesNoDialog: the listener gets each button that is pressed;
	 * a null cancel text gives only the positive button.
	 */
	public Dialog createYesNoDialog(Context context,String ok,String cancel,String message,int icon,String title,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(ok, listener);
		if(cancel != null){
			builder.setNegativeButton(cancel, listener);
		}
		if(title != null){
			builder.setTitle(title);
		}
		if(icon != 0){
			builder.setIcon(icon);
		}
		return builder.create();
	}
}
