/*
 * Paged list of help records shown inside FindActivityGroup, with filter items supplied by
 * HelpFilterItemCreatorPlugin. Each list refresh reads a "btn" array that sets the edit and delete
 * flags stored through Utils and shows or hides the add menu. Add and delete events reload the
 * list. The report and detail screens get this activity's intent extras, so values such as
 * module_id travel with them.
 */
package com.garbenor.socialgov.reform.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.party.pservice.Utils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

import java.util.List;

import org.json.JSONObject;

public class HelpListActivity extends ListItemActivity<Help> implements ExpendMenuView.OnMenuClickedListener{

	ExpendMenuActivityPlugin menuPlugin;
	
	/**
	 * Starts FindActivityGroup hosting this class. The title is put first, so a passed bundle that
	 * also holds "title" replaces it. module_id is sent both as an HTTP map value and as a plain
	 * extra.
	 */
	public static void launch(Context context,String url, String title, Bundle... bundles) {
		Intent intent = new Intent(context, FindActivityGroup.class);
		intent.putExtra("title", title);
		for(Bundle bundle : bundles)
			intent.putExtras(bundle);
		intent.putExtras(FindActivityGroup.buildBundle(HelpListActivity.class));
		SystemUtils.addPluginClassName(intent, HelpFilterItemCreatorPlugin.class);
		ActivityValueTransfer.addHttpMapValue(intent, "module_id", url);
		intent.putExtra("module_id", url);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String events = onGetLoadEventCode();
		// The list runner is registered under the same code that onGetLoadEventCode returns, and
		// parses entries as Help.
		mEventManager.registerEventRunner(events, new SimpleGetListRunner(events, Help.class));
		menuPlugin = new ExpendMenuActivityPlugin();
		registerPlugin(menuPlugin);
		menuPlugin.addDefault().setOnMenuClickedListener(this);
		// The add menu starts hidden and is shown only when a refresh response lists "add".
		menuPlugin.getExpendMenuView().setVisibility(View.GONE);
		registerPlugin(new HelpFilterItemCreatorPlugin());
		RefreshActivityEventHandler refreshHandler = new RefreshActivityEventHandler(mPullToRefreshPlugin);
		// One handler reloads the list after either an add or a delete.
		registerActivityEventHandlerEx("/notice/helpVisit/add", refreshHandler);
		registerActivityEventHandlerEx("/notice/helpVisit/del", refreshHandler);
	}
	
	@Override
	protected SetBaseAdapter<Help> onCreateSetAdapter() {
		return new HelpAdapter();
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView view, ExpendMenuView.Menu menu) {
		Intent intent = new Intent(this, HelpReportActivity.class);
		// Forwards this screen's extras, such as module_id, to the report screen.
		intent.putExtras(getIntent());
		startActivity(intent);
	}
	
	@Override
	protected Class<?> getDetailActivityClass() {
		return HelpDetailActivity.class;
	}
	@Override
	protected Intent getDetailActivityIntent(Help item) {
		Intent intent = super.getDetailActivityIntent(item);
		if(intent != null){
			// Adds this screen's extras to the detail intent; when the base class returns no
			// intent, null is returned.
			intent.putExtras(getIntent());
			return intent;
		}
		return null;
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "/notice/helpVisit/list";
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			JSONObject jo = event.findReturnParam(JSONObject.class);
			if(menuPlugin != null){
				// For btn ["edit","add"], edit is allowed, delete is not and the add menu is
				// visible. If the array is missing, the parsed list is null and the earlier flags
				// and menu state stay as they were.
				List<String> btnList = JsonParseUtils.parseStringArray(jo, "btn");
				if(btnList != null){
					Utils.setListEdit(this, btnList.contains("edit"));
					Utils.setListDeleted(this, btnList.contains("delete"));
					menuPlugin.getExpendMenuView().setVisibility(btnList.contains("add") ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

}
