/*
 * Lists service records and reads the permission flags from each successful load. The reply's
 * "btn" array decides whether the add menu shows and whether edit and delete are allowed, and
 * those flags are written into this activity's Intent extras. Opening a detail or the add form
 * copies those extras into the new Intent, which is how the detail screen learns which buttons to
 * offer.
 */
package com.garbenor.party.pservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

import java.util.List;

import org.json.JSONObject;

public class PServiceListActivity extends ListItemActivity<PService> implements ExpendMenuView.OnMenuClickedListener{

	ExpendMenuActivityPlugin menuPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = onGetLoadEventCode();
		// Registered under the same code onGetLoadEventCode returns, so the base list load finds
		// this runner and parses rows into PService.
		mEventManager.registerEventRunner(code, new SimpleGetListRunner(code, PService.class));
		
		menuPlugin = new ExpendMenuActivityPlugin();
		registerPlugin(menuPlugin);
		menuPlugin.addDefault().setOnMenuClickedListener(this);
		// Stays hidden until a load reply lists "add".
		menuPlugin.getExpendMenuView().setVisibility(View.GONE);
		
		registerPlugin(new PServiceFilterItemCreatorPlugin());
		
		RefreshActivityEventHandler eventHander = new RefreshActivityEventHandler(mPullToRefreshPlugin);
		registerActivityEventHandlerEx(Urls.Fill, eventHander);
		// Fill and Delete share one handler, so both events reach the same pull-to-refresh
		// handling.
		registerActivityEventHandlerEx(Urls.Delete, eventHander);
	}

	@Override
	protected SetBaseAdapter<PService> onCreateSetAdapter() {
		return new PServiceAdapter();
	}

	@Override
	public void onMenuClicked(ExpendMenuView emv, ExpendMenuView.Menu menu) {
		Intent intent = new Intent(this, PServiceReportActivity.class);
		// No "data" extra is passed, so the report form starts blank as a new entry.
		intent.putExtras(getIntent());
		startActivity(intent);
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return PServiceDetailActivity.class;
	}
	
	@Override
	protected Intent getDetailActivityIntent(PService item) {
		Intent intent = super.getDetailActivityIntent(item);
		if(intent != null){
			intent.putExtras(getIntent());
			return intent;
		}
		return null;
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if (event.isSuccess()) {
			JSONObject joData = event.findReturnParam(JSONObject.class);
			if (menuPlugin != null) {
				List<String> listE = JsonParseUtils.parseStringArray(joData, "btn");
				// When "btn" is absent, the earlier flags and menu state stay as they were; for
				// example, ["add","delete"] sets edit to false, delete to true and shows the menu.
				if(listE != null){
					Utils.setListEdit(this, listE.contains("edit"));
					Utils.setListDeleted(this, listE.contains("delete"));
					menuPlugin.getExpendMenuView().setVisibility(listE.contains("add") ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	@Override
	public String onGetLoadEventCode() {
		return Urls.List;
	}

}
