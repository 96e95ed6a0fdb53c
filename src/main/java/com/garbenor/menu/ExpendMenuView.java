/*
 * A vertical layout holding a controller image and a column of menu images that slide in and out.
 * addMenu records each id to skip duplicates, builds the item view through an OnMenuViewProvider,
 * and rebuilds the open and close slide animations from the new measured height. Tapping the
 * controller toggles the menu with a 45-degree rotation, or fires the entry directly when exactly
 * one menu exists. A click on an entry goes to that menu's own listener if it has one, otherwise
 * to the view-wide listener.
 */
package com.garbenor.menu;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.garbenor.socialgov.R;

public class ExpendMenuView extends LinearLayout implements OnClickListener{

	private ObjectAnimator mRotateHide,mRotateShow,mOpenAnima,mCloseAnima;
	
	private ImageView mViewController;
	private LinearLayout mLayoutMenus;
	
	private OnMenuViewProvider mOnMenuViewProvider;
	
	private OnMenuClickedListener mOnMenuClickedListener;
	
	private boolean mIsOpen;
	
	/**
	 * Maps each added id to itself, and get returns 0 for a missing key, which addMenu reads as
	 * not yet added.
	 */
	private SparseIntArray mAddedMenuId = new SparseIntArray();

	public ExpendMenuView(Context context) {
		super(context);
		init(context);
	}

	public ExpendMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context pContext){
		setOrientation(VERTICAL);
		LayoutInflater.from(pContext).inflate(R.layout.menu_layout_expendmenu, this);
		mViewController = (ImageView)findViewById(R.id.ivController);
		mViewController.setOnClickListener(this);
		// A hardware layer backs the controller's rotation animations.
		ViewCompat.setLayerType(mViewController, ViewCompat.LAYER_TYPE_HARDWARE, null);
		mLayoutMenus = (LinearLayout)findViewById(R.id.layoutMenu);
		// The column starts hidden, and open makes it visible before sliding it in.
		mLayoutMenus.setVisibility(View.INVISIBLE);
	}
	
	public ExpendMenuView setAddResId(int pResId){
		mViewController.setImageResource(pResId);
		return this;
	}
	
	protected View onCreateController(Context pContext){
		ImageView view = new ImageView(pContext);
		view.setImageResource(R.drawable.bt_plusyellow_n);
		return view;
	}

	@Override
	public void onClick(View pView) {
		if(pView == mViewController){
			if(mIsOpen){
				close();
			}else{
				// a single menu is triggered directly instead of expanding
				if(mAddedMenuId.size() == 1){
					// mIsOpen stays false here, so the controller does not rotate.
					onMenuClick(mLayoutMenus.getChildAt(0));
				}else{
					open();
				}
			}
		}else{
			onMenuClick(pView);
		}
	}
	
	protected void onMenuClick(View pView){
		// Nothing is dispatched without a view-wide listener, even if the menu has its own.
		if(mOnMenuClickedListener != null){
			Object obj = pView.getTag();
			if(obj != null && obj instanceof Menu){
				Menu menu = (Menu)obj;
				if(menu.mListener != null){
					menu.mListener.onMenuClicked(this, menu);
				}else{
					mOnMenuClickedListener.onMenuClicked(this, menu);
				}
			}
		}
	}
	
	public View addMenu(int pId){
		return addMenu(new Menu(pId));
	}
	
	public View addMenu(int pId,int pIndex){
		return addMenu(new Menu(pId),pIndex);
	}
	
	public View addMenu(Menu pMenu){
		return addMenu(pMenu,-1);
	}
	
	public View addMenu(Menu pMenu,int pIndex){
		// A repeated id creates no view and returns the existing child at pIndex instead.
		if(mAddedMenuId.get(pMenu.getId()) == 0){
			mAddedMenuId.put(pMenu.getId(), pMenu.getId());
			
			View view = onCreateMenuView(getContext(), pMenu);
			view.setOnClickListener(this);
			view.setTag(pMenu);
			// An index of -1 appends the view at the end of the column.
			mLayoutMenus.addView(view,pIndex);
			// Measures the whole view unconstrained so the height covers the controller and every
			// menu. For example, a 48px controller plus three 48px items gives 192, so opening
			// slides the column up from 192px below its resting place.
			measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mOpenAnima = ObjectAnimator.ofFloat(mLayoutMenus, "translationY", getMeasuredHeight(), 0);
			mOpenAnima.setDuration(200);
			mOpenAnima.setInterpolator(new AccelerateInterpolator());
			mCloseAnima = ObjectAnimator.ofFloat(mLayoutMenus, "translationY", 0,getMeasuredHeight());
			mCloseAnima.setDuration(200);
			mCloseAnima.setInterpolator(new AccelerateInterpolator());
			return view;
		}else{
			return mLayoutMenus.getChildAt(pIndex);
		}
	}
	
	protected View onCreateMenuView(Context pContext,Menu pMenu){
		if(mOnMenuViewProvider == null){
			mOnMenuViewProvider = new SimpleMenuViewProvider();
		}
		return mOnMenuViewProvider.onCreateMenuView(pContext, pMenu);
	}
	
	public void setOnMenuViewProvider(OnMenuViewProvider pOnMenuViewProvider){
		mOnMenuViewProvider = pOnMenuViewProvider;
	}
	
	public void open(){
		mLayoutMenus.setVisibility(View.VISIBLE);
		// Both rotators are created on first use and then reused.
		if(mRotateShow == null){
			mRotateShow = ObjectAnimator.ofFloat(mViewController, "rotation", 0,45).setDuration(200);
		}
		mRotateShow.start();
		// The slide animations are null until the first addMenu, so opening with no menus only
		// rotates the controller.
		if(mOpenAnima != null){
			mOpenAnima.start();
		}
		mIsOpen = true;
	}
	
	public void close(){
		if(mRotateHide == null){
			mRotateHide = ObjectAnimator.ofFloat(mViewController, "rotation", 45,0).setDuration(200);
		}
		mRotateHide.start();
		if(mCloseAnima != null){
			mCloseAnima.start();
		}
		// The flag changes as soon as the animations start, not when they finish.
		mIsOpen = false;
	}
	
	public boolean isOpen(){
		return mIsOpen;
	}
	
	public ExpendMenuView setOnMenuClickedListener(OnMenuClickedListener pListener){
		mOnMenuClickedListener = pListener;
		return this;
	}
	
	public static interface OnMenuClickedListener{
		public void onMenuClicked(ExpendMenuView pView,Menu pMenu);
	}
	
	public static interface OnMenuViewProvider{
		public View onCreateMenuView(Context pContext,Menu pMenu);
	}
	
	public static class SimpleMenuViewProvider implements OnMenuViewProvider{
		
		public View onCreateMenuView(Context pContext,Menu pMenu){
			ImageView view = new ImageView(pContext);
			// The menu id is used directly as the drawable resource id.
			view.setImageResource(pMenu.getId());
			return view;
		}
	}
	
	/**
	 * A menu is identified by its id, and its optional listener takes priority over the view-wide
	 * one.
	 */
	public static class Menu {
		
		int mId;
		
		OnMenuClickedListener mListener;
		
		public Menu(int pId){
			mId= pId;
		}
		
		public int getId(){
			return mId;
		}
		
		public Menu setOnMenuClickedListener(OnMenuClickedListener pListener){
			mListener = pListener;
			return this;
		}
	}
}
