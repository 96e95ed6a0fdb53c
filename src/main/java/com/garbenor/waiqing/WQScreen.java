/*
 * Customizes the base activity screen's title bar and dialogs from theme attributes. The
 * constructor reads the Title styleable once and caches the background, back icon and text color.
 * initTitle, onCreateTitleTextView and onCreateTitleBackButton then apply those cached values as
 * the base class builds the title. After creation, onPostCreate tags the title as offline when the
 * app is in offline mode, then loads plugins for the activity.
 */
package com.garbenor.waiqing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.ActivityScreen;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.utils.WUtils;

public class WQScreen extends ActivityScreen{
	
	/**
	 * Marker for activities whose title must stay unchanged in offline mode; onPostCreate checks
	 * it with instanceof.
	 */
	public static interface OfflineKeepTitle{}
	
	/**
	 * Zero when the theme sets no titleBg, and then initTitle keeps the base background.
	 */
	private int mTitleBgId;
	private int mBackBtnResId;
	private int mTextColor;
	
	@SuppressWarnings("deprecation")
	public WQScreen(Activity activity,BaseActivity.BaseAttribute baseattr){
		super(activity, baseattr);
		TypedArray st = activity.getTheme().obtainStyledAttributes(null, R.styleable.Title, 0, 0);
		 mTitleBgId = st.getResourceId(R.styleable.Title_titleBg, 0);
		 // Falls back to nav_btn_back and title_color when the theme leaves these attributes
		 // unset.
		 mBackBtnResId = st.getResourceId(R.styleable.Title_backBtnBg, R.drawable.nav_btn_back);
		 mTextColor = st.getColor(R.styleable.Title_titleTextColors, activity.getResources().getColor(R.color.title_color));
		// The values are already copied into fields, so the TypedArray can be recycled here.
		st.recycle();
		new TranslucentStatusBarManager(activity);
	}
	
	@Override
	public void initTitle() {
		super.initTitle();
		if(mViewTitle != null && mTitleBgId != 0){
			mViewTitle.setBackgroundResource(mTitleBgId);
		}
	}
	
	@Override
	public TextView onCreateTitleTextView(String text) {
		TextView textView = super.onCreateTitleTextView(text);
		textView.setTextColor(mTextColor);
		return textView;
	}

	@Override
	public View onCreateTitleBackButton() {
		ImageView img = new ImageView(mContext);
		img.setImageResource(mBackBtnResId);
		return img;
	}
	
	@Override
	public View createTitleRightTextButton(int btnTxtId) {
		TextView textView = (TextView) super.createTitleRightTextButton(btnTxtId);
		textView.setBackgroundResource(R.drawable.selector_nav_btn_60h);
		textView.setPadding(SystemUtils.dipToPixel(mContext, 8), 0,
				SystemUtils.dipToPixel(mContext, 8), 0);
		return textView;
	}
	
	@Override
	public int getTitleRightTextButtonRightMargin() {
		return SystemUtils.dipToPixel(mContext,7);
	}

	@Override
	public int getTitleRightTextButtonTopMargin() {
		return 0;
	}
	
	@Override
	public View createTitleRightImageButton(int resid) {
		ImageView img = new ImageView(mContext);
		img.setImageResource(resid);
		return img;
	}
	
	@Override
	public int getTitleRightImageButtonRightMargin() {
		return 0;
	}
	
	@Override
	public int getTitleRightImageButtonTopMargin() {
		return 0;
	}
	
	@Override
	public Dialog createYesNoDialog(Context context, String ok, String cancel,
			String message, int icon, String title, DialogInterface.OnClickListener listener) {
		XDialog xdg = new XDialog(context);
		// One listener receives both buttons and tells them apart by its which argument; the
		// negative button and title are added only when non-null.
		xdg.setMessage(message).setPositiveButton(ok, listener);
		if (cancel != null) {
			xdg.setNegativeButton(cancel, listener);
		}
		if (title != null) {
			xdg.setTitle(title);
		}
		
		return xdg;
	}
	
	@Override
	public void onPostCreate() {
		super.onPostCreate();
		if(WUtils.isOfflineMode(mActivity)
				&& mTextViewTitle != null
				&& !(mActivity instanceof OfflineKeepTitle)){
			// The contains check keeps the offline marker from being added twice when the title
			// already carries it.
			if(!String.valueOf(mTextViewTitle.getText()).contains(getString(R.string.offline))){
				WUtils.setOfflineTitle(mTextViewTitle);
			}
		}
		
		PluginManager.loadPlugin(mActivity);
	}

}
