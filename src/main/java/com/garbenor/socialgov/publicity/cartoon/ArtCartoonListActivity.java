/*
 * List of cartoon items loaded through the "/notice/app/list" endpoint and optionally narrowed by
 * a "type" from the intent. It adds search and time filters through a plugin. A tap opens
 * ArtCartoonDetailActivity with the tapped item. When a "/notice/op/read" event ends, the list
 * reloads so read counts stay current.
 */
package com.garbenor.socialgov.publicity.cartoon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

import java.util.HashMap;

public class ArtCartoonListActivity extends ListItemActivity<InfoItemListActivity.InfoItem> {
	protected String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so it is already set whenever onBuildHttpValues is called for
		// a load.
		mType = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		String eventCode = getLoadEventCode();
		// The runner is registered under the same code the base class loads with and builds items
		// of getItemClass.
		mEventManager.registerEventRunner(eventCode, new SimpleGetListRunner(eventCode, getItemClass()).useParamSetValue(true));
		setNoResultTextId(R.string.tlib_no_data);
		registerPlugin(new NoCompanyFilterItemCreatorActivityPlugin());
		registerActivityEventHandlerEx("/notice/op/read", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				// Reloads the list after a read event ends, success or not.
				startRefresh();
			}
		});
	}

	@Override
	protected SetBaseAdapter<InfoItemListActivity.InfoItem> onCreateSetAdapter() {
		return new CartoonListAdapter();
	}

	@Override
	public void onBuildHttpValues(HashMap<String, String> map) {
		// Without a type, no filter is sent and all items load.
		if (mType != null && map != null) {
			map.put("type", mType);
		}
		super.onBuildHttpValues(map);
	}

	@Override
	protected String getAddAdapterText() {
		// Null here, so the list has no add entry text.
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/notice/app/list";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if (item instanceof InfoItemListActivity.InfoItem) {
			InfoItemListActivity.InfoItem mInfoItem = (InfoItemListActivity.InfoItem) item;
			Bundle bundle = new Bundle();
			// These keys are the ones ArtCartoonDetailActivity reads for its item and its title.
			bundle.putSerializable("extra_save_params", mInfoItem);
			bundle.putString("title", mInfoItem.title);
			SystemUtils.launchActivity(this, ArtCartoonDetailActivity.class, bundle);
		}
	}
}
