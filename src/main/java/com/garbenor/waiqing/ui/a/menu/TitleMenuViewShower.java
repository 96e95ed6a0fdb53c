/*
 * Shows a menu of MenuInfo items in a dimmed overlay placed just below an anchor view. The overlay
 * is built on the first showOrHide call and reused after that. Opening and closing animate the
 * list's vertical scale from its top edge, and visibility listeners are told before each animation
 * starts. Choosing a different item makes it the adapter's selection, notifies selection listeners
 * and closes the menu. hide needs showOrHide to have run first, because it uses the overlay that
 * showOrHide creates.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.PluginHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

public class TitleMenuViewShower implements OnClickListener,OnItemClickListener{
	
	/**
	 * One registry holds both listener kinds, and each notification asks it for listeners of a
	 * single interface.
	 */
	private PluginHelper<Object> mPluginHelper = new PluginHelper<Object>();
	
	private SetBaseAdapter<MenuInfo> mAdapter;
	private View mViewMenu;
	private ListView mListView;
	
	public TitleMenuViewShower(SetBaseAdapter<MenuInfo> adapter){
		mAdapter = adapter;
	}
	
	public TitleMenuViewShower addMenuViewVisibleListener(MenuViewVisibleListener listener){
		mPluginHelper.addManager(listener);
		return this;
	}
	
	public TitleMenuViewShower addOnMenuInfoSelectListener(OnMenuInfoSelectListener listener){
		mPluginHelper.addManager(listener);
		return this;
	}
	
	/**
	 * 
	 * @param view anchor view whose context is an Activity; the menu is shown below it
	 */
	public void showOrHide(View view){
		if(mViewMenu == null){
			Activity activity = (Activity)view.getContext();
			
			FrameLayout frameLayout = new FrameLayout(activity);
			frameLayout.setBackgroundColor(0x7d000000);
			AdjustHeightListView listView = new AdjustHeightListView(activity);
			listView.setMaxHeight(SystemUtils.dipToPixel(activity, 290));
			WUtils.initListView(listView);
			listView.setOnItemClickListener(this);
			mListView = listView;
			frameLayout.addView(listView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			listView.setAdapter(mAdapter);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.TOP;
			
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			Rect contentRect = new Rect();
			activity.findViewById(android.R.id.content).getGlobalVisibleRect(contentRect);
			// The anchor's bottom is measured relative to the content frame, so an anchor bottom
			// of 300px with a content top of 75px gives a margin of 225px, placing the overlay
			// right under the anchor. This is measured only on the first build, so a later move of
			// the anchor is not followed.
			layoutParams.topMargin = rect.bottom - contentRect.top;
			
			frameLayout.setOnClickListener(this);
			activity.addContentView(frameLayout, layoutParams);
			// Brings the new overlay above the content views the activity already has.
			frameLayout.bringToFront();
			mViewMenu = frameLayout;
			
			notifyMenuViewVisibleChange(true);
			startShowAnim();
		}else{
			// After the first build the same call toggles the overlay, reusing the margin and
			// views measured the first time.
			if(mViewMenu.getVisibility() == View.VISIBLE){
				hide();
			}else{
				mViewMenu.setVisibility(View.VISIBLE);
				notifyMenuViewVisibleChange(true);
				startShowAnim();
			}
		}
	}
	
	private void notifyMenuViewVisibleChange(boolean show){
		for(MenuViewVisibleListener l : mPluginHelper.getManagers(MenuViewVisibleListener.class)){
			l.onMenuViewVisibleChanged(show);
		}
	}
	
	private void startShowAnim(){
	    // With the pivot at the top edge, the list grows downward from the anchor over 200ms,
	    // starting from a tenth of its height.
	    ViewHelper.setPivotY(mListView, 0);
	    ObjectAnimator animator = ObjectAnimator.ofFloat(mListView, "scaleY", 0.1f,1f);
	    animator.setDuration(200).start();
	}
	private void startHideAnim(){
	    ViewHelper.setPivotY(mListView, 0);
	    // The closing animation starts from the current scale, so closing during the opening
	    // animation continues smoothly. The overlay becomes GONE only when the animation ends, so
	    // it stays visible and can be clicked for those 200ms.
	    float scale = ViewHelper.getScaleY(mListView);
	    ObjectAnimator animator = ObjectAnimator.ofFloat(mListView, "scaleY", scale,0f);
	    animator.setDuration(200);
	    animator.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mViewMenu.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	    animator.start();
	}
	
	@Override
	public void onClick(View v) {
		if(mViewMenu == v){
			hide();
		}
	}
	
	public void hide(){
		// When the overlay is already hidden nothing happens, so listeners never hear a second
		// false for the same close.
		if(mViewMenu.getVisibility() == View.VISIBLE){
			notifyMenuViewVisibleChange(false);
			startHideAnim();
		}
	}
	
	public SetBaseAdapter<MenuInfo> getMenuAdapter(){
		return mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if(obj != null && obj instanceof MenuInfo){
			MenuInfo itemText = (MenuInfo)obj;
			// Clicking the item that is already selected does nothing, not even closing the menu;
			// only a new choice closes it.
			if(!itemText.equals(mAdapter.getSelectItem())){
				mAdapter.setSelectItem(itemText);
				for(OnMenuInfoSelectListener l : mPluginHelper.getManagers(OnMenuInfoSelectListener.class)){
					l.onMenuInfoSelected(itemText);
				}
				hide();
			}
		}
	}
	
	public interface MenuViewVisibleListener{
		public void onMenuViewVisibleChanged(boolean show);
	}

}
