/*
 * Lists patrol records from "/element/record/list" and opens PatrolDetailsActivity for a chosen
 * record. A create menu is shown only when a response names a "create" page button. Choosing the
 * menu opens ReportTypeListActivity with SOURCE_LIST, which leads to the patrol fill form. Record
 * edit events reload this list through the pull-to-refresh plugin. The title comes from the
 * "title" extra or a default string.
 */
package com.garbenor.socialgov.patriotic.patrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.menu.ExpendMenuPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.object.ReportTypeListActivity;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.utils.BundleBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolListActivity extends ListItemActivity<PatrolInfo> implements ExpendMenuView.OnMenuClickedListener{

	/**
	 * Stays null until a "create" button is first seen; initMenuPlugin creates it lazily.
	 */
	ExpendMenuPlugin menuPlugin;
	/**
	 * Builds the menu on the first call; later calls show the existing menu again.
	 */
	public void initMenuPlugin() {
		if (menuPlugin == null) {
			menuPlugin = new ExpendMenuPlugin();
	        registerPlugin(menuPlugin);
	        menuPlugin.getMenuView().setOnMenuClickedListener(this);
		}
        menuPlugin.getMenuButton().setVisibility(View.VISIBLE);
	}
	@Override
	protected Class<?> getDetailActivityClass() {
		return PatrolDetailsActivity.class;
	}
	@Override
	public void onMenuClicked(ExpendMenuView menuView, ExpendMenuView.Menu item) {
		// The clicked item is not checked, so every menu entry opens the report type list.
		LayoutInflaterUtils.launchActivity(PatrolListActivity.this,ReportTypeListActivity.class,
                 new BundleBuilder()
                 .putString(ReportTypeListActivity.LAUNCH_SOURCE, ReportTypeListActivity.SOURCE_LIST)
                 .build());
	}
	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/element/record/list";
	}

	@Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        JSONObject jsonObject = event.findReturnParam(JSONObject.class);
        // A response without a JSON object leaves the menu as it was.
        if (jsonObject == null) {
            return;
        }
        // The create menu is shown only when the server offers a "create" page button
        if(jsonObject.has("page_buttons")) {
            try {
                JSONArray buttons = jsonObject.getJSONArray("page_buttons");

                // Each button before "create" hides an existing menu button, then "create" shows
                // it and stops the loop. If no button is "create", a menu shown earlier ends up
                // hidden. For example, [edit, create] hides and then shows it, while [edit] hides
                // it. A missing or empty array changes nothing.
                for(int i=0;i<buttons.length();i++) {
                    JSONObject obj =  buttons.getJSONObject(i);
                    if(obj.has("name") && "create".equals(obj.optString("name"))) {
                        initMenuPlugin();
                        break;
                    }else if(menuPlugin!=null){
                    	menuPlugin.getMenuButton().setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // A malformed button entry is logged, and the menu keeps whatever visibility the
                // loop had set so far.
                e.printStackTrace();
            }
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the filter items for this list.
        registerPlugin(new PatrolListFilterItemCreatorPlugin());
        String loadCode = getLoadEventCode();
        getTabButtonAdapter().clear();
        mEventManager.registerEventRunner(loadCode,
                new SimpleGetListRunner(loadCode,getItemClass()).useParamSetValue(true));
        setNoResultTextId(R.string.case_no_data);
        // Record edit events trigger a pull-to-refresh reload of this list.
        registerActivityEventHandlerEx("/element/record/edit",new RefreshActivityEventHandler(mPullToRefreshPlugin));
    }
    
    @Override
    protected SetBaseAdapter<PatrolInfo> onCreateSetAdapter() {
        return new PatrolInfoAdapter(true);
    }
    
    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the default string resource.
        if (TextUtils.isEmpty(title)) {
            ba.mTitleTextStringId = R.string.patriotic_supervision_management;
        } else {
            ba.mTitleText = title;
        }
        ba.mAddBackButton = true;

    }
}
