/*
 * Base class for filter-screen styles: it adds the find button to a list screen, chooses how the
 * filter screen opens, and offers hooks that subclasses override to build item views and the find
 * screen. onBuildFindActivityShower tries FindActivityShowerCreator plugins first, then a
 * FindActivityParent host, and otherwise uses Find3ActivityShower. Resetting and confirming
 * filters go through the FindSourceInterface set by setFindSourceInterface, and do nothing without
 * one.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseScreen;
import com.garbenor.core.Creator;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.activity.fun.FindActivityParent;
import com.garbenor.waiqing.activity.fun.FindActivityShower;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.activity.fun.FindReceiver;
import com.garbenor.waiqing.activity.fun.FindSourceInterface;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.ViewHideable;

import java.util.List;

public abstract class FindStyle {

	/**
	 * Name under which a screen can register a Creator that supplies its own find button view.
	 */
	public static final String BaseScreenFindButtonCreatorName = "FindButton";
	
	private FindSourceInterface mSource;
	
	public void setFindSourceInterface(FindSourceInterface s){
		mSource = s;
	}
	
	public FindSourceInterface getFindSourceInterface(){
		return mSource;
	}
	
	private ViewHideable mFindButtonHideable;
	
	/**
	 * Must run before hideListActivityFindButton or showListActivityFindButton, which use the
	 * ViewHideable created here.
	 */
	public final void addListActivityFindButton(BaseScreen screen,FindActivityShower shower){
		View view;
		Creator creator = screen.getInterfaceHelper().getInterface(Creator.class, BaseScreenFindButtonCreatorName);
    	if(creator != null){
    		// A registered creator wins over the default title button; its result is cast to View.
    		view = (View)creator.createObject(null);
    	}else{
    		view = onAddListActivityFindButton(screen, shower);
    	}
    	mFindButtonHideable = new ViewHideable(view);

    	// With a null shower the button gets no click listener.
    	setFindButtonClickListener(view, shower);
	}
	
	protected View onAddListActivityFindButton(BaseScreen screen,FindActivityShower shower){
		return screen.addImageButtonInTitleRight(R.drawable.title_filter);
	}
	
	public interface FindActivityShowerCreator extends ActivityBasePlugin{
		FindActivityShower onCreateFindActivityShower();
	}
	
	public final FindActivityShower2 getFindActivityShower(BaseActivity activity){
		FindActivityShower2 shower = onBuildFindActivityShower(activity);
		return shower;
	}
	
	protected FindActivityShower2 onBuildFindActivityShower(final BaseActivity listActivity){
		// The first plugin returning a non-null shower wins and is wrapped to fit
		// FindActivityShower2.
		for(FindActivityShowerCreator creator : listActivity.getPlugins(FindActivityShowerCreator.class)){
			FindActivityShower shower = creator.onCreateFindActivityShower();
			if(shower != null){
				return new FindActivityShower2Compat(shower);
			}
		}
		// Inside a FindActivityParent host both forms ignore the receiver and call
		// Find2Activity.show.
		if(listActivity.getParent() != null && listActivity.getParent() instanceof FindActivityParent){
			return new FindActivityShower2(){

				@Override
				public void showFindActivity(Bundle bundle) {
					Find2Activity.show(listActivity, bundle);
				}

				@Override
				public void showFindActivity(FindReceiver fr, Bundle bundle) {
					Find2Activity.show(listActivity, bundle);
				}
			};
		}
		// Default: the sliding-menu find screen launched for a result.
		return new Find3Activity.Find3ActivityShower(listActivity);
	}
	
	public abstract void onInitBaseAttribute(BaseActivity.BaseAttribute ba);
	
	public void onInitSlidingMenu(SlidingMenu sm){
	}

	public void hideListActivityFindButton(){
		mFindButtonHideable.setIsShow(false);
	}
	
	public void showListActivityFindButton(){
		mFindButtonHideable.setIsShow(true);
	}
	
	/**
	 * @param view
	 * @param shower <b>可能为null</b>
	 */
	public void setFindButtonClickListener(View view,final FindActivityShower shower){
		// The R.id.view tag marks a button already wired, so a second call keeps the first shower.
		if(shower != null && view.getTag(R.id.view) == null){
			view.setTag(R.id.view,shower);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shower.showFindActivity(null);
				}
			});
		}
	}
	
	/////////////////////////////////subclass can override /////////////////////////////////
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildChooseItem(FilterItem fi,InfoItemAdapter infoadapter,InfoItemAdapter.InfoItem ii,final List<InfoItemAdapter.InfoItem> list){
		return false;
	}
	
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildTimeItem(FilterItem fi,InfoItemAdapter infoadapter){
		return false;
	}
	
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildMultiItem(FilterItem fi,InfoItemAdapter infoadapter,final List<InfoItemAdapter.InfoItem> list){
		return false;
	}
	
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildInputItem(FilterItem fi,InfoItemAdapter infoadapter){
		return false;
	}
	
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildInputRangeItem(FilterItem fi,InfoItemAdapter infoadapter){
		return false;
	}
	
	/**
	 * 返回false代表不处理
	 */
	public boolean onBuildStaffItem(FilterItem fi,InfoItemAdapter infoadapter){
		return false;
	}
	
	/**
	 * Uses the filter info colour and a view provider supplied by the subclass for this item.
	 */
	public InfoItemAdapter createInfoItemAdapter(BaseActivity list,FilterItem fi){
		InfoItemAdapter itemadapter = new InfoItemAdapter();
		itemadapter.setDefaultInfoColorResId(R.color.filter_info_item_info);
		itemadapter.setDefaultViewProvider(onCreateItemViewProvider(list,fi));
		
    	return itemadapter;
    }
	
	protected abstract InfoItemAdapter.FillItemViewProvider onCreateItemViewProvider(BaseActivity list,FilterItem fi);
	
	public abstract BaseAdapter onCreateHeadAdapter(InfoItemAdapter infoadapter,BaseActivity list,FilterItem fi);
	
	public abstract void onFindActivityCreate(PullToRefreshActivity pa,SlidingMenu sm,Bitmap bmp);
	
	/**
	 * Clears the data of every filter item the source returns.
	 */
	protected void resetFilterDatas(){
		if(mSource != null){
			List<FilterItem> listFilterItem = mSource.getAllFilterItems();
			for(FilterItem fi : listFilterItem){
				fi.clearFilterData();
			}
		}
    }
    
    //确定按钮
    protected void chooseSure(){
    	if(mSource != null){
			mSource.findFinish();
    	}
    }
    
    /**
     * Stored flags only; their readers decide how they are used.
     */
    private boolean mIsUseSettings;
    private boolean mIsUseCustomFields;
    
    public void setIsUseSettings(boolean b){
    	mIsUseSettings = b;
    }
    
    public void setIsUseCustomFields(boolean b){
    	mIsUseCustomFields = b;
    }
    
    public boolean isUseSettings(){
    	return mIsUseSettings;
    }
    
    public boolean isUseCustomFields(){
    	return mIsUseCustomFields;
    }
    
    /**
     * Default false; when true, Find3ActivityShower saves a screenshot of the top activity for the
     * find screen's background.
     */
    public boolean needListActivityBg(){
    	return false;
    }
}
