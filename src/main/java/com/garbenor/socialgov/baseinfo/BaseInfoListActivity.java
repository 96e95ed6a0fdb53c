/*
 * List screen of InfoItem rows loaded from the notice list path, opened inside FindActivityGroup
 * together with a filter plugin. Every launch overload ends in the one that takes a plugin class.
 * One overload uses the type-based filter plugin; the other puts its type_id argument into
 * "notice_type" and uses the institutions plugin. onCreate registers the list runner and a
 * parameter plugin carrying type_id and type, and tapping a row opens its notice page.
 */
package com.garbenor.socialgov.baseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity.InfoItem;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity.InfoItemAdapter;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;

public class BaseInfoListActivity extends ListItemActivity<InfoItem> {

	public static void launch(Context context,String type, String status, String title, Bundle... bundles) {
		launch(context,type, status, title, BaseInfoFilterItemCreatorActivityPlugin.class, bundles);
	}
	
	/**
	 * Watch the argument order: status becomes the type_id extra, while type_id becomes
	 * notice_type. For example ("5", "2", "3") gives type "5", type_id "2" and notice_type "3".
	 */
	public static void launch(Context context,String type, String status, String type_id, String title) {
    	Bundle bundle = new Bundle();
		bundle.putString("notice_type", type_id);
		launch(context,type, status, title, BaseInfoFilterItemInstitutionsActivityPlugin.class, bundle);
	}
	
	public static void launch(Context context,String type, String status, String title,Class<? extends FilterItemCreatorActivityPlugin> plugin,Bundle...bundles) {
		Intent intent = new Intent(context,FindActivityGroup.class);
		intent.putExtra("title", title);
		// Bundles go in first, so the explicit title is overwritten only if a bundle carries
		// "title", and the type set below always wins.
		for (Bundle bundle : bundles) {
			intent.putExtras(bundle);
		}
		// FindActivityGroup is told to host this class, and the plugin class name is added to the
		// same intent.
		intent.putExtras(FindActivityGroup.buildBundle(BaseInfoListActivity.class));
		SystemUtils.addPluginClassName(intent, plugin);
    	ActivityValueTransfer.addHttpMapValue(intent, "type",type);
    	// type is stored three ways: as an HTTP map value, through addContinueTransValue, and as a
    	// plain extra.
    	ActivityValueTransfer.addContinueTransValue(intent, "type", type);
    	intent.putExtra("type", type);
    	// An empty or null status leaves type_id unset, so onCreate reads null for it.
    	if(!TextUtils.isEmpty(status)){
    		intent.putExtra("type_id", status);
    	}
		context.startActivity(intent);
	}
	
	protected String mType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		String code = getLoadEventCode();
		// The runner is registered under whatever getLoadEventCode returns and parses results into
		// getItemClass() items.
		mEventManager.registerEventRunner(code, new SimpleGetListRunner(code,getItemClass()).useParamSetValue(true));
		setNoResultTextId(R.string.tlib_no_data);
		
		String status = getIntent().getStringExtra("type_id");
    	// status is null here when the launcher passed none.
    	registerPlugin(new SimpleHttpParamActivityPlugin("type_id", status)
    							.addKeyValue("type", mType));
	}
	
    @Override
    protected SetBaseAdapter<InfoItem> onCreateSetAdapter() {
        return new InfoItemAdapter();
    }

	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return Urls.List;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item,View view) {
		super.onItemClick(parent, item, view);
		// Only InfoItem rows open the notice web page.
		if(item instanceof InfoItem){
			SocialUtils.launchNoticeWebActivity(this, (InfoItem)item);
		}
	}

}
