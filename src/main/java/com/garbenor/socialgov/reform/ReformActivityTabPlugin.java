/*
 * Decides whether the main screen shows the reform tab. The flag starts from the value saved in
 * preferences, or false if none is saved, so the tab appears at launch as the last login left it.
 * onLoadTab adds the tab only while the flag is set and keeps the current screen's reload handler.
 * onHttpLogined recomputes the flag from the login response, asks that handler to reload only when
 * the flag turns on, and saves the flag.
 */
package com.garbenor.socialgov.reform;

import com.garbenor.core.Event;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class ReformActivityTabPlugin implements MainActivityTabPlugin,HttpLoginListener{

    private final static String IS_SHOW_REFORM = "is_show_reform";
    private boolean mIsShow = WQSharedPreferenceDefine.getBooleanValue(IS_SHOW_REFORM, false);
    
    private MainActivity.ReloadTabHandler mReloadTabHandler;
    
    @Override
    public MainTabInfo onLoadTab(MainActivity mainActivity) {
        // The handler of the main screen that loads its tabs now (an earlier main screen may be closed).
        mReloadTabHandler = mainActivity.createReloadTabHandler();
        if(mIsShow){
            return new MainTabInfo(ReformWorkActivity.class,
                    WUtils.getString(R.string.reform_development), R.drawable.selector_tab_reform,
                    100);
        }
        return null;
    }

    /**
     * Does nothing until onLoadTab has run once and stored a handler.
     */
    public void requestReloadTab(){
        if(mReloadTabHandler != null){
            mReloadTabHandler.requestReloadTab();
        }
    }

    @Override
    public void onHttpLogined(Event event, JSONObject jobj) {
        // Cleared first, so a null response, or one without a page_tabs object whose reform is
        // true, leaves the tab off for later loads.
        mIsShow = false;
        if(jobj != null){
            JSONObject page_tabs =jobj.optJSONObject("page_tabs");
            if(page_tabs != null && page_tabs.optBoolean("reform")){
                mIsShow = true;
                requestReloadTab();
            }
        }
        // Saved in every case, so the next launch starts from this login's result.
        WQSharedPreferenceDefine.setBooleanValue(IS_SHOW_REFORM, mIsShow);
    }
    
}
