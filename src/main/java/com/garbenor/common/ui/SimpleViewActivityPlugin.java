/*
 * Shows a view built by a caller-supplied ViewAdapter inside a clickable cover layer on top of the
 * activity. get reuses or registers the plugin on the activity, setViewAdapter must run before
 * show, and show reuses the last content view. hide, back presses and activity destruction hide or
 * detach that view and notify the dismiss listener.
 */
package com.garbenor.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

import java.util.Iterator;

public class SimpleViewActivityPlugin extends ActivityPlugin<BaseActivity>{
	
	/**
	 * Returns the first plugin of this class already registered on the activity, or registers a
	 * new one, so repeated calls share one cover and content view.
	 */
	public static SimpleViewActivityPlugin get(BaseActivity activity){
		Iterator<?> iterator = activity.getPlugins(SimpleViewActivityPlugin.class).iterator();
		if(iterator.hasNext()){
			return (SimpleViewActivityPlugin) iterator.next();
		}
		SimpleViewActivityPlugin plugin = new SimpleViewActivityPlugin();
		activity.registerPlugin(plugin);
		return plugin;
	}
	
	public static interface ViewAdapter{
		public View getView(View convertView,ViewGroup parent,Object... obj);
	}
	
	ViewAdapter mViewAdapter;
	FrameLayout mRootView;
	View mContentView;
	OnDismissListener mOnDismissListener;
	
	public SimpleViewActivityPlugin() {
	}
	
	public SimpleViewActivityPlugin setViewAdapter(ViewAdapter viewAdapter){
		// A different adapter drops the view built by the old one, while passing the same adapter
		// again keeps it for reuse.
		if(mViewAdapter != null && mViewAdapter != viewAdapter){
			destoryView();
		}
		mViewAdapter = viewAdapter;
		return this;
	}
	
	public void show(Object... obj){
		if(mRootView == null){
			// The cover is created once, and being clickable it consumes touches so they do not
			// reach the views beneath it.
			mRootView = mActivity.addCoverView();
			mRootView.setClickable(true);
		}
		// The previous content view is passed back as convertView, so the adapter can update it
		// instead of inflating a new one.
		mContentView = mViewAdapter.getView(mContentView, mRootView, obj);
		if(mContentView == null){
			throw new NullPointerException("getView return null");
		}
		mRootView.removeAllViews();
		// A view still attached to another parent is not added, because adding it would fail.
		if(mContentView.getParent() == null){
			mRootView.addView(mContentView);
		}
		mContentView.setVisibility(View.VISIBLE);
		mRootView.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		if(mContentView != null){
			mContentView.setVisibility(View.GONE);
			mRootView.setVisibility(View.GONE);
		}
		// The listener is notified even when nothing was shown.
		if(mOnDismissListener != null){
			mOnDismissListener.onDismiss(this);
		}
	}
	
	public boolean isShown(){
		return mContentView != null && mContentView.isShown();
	}
	
	public void destory(){
		destoryView();
		if(mRootView != null){
			mRootView.setVisibility(View.GONE);
		}
	}
	
	public void destoryView(){
		if(mRootView != null && mContentView != null){
			hide();
			mRootView.removeView(mContentView);
			// Clearing the reference makes the next show pass a null convertView to the adapter.
			mContentView = null;
		}
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only while the content is visible, and it detaches the view rather than
		// just hiding it.
		if(isShown()){
			destory();
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		destory();
		super.onDestroy();
	}

	public interface OnDismissListener{
		public void onDismiss(SimpleViewActivityPlugin plugin);
	}
}
