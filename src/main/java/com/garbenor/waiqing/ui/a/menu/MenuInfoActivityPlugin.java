/*
 * Turns a menu choice into an HTTP parameter and a refresh: it registers with the given shower for
 * selection and visibility events, records the chosen id, and refreshes the activity once the menu
 * closes after a new choice.
 */
package com.garbenor.waiqing.ui.a.menu;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;

import java.util.HashMap;

public class MenuInfoActivityPlugin extends ActivityPlugin<BaseActivity> 
	implements HttpParamActivityPlugin,OnMenuInfoSelectListener,TitleMenuViewShower.MenuViewVisibleListener{

	private TitleMenuViewShower mMenuShower;
	private String mHttpKey;
	
	private String mSelectId;
	private boolean mNeedRefresh;
	
	public MenuInfoActivityPlugin(String httpKey,TitleMenuViewShower menuShower){
		mHttpKey = httpKey;
		mMenuShower = menuShower;
		menuShower.addMenuViewVisibleListener(this);
		menuShower.addOnMenuInfoSelectListener(this);
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> mParam) {
		// Until a choice arrives, the id is seeded from the adapter's selected item; if none
		// exists, the key is still put with a null value.
		if(mSelectId == null){
			MenuInfo info = mMenuShower.getMenuAdapter().getSelectItem();
			if(info != null){
				mSelectId = info.getId();
			}
		}
		mParam.put(mHttpKey, mSelectId);
	}

	@Override
	public void onMenuInfoSelected(MenuInfo info) {
		mSelectId = info.getId();
		mNeedRefresh = true;
	}

	@Override
	public void onMenuViewVisibleChanged(boolean bShow) {
		// The refresh waits for the menu to close, so several picks while it is open trigger one
		// refresh.
		if(bShow == false && mNeedRefresh){
			mNeedRefresh = false;
			if(mActivity instanceof PullToRefreshActivity){
				((PullToRefreshActivity)mActivity).startRefresh();
			}else{
				for(RefreshActivityPlugin plugin : mActivity.getPlugins(RefreshActivityPlugin.class)){
					plugin.onRefresh();
				}
			}
		}
	}

}
