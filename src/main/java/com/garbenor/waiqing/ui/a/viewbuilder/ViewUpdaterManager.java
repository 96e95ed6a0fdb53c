/*
 * Builds and refreshes an adapter row from an ordered list of ViewUpdaters. getView builds the row
 * only when no recycled view is given, adding each updater's view to a container. It then always
 * calls updateView, which hands each updater the child at the same index. The current adapter,
 * position, item and container are kept in fields that updaters read back through the getters
 * during their callbacks, so those values are meaningful only inside createView or updateView. A
 * ViewParentProvider, when set, supplies the container and the per-child layout params; otherwise
 * a vertical LinearLayout with full-width children is used.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garbenor.waiqing.function.FunctionManager;

import java.util.List;

public class ViewUpdaterManager {
	
	private List<ViewUpdater> mViewUpdaters;
	
	private int mPosition;
	private Object mItem;
	private BaseAdapter mAdapter;
	private ViewGroup mViewParent;
	private ViewParentProvider mViewParentProvider;
	
	public ViewUpdaterManager(List<ViewUpdater> viewUpdaters){
		mViewUpdaters = viewUpdaters;
	}
	
	public ViewUpdaterManager setViewParentProvider(ViewParentProvider provider){
		mViewParentProvider = provider;
		return this;
	}

	/**
	 * Appends the updaters from each ViewUpdaterPlugin registered for funId, in the order
	 * returned, and skips plugins that return null.
	 */
	public static void callViewUpdaterPlugin(List<ViewUpdater> viewUpdaters,String funId){
		List<ViewUpdaterPlugin> lvuc = FunctionManager.getFunIdPlugins(funId,ViewUpdaterPlugin.class);
		for(ViewUpdaterPlugin c : lvuc){
			List<ViewUpdater> tvuc = c.onCreateViewUpdaters(funId);
			if(tvuc != null){
				viewUpdaters.addAll(tvuc);
			}
		}
	}
	
	public View getView(BaseAdapter adapter,int position, View convertView, ViewGroup parent){
		Object item = adapter.getItem(position);
		if(convertView == null){
			convertView = createView(adapter, position, item, parent);
		}
		updateView(adapter, position, item, (ViewGroup) convertView);
		return convertView;
	}
	
	View createView(BaseAdapter adapter,int position, Object item, ViewGroup parent){
		mPosition = position;
		mAdapter = adapter;
		mItem = item;
		ViewGroup viewParent;
		if(mViewParentProvider == null){
			LinearLayout llvMain = new LinearLayout(parent.getContext());
			llvMain.setOrientation(LinearLayout.VERTICAL);
			viewParent = llvMain;
		}else{
			viewParent = mViewParentProvider.onCreateViewGroup(parent);
		}
		mViewParent = viewParent;
		for(ViewUpdater vu : mViewUpdaters){
			ViewGroup.LayoutParams lp;
			if(mViewParentProvider == null){
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				lp = mViewParentProvider.onCreateLayoutParams(this,vu);
			}
			View view = vu.onCreateView(this);
			// Each updater must leave exactly one child in the container, either by returning an
			// unattached view or by inflating into it, because updateView pairs updaters with
			// children by index.
			if(view != null && view.getParent() == null){
				viewParent.addView(view, lp);
			}
		}
		return viewParent;
	}
	
	void updateView(BaseAdapter adapter,int position, Object item, ViewGroup viewParent){
		mPosition = position;
		mAdapter = adapter;
		mItem = item;
		mViewParent = viewParent;
		int index = 0;
		for(ViewUpdater vu : mViewUpdaters){
			// The i-th updater gets child i, so a separator listed second receives child 1.
			vu.onUpdateView(this, mViewParent.getChildAt(index));
			++index;
		}
	}
	
	public int getPosition(){
		return mPosition;
	}
	
	/**
	 * The item of the row, as the type the caller reads it as.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getItem(){
		return (T) mItem;
	}
	
	public BaseAdapter getAdapter(){
		return mAdapter;
	}
	
	public ViewGroup getViewParent(){
		return mViewParent;
	}
	
	/**
	 * Works only after createView or updateView has set the container; before that the field is
	 * null and this throws.
	 */
	public Context getContext(){
		return mViewParent.getContext();
	}
	
	public View inflate(int resId){
		int oldChildCount = mViewParent.getChildCount();
		LayoutInflater.from(mViewParent.getContext()).inflate(resId, mViewParent);
		if(mViewParent.getChildCount() - oldChildCount != 1){
			// Inflating into the container attaches the result directly; a layout that adds
			// several children (for example a merge root) or none at all throws here.
			throw new IllegalArgumentException("暂不支持merge多个View");
		}
		return mViewParent.getChildAt(mViewParent.getChildCount() - 1);
	}
	
	public static interface ViewParentProvider{
		public ViewGroup onCreateViewGroup(ViewGroup parent);
		
		public ViewGroup.LayoutParams onCreateLayoutParams(ViewUpdaterManager vum,ViewUpdater viewUpdater);
	}
}
