/*
 * A floating expandable menu: a controller view toggles a vertical column of menu views, turning
 * the controller 45 degrees and sliding the column in or out by its measured height. Menus are
 * added by id, once each, and each menu view carries its Menu as tag. The one onClick can
 * therefore tell controller clicks from menu clicks and report the latter to the listener. The
 * slide animators are rebuilt after every addition so they match the current height.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.garbenor.waiqing_xunfang.R;

public class ExpendMenuView extends LinearLayout implements View.OnClickListener{
	
	public static class Menu{
		int mId;
		public Menu(int id){
			mId = id;
		}
		public int getId(){
			return mId;
		}
	}
	
	public interface OnMenuClickedListener{
		public void onMenuClicked(ExpendMenuView expendMenuView,Menu menu);
	}
	
	View mViewController;
	LinearLayout mLayoutMenus;
	OnMenuClickedListener mOnMenuClickedListener;
	
	boolean mIsOpen;
	
	ObjectAnimator mOpenAnima;
	ObjectAnimator mCloseAnima;
	
	ObjectAnimator mRotateShow;
	ObjectAnimator mRotateHide;
	
	/**
	 * Ids already added, keyed and valued by id; looking up an absent id returns 0, which addMenu
	 * takes to mean not yet added.
	 */
	SparseIntArray mAddedMenuId = new SparseIntArray();
	
	public ExpendMenuView(Context context) {
		super(context);
		init(context);
	}
	
	public ExpendMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.xunfang_layout_expendmenu, this);
		mViewController = findViewById(R.id.ivController);
		mViewController.setOnClickListener(this);
		ViewCompat.setLayerType(mViewController, ViewCompat.LAYER_TYPE_HARDWARE, null);
		mLayoutMenus = (LinearLayout)findViewById(R.id.layoutMenu);
		// INVISIBLE rather than GONE keeps the column in measurement, so the height used for the
		// slide includes the menus.
		mLayoutMenus.setVisibility(View.INVISIBLE);
	}
	
	protected View onCreateController(Context context){
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.gen_table_add);
		return iv;
	}

	@Override
	public void onClick(View v) {
		if(v == mViewController){
			if(mIsOpen){
				close();
			}else{
				open();
			}
		}else if(mOnMenuClickedListener != null){
			Object obj = v.getTag();
			// Any other clicked view is reported only if its tag is a Menu, which addMenu sets on
			// each menu view.
			if(obj != null && obj instanceof Menu){
				mOnMenuClickedListener.onMenuClicked(this, (Menu) obj);
			}
		}
	}
	
	public void setOnMenuClickedListener(OnMenuClickedListener l){
		mOnMenuClickedListener = l;
	}
	
	public void addMenu(int id){
		addMenu(new Menu(id));
	}
	
	public void addMenu(int id,int beforeIndex){
		addMenu(new Menu(id),beforeIndex);
	}
	
	public void addMenu(Menu menu){
		addMenu(menu, -1);
	}
	
	public void addMenu(Menu menu,int beforeIndex){
		if(mAddedMenuId.get(menu.getId()) == 0){
			mAddedMenuId.put(menu.getId(), menu.getId());
			View view = onCreateMenuView(getContext(), menu);
			view.setOnClickListener(this);
			view.setTag(menu);
			// A beforeIndex of -1, used by the single-argument overloads, appends the view at the
			// end of the column.
			mLayoutMenus.addView(view,beforeIndex);
			// The whole view is measured unconstrained so getMeasuredHeight includes the new menu.
			// The open animator then slides the column from that offset up to 0, and the close
			// animator slides it back down, each over 200 ms.
			measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mOpenAnima = ObjectAnimator.ofFloat(mLayoutMenus, "translationY",getMeasuredHeight(),0);
			mOpenAnima.setDuration(200);
			mOpenAnima.setInterpolator(new AccelerateInterpolator());
			
			mCloseAnima = ObjectAnimator.ofFloat(mLayoutMenus, "translationY",0,getMeasuredHeight());
			mCloseAnima.setDuration(200);
			mCloseAnima.setInterpolator(new AccelerateInterpolator());
		}
	}
	
	/**
	 * Default menu views are images whose drawable is the menu id itself, so ids passed to addMenu
	 * must be drawable resource ids unless this method is overridden.
	 */
	protected View onCreateMenuView(Context context,Menu menu){
		ImageView iv = new ImageView(context);
		iv.setImageResource(menu.getId());
		return iv;
	}
	
	public void open(){
		mLayoutMenus.setVisibility(View.VISIBLE);
		// Each rotator is created on first use and then reused: open turns the controller from 0
		// to 45 degrees, and close turns it from 45 back to 0.
		if(mRotateShow == null){
			mRotateShow = ObjectAnimator.ofFloat(mViewController, "rotation", 0,45).setDuration(200);
		}
		mRotateShow.start();
		// Before any menu is added there is no slide animator, so opening then only turns the
		// controller and shows the empty column.
		if(mOpenAnima != null){
			mOpenAnima.start();
		}
		mIsOpen = true;
	}
	
	public void close(){
		if(mRotateHide == null){
			mRotateHide = ObjectAnimator.ofFloat(mViewController, "rotation",45,0).setDuration(200);
		}
		mRotateHide.start();
		if(mCloseAnima != null){
			mCloseAnima.start();
		}
		mIsOpen = false;
	}
	
	public boolean isOpen(){
		return mIsOpen;
	}
}
