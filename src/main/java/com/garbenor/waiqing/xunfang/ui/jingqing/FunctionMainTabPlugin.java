/*
 * Provides a main tab for the event news screen whose shown state is stored per function id and
 * switched on each login. onLoadTab and onHttpLogined both go through one AsyncLoadMainTabHelpler,
 * which reads and saves that state through the hooks below.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.core.Event;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.activity.main.AsyncLoadMainTabHelpler;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing_xunfang.R;

import org.json.JSONObject;

public class FunctionMainTabPlugin implements MainActivityTabPlugin,HttpLoginListener{
    
    private AsyncLoadMainTabHelpler mLoadHelper; 
    private String mFunId;
    private String mTipItemId;
    public FunctionMainTabPlugin(String fun_id){
        mFunId = fun_id;
        // The TipItem key is unique per function; for example, fun_id 7 gives function_tab_7.
        mTipItemId = "function_tab_" + mFunId;
        mLoadHelper = new FunctionAsyncLoadMainTabHelper();
    }
    
    private class FunctionAsyncLoadMainTabHelper extends AsyncLoadMainTabHelpler{

        @Override
        public Boolean readIsShow() {
            // A stored TipItem means shown; saveIsShow stores it for true and deletes it for
            // false.
            return TipItem.read(mTipItemId) != null;
        }

        @Override
        public void saveIsShow(boolean is_show) {
            if(is_show){
                TipItem.save(mTipItemId);
            }else{
                TipItem.delete(mTipItemId);
            }
        }
        
        @Override
        public MainTabInfo onLoadTab(MainActivity activity) {
            // Registers the tab-load plugin on the main activity each time this tab is built.
            activity.registerPlugin(new JQFunctionConfiguration.JQTabLoadPlugin());
            return new MainTabInfo(JingQingNewsActivity.class, activity.getString(R.string.xunfang_jq_tab), 
                    R.drawable.xunfang_selector_tab_icon_home, 0);
        }
    }

    @Override
    public MainTabInfo onLoadTab(MainActivity activity) {
        return mLoadHelper.loadTab(activity);
    }

    @Override
    public void onHttpLogined(Event event, JSONObject joResponse) {
        // optBoolean gives false when is_alarm_center is absent, so a login response without it
        // reloads the tab with false.
        mLoadHelper.reloadTab(joResponse.optBoolean("is_alarm_center"));
    }

}
