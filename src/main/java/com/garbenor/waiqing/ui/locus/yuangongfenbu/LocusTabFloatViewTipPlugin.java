/*
 * Drives a floating tip bar on a tabbed, paged activity that narrows the location view to chosen
 * users or departments. The chooser result arrives in onActivityResult under this plugin's request
 * code and is stored in selectusers. That triggers reload, which switches to the first page and
 * reloads its RefreshLookSubordinatePlugin instances. Each page ID can register a handler that
 * draws the tip when its page is selected and handles taps. addHttpParams turns the selection into
 * comma-joined staff and department id strings for requests.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.activity.XViewPagerActivityGroup;
import com.garbenor.waiqing.model.BaseUser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocusTabFloatViewTipPlugin extends ActivityPlugin<TitleTabViewPagerActivityGroup>implements View.OnClickListener, BaseLocusTabActivity.BaseLocusTabPageListener{
	
	/**
	 * Requests started with this code have their result picked up in onActivityResult.
	 */
	private final int selectSubordinateCode = 101010;
	
	private BaseSubordinateLocationDataManager manager;
	protected ArrayList<BaseUser> selectusers;
	private HashMap<Integer, ChiledTabFloatViewTipHandler> chiledTabFloatViewTipHandler;
	protected LinearLayout searchtip;
	protected TextView subtip1;
	/**
	 * These defaults can be replaced through setHttpParamsKey.
	 */
	private String HttpParamsUidKey = "uid_str";
	private String HttpParamsDepartmentKey = "dept_str";
	
	protected TextView subtip2;
	protected View divider;
	
	private Integer currentActivityID;

	
	public int getRequestCode() {
		return selectSubordinateCode;
	}
	
	public static abstract class ChiledTabFloatViewTipHandler {
		protected LocusTabFloatViewTipPlugin locusTabFloatViewTip;
		protected void setLocusTabFloatViewTipPlugin(LocusTabFloatViewTipPlugin locusTabFloatViewTip) {
			this.locusTabFloatViewTip = locusTabFloatViewTip;
		};
		public abstract void handleFloatTipWhenPageSelected(Integer pageId, boolean hasselectedusers,
															LinearLayout searchtip, TextView subtip1, View divider, TextView subtip2);
		
		protected void handleViewClick(Activity mActivity, View v) {
			// A tap on subtip2 clears the selection and reloads, so the pages go back to the
			// unfiltered data.
			if (v.getId() == R.id.subtip2) {
				locusTabFloatViewTip.selectusers = null;
				try {
					locusTabFloatViewTip.reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	}
	
	public LocusTabFloatViewTipPlugin(BaseSubordinateLocationDataManager manager) {
		super();
		this.manager = manager;
		chiledTabFloatViewTipHandler = new HashMap<Integer, ChiledTabFloatViewTipHandler>();
	}
	
	public void registerChiledTabFloatViewTipHandler(int pageID, ChiledTabFloatViewTipHandler chiledTabFloatViewTipHandler) {
		this.chiledTabFloatViewTipHandler.put(pageID, chiledTabFloatViewTipHandler);
		chiledTabFloatViewTipHandler.setLocusTabFloatViewTipPlugin(this);
	}
	
	public LocusTabFloatViewTipPlugin setHttpParamsKey(String paramKey, String departKey) {
		this.HttpParamsUidKey = paramKey;
		this.HttpParamsDepartmentKey = departKey;
		return this;
	}

	@Override
	public void onAttachActivity(TitleTabViewPagerActivityGroup activity) {
		super.onAttachActivity(activity);
		mActivity = activity;
		// The bar starts hidden and is slightly translucent; page handlers decide when to show it.
		searchtip = (LinearLayout)activity.findViewById(R.id.searchtip);
		ViewHelper.setAlpha(searchtip, 0.92f);
		subtip1 = (TextView)activity.findViewById(R.id.subtip1);
		divider = activity.findViewById(R.id.divider);
		subtip2 = (TextView)activity.findViewById(R.id.subtip2);
		subtip2.setOnClickListener(this);
		searchtip.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == selectSubordinateCode && resultCode ==  Activity.RESULT_OK){
			// Expects a "result" extra holding a DataContext whose object is an ArrayList of
			// BaseUser.
			selectusers = (ArrayList<BaseUser>) ((DataContext)data.getSerializableExtra("result")).object;
			try {
				reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the private mViewPager field and calls the private getActivity(int) method of
	 * XViewPagerActivityGroup through reflection. It moves to page 0 and reloads every
	 * RefreshLookSubordinatePlugin on that page's activity, whichever page was showing.
	 */
	protected void reload() throws Exception {
		Field f = XViewPagerActivityGroup.class.getDeclaredField("mViewPager");
		f.setAccessible(true);
		ViewPager vp = (ViewPager) f.get(mActivity);
		vp.setCurrentItem(0);
		Method mtd = XViewPagerActivityGroup.class.getDeclaredMethod("getActivity", int.class);
		mtd.setAccessible(true);
		BaseActivity activity = (BaseActivity)mtd.invoke(mActivity, 0);
		for(RefreshLookSubordinatePlugin plugin:activity.getPlugins(RefreshLookSubordinatePlugin.class))
			plugin.reload();
	}
	
	@Override
	public void onClick(View v) {
		ChiledTabFloatViewTipHandler handler = getCurrentActivityFloatViewTipHandler();
		if (handler != null) {
			handler.handleViewClick(mActivity, v);
		}
	}
	
	public boolean hasselectedusers() {
		return selectusers != null;
	}

	@Override
	public void onPageSelected(Integer pageID, int position) {
		currentActivityID = pageID;
		ChiledTabFloatViewTipHandler handler = getCurrentActivityFloatViewTipHandler();
		if (handler != null) {
			handler.handleFloatTipWhenPageSelected(pageID, hasselectedusers(), searchtip, subtip1, divider, subtip2);
		}
	}

	/**
	 * Gives null until onPageSelected has set a page ID, or for pages with no registered handler.
	 */
	protected ChiledTabFloatViewTipHandler getCurrentActivityFloatViewTipHandler() {
		return chiledTabFloatViewTipHandler.get(currentActivityID);
	}

	/**
	 * Falls back to 0 entries when no data manager was given.
	 */
	public int getNumberOfActivity(int pageID) {
		if (manager != null) {
			return manager.getSubordinateLocation(pageID).size();
		}
		return 0;
	}

	public List<LookSubordinatePlugin.SubordinateLocation> getDataOfActivity(int pageID) {
		if (manager != null) {
			return manager.getSubordinateLocation(pageID);
		}
		return null;
	}
	
	/**
	 * Hides the bar in every case.
	 */
	public void checkNeedHide() {
		searchtip.setVisibility(View.GONE);
	}
	
	public void addHttpParams(RequestParams params) {
		// For a selection of department 5 and staff 7 and 9, this sends "7,9" under the uid key
		// and "5" under the department key. A group with no members is still sent as an empty
		// string. A null or empty selection adds nothing.
		if(selectusers != null && selectusers.size() > 0){
			StringBuffer deptstr = new StringBuffer();
			StringBuffer staffstr = new StringBuffer();
			for(BaseUser user : selectusers){
				if(user.isDept()){
					if(deptstr.length() > 0){
						deptstr.append(",");
					}
					deptstr.append(user.getId());
				}else{
					if(staffstr.length() > 0){
						staffstr.append(",");
					}
					staffstr.append(user.getId());
				}
			}
			params.put(HttpParamsUidKey, staffstr.toString());
			params.put(HttpParamsDepartmentKey, deptstr.toString());
		}
	}
	
	public ArrayList<BaseUser> getSelectusers() {
		return selectusers;
	}

	/**
	 * Gives the bar's height only while it is visible, so content below can be offset by it.
	 */
	public int topMargin() {
		return searchtip.getVisibility() == View.VISIBLE ?
				searchtip.getHeight() :
				0;
	}

	@Override
	public void onPageDataChanged(Integer pageId, int position) {
		
	}

}
