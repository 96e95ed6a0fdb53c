/*
 * Lists report types loaded from "/element/record/type" and, when one is picked, opens a fill
 * screen chosen by the LAUNCH_SOURCE extra in the starting intent. SOURCE_WORK leads to the
 * supervision report form and SOURCE_LIST to the patrol form. Any other or missing value falls
 * back to the superclass's detail screen. Edit events under two codes are handled by the same
 * success handler.
 */
package com.garbenor.socialgov.patriotic.object;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.SucuessFinishActivityEventHandler;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.fill.PatrolFillActivity;
import com.garbenor.socialgov.patriotic.fill.SupervisionReportFillActivity;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

public class ReportTypeListActivity extends ListItemActivity<ReportTypeInfo>{

    /**
     * Intent extra key read by getDetailActivityClass; PatrolListActivity sets it to SOURCE_LIST.
     */
    public static String LAUNCH_SOURCE="launch_source";
    public static String SOURCE_WORK="source_WORK";//表示巡查上报入口
    public static String SOURCE_LIST="source_LIST";//表示巡查列表新建入口
    
    @Override
    protected String getAddAdapterText() {
        return null;
    }

    @Override
    public String onGetLoadEventCode() {
        return "/element/record/type";
    }

    @Override
    protected SetBaseAdapter<ReportTypeInfo> onCreateSetAdapter() {
        return new ReportTypeAdapter();
    }

    @Override
    protected Class<?> getDetailActivityClass() {
        // Each constant is the receiver of equals, so a missing extra (null) matches neither
        // branch and reaches the superclass choice.
        String source = getIntent().getStringExtra(LAUNCH_SOURCE);
        if(SOURCE_WORK.equals(source)){
            return SupervisionReportFillActivity.class;
        }else if(SOURCE_LIST.equals(source)){
            return PatrolFillActivity.class;
        }
        return super.getDetailActivityClass();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loadCode = getLoadEventCode();
        getTabButtonAdapter().clear();
        // The loader is registered under the same code the base list loads with, so the load is
        // answered by a GET-list runner that builds items of the item class.
        mEventManager.registerEventRunner(loadCode,
                new SimpleGetListRunner(loadCode,getItemClass()).useParamSetValue(true));
        // Both the task-acceptance edit code and the record edit code get the same handler.
        registerActivityEventHandlerEx("task/acceptance/edit",new SucuessFinishActivityEventHandler());
        registerActivityEventHandlerEx("/element/record/edit",new SucuessFinishActivityEventHandler());
        setNoResultTextId(R.string.case_no_data);
    }
    
    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.patriotic_patrol_type;
    }
}
