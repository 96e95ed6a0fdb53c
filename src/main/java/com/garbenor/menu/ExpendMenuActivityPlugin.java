/*
 * Attaches a floating expandable menu to an activity and relays its clicks. On attach it reuses
 * the layout's exMenu view, or creates one and places it at the bottom-right corner, or hands it
 * to a ViewParentProvider if one was set beforehand. Entries are added through the addMenu
 * overloads, which work only after attachment. Clicks go to an optional listener, and the menu
 * closes when the activity pauses or when a touch lands outside its on-screen bounds.
 */
package com.garbenor.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.menu.ExpendMenuView.Menu;
import com.garbenor.menu.ExpendMenuView.OnMenuClickedListener;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.ViewParentProvider;
import com.garbenor.waiqing.utils.WUtils;

public class ExpendMenuActivityPlugin extends ActivityPlugin<Activity> implements OnMenuClickedListener{

	ExpendMenuView mExpendMenuView;
	
	ViewParentProvider mViewParentProvider;
	
	OnMenuClickedListener mOnMenuClickedListener;
	
	@Override
	protected void onAttachActivity(Activity pActivity) {
		super.onAttachActivity(pActivity);
		// A view declared in the activity's layout takes precedence, and a new view is created and
		// placed only when that lookup returns null.
		mExpendMenuView = (ExpendMenuView)pActivity.findViewById(R.id.exMenu);
		if(mExpendMenuView == null){
			mExpendMenuView = new ExpendMenuView(pActivity);
			// The provider is read only here, so setViewParentProvider must run before attachment
			// or the view goes into the content root.
			if(mViewParentProvider == null){
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		 		// Converts 10dp to pixels once and uses it for both margins.
		 		lp.bottomMargin = WUtils.dipToPixel(10);
		 		lp.rightMargin = lp.bottomMargin;
		 		mActivity.addContentView(mExpendMenuView, lp);
			}else{
				mViewParentProvider.onAddView(mExpendMenuView);
			}
		}
		mExpendMenuView.setAddResId(R.drawable.bt_plusyellow_n);
		// The plugin registers itself so the forwarding target in mOnMenuClickedListener can be
		// set or replaced at any time.
		mExpendMenuView.setOnMenuClickedListener(this);
	}
	
	public ExpendMenuActivityPlugin addDefault(){
		addMenu(0);
		return this;
	}
	
	public ExpendMenuActivityPlugin setViewParentProvider(ViewParentProvider pViewParentProvider){
		mViewParentProvider = pViewParentProvider;
		return this;
	}
	
	public ExpendMenuView getExpendMenuView(){
		return mExpendMenuView;
	}
	
	/**
	 * Each overload throws until onAttachActivity has found or created the view.
	 */
	public View addMenu(int pId){
		if(mExpendMenuView == null){
			throw new NullPointerException("call add after call activity method (registerPlugin(ExpendMenuActivityPlugin))");
		}
		return mExpendMenuView.addMenu(new Menu(pId));
	}
	
	public View addMenu(int pId,int pIndex){
		if(mExpendMenuView == null){
			throw new NullPointerException("call add after call activity method (registerPlugin(ExpendMenuActivityPlugin))");
		}
		return mExpendMenuView.addMenu(new Menu(pId),pIndex);
	}
	
	public View addMenu(Menu pMenu){
		if(mExpendMenuView == null){
			throw new NullPointerException("call add after call activity method (registerPlugin(ExpendMenuActivityPlugin))");
		}
		return mExpendMenuView.addMenu(pMenu);
	}
	
	public View addMenu(Menu pMenu,int pIndex){
		if(mExpendMenuView == null){
			throw new NullPointerException("call add after call activity method (registerPlugin(ExpendMenuActivityPlugin))");
		}
		return mExpendMenuView.addMenu(pMenu,pIndex);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mExpendMenuView.isOpen()){
			mExpendMenuView.close();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getGlobalVisibleRect supplies the visible size, and offsetTo moves that rectangle to the
		// view's screen origin so it matches the raw screen coordinates of the event. For example,
		// a 100x300 view at (600,1000) does not contain a touch at (50,50), so the menu closes.
		if(mExpendMenuView.isOpen()){
			int x = (int)ev.getRawX();
			int y = (int)ev.getRawY();
			Rect frame = new Rect();
			int[] location = new int[2];
			mExpendMenuView.getGlobalVisibleRect(frame);
			mExpendMenuView.getLocationOnScreen(location);
	        frame.offsetTo(location[0], location[1]);
	        if(!frame.contains(x, y)){
	        	mExpendMenuView.close();
	        }
		}
        // The touch is always passed on, so the tap that closes the menu still reaches whatever it
        // hit.
        return super.dispatchTouchEvent(ev);
	}
	
	public ExpendMenuActivityPlugin setOnMenuClickedListener(OnMenuClickedListener pListener){
		mOnMenuClickedListener = pListener;
		return this;
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView pView, Menu pMenu) {
		// ExpendMenuView calls this only for menus without their own listener.
		if(mOnMenuClickedListener != null){
			mOnMenuClickedListener.onMenuClicked(pView, pMenu);
		}
	}
}
