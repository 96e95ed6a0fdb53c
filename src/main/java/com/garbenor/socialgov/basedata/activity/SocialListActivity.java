/*
 * Shows a refreshable list of social organizations loaded through the "basicData/social/index"
 * event, with a filter plugin offering keyword search and an organization-type chooser. When the
 * basedata function configuration allows adding, a menu button opens WriteFillActivity with the
 * custom-field and submit codes. Tapping a row opens DetailActivity with those codes plus a delete
 * code and the row's id. The screen listens for the edit and delete events and calls startRefresh
 * when either ends, so the list is reloaded after any change.
 */
package com.garbenor.socialgov.basedata.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.socialgov.basedata.modle.Social;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SocialListActivity extends ListItemActivity<Social>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered under the same code that onGetLoadEventCode returns, so the base list's load
		// event is served by this runner, which parses its results into Social objects.
		AndroidEventManager.getInstance().registerEventRunner("basicData/social/index",new SimpleGetListRunner("basicData/social/index",Social.class));
		// The cast assumes the "basedata" function's configuration is a
		// BaseDataFunctionConfiguration; any other type throws ClassCastException here.
		if(((BaseDataFunctionConfiguration)WQApplication.getFunctionInfo("basedata").getFunctionConfiguration()).can_com_add()){
			ExpendMenuActivityPlugin plugin=new ExpendMenuActivityPlugin();
			this.registerPlugin(plugin);
			plugin.addDefault().setOnMenuClickedListener(new ExpendMenuView.OnMenuClickedListener() {
				
				@Override
				public void onMenuClicked(ExpendMenuView view, ExpendMenuView.Menu menu) {
					Bundle b=new Bundle();
					// WriteFillActivity reads "url" as its custom-field event code and "submiturl"
					// as its fill event code; no "deleteurl" is given, so its loadDeleteUrl
					// returns null on this path.
					b.putString("url", "http_custom_filed_social");
					b.putString("submiturl",  "basicData/social/edit");
					SystemUtils.launchActivity(SocialListActivity.this, WriteFillActivity.class, b);
					
				}
			});
		}
		// Both codes are listened for so that the handlers registered below are told when an edit
		// or delete event ends.
		this.addAndManageEventListener("basicData/social/edit");
		this.addAndManageEventListener("basicData/social/delete");
		registerActivityEventHandler("basicData/social/edit",  new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				// Reloading goes through the load code "basicData/social/index", so the list
				// reflects the saved change.
				SocialListActivity.this.startRefresh();
				
			}
		});
		registerActivityEventHandler("basicData/social/delete",  new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				SocialListActivity.this.startRefresh();
				
			}
		});
		
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId=R.string.basedata_society_orgnization;
	}
	@Override
	public String onGetLoadEventCode() {
		// Must stay equal to the runner code registered in onCreate, or the load has no runner.
		return "basicData/social/index";
	}

	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new InnterAdapter();
	}
	public static class InnerFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin{

		@Override
		public void onCreateFilterItems(BaseActivity activity,
				List<FilterItem> outList) {
			outList.add(new SearchFilterItem2("key", "可搜索社会组织名称、法定代表人姓名"));
			// The anonymous subclass overrides the three-argument setChoose to build the standard
			// choose bundle, point it at "basicData/social/list" with result key "social_type",
			// and launch MySimpleMultiLevelChooseActivity; setChoose("com/classes") is called on
			// the new item before it is added.
			outList.add(new SimpleChooseFilterItem("social_type","社会组织类型") {
				@Override
				public SimpleChooseFilterItem setChoose(String id,
						Class<? extends BaseUser> clazz, DataContext dc) {
					Bundle b=SimpleChoosePlugin.buildChooseBundle(id, clazz, dc);
					b.putString("httpurl", "basicData/social/list");
					b.putString("resultkey", "social_type");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(b);
					return this;
				}
			}.setChoose("com/classes"));
		}
	}
	private static class InnterAdapter extends SetBaseAdapter<Social>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast on the next line relies on the view's tag being a ViewHoler built for the
			// basedata_adapter_social layout.
			convertView=buildConvertView(ViewHoler.class, convertView, parent.getContext(), R.layout.basedata_adapter_social);
			ViewHoler vhoHoler=(ViewHoler) convertView.getTag();
			vhoHoler.update((Social) getItem(position));
			return convertView;
		}
	
	}
	/**
	 * Each field is injected from the view whose id string matches its annotation; update copies
	 * five Social values into those views.
	 */
	private static class ViewHoler{
		@ViewInject(idString="comname")
		TextView comname;
		@ViewInject(idString="type")
		TextView type;
		@ViewInject(idString="name")
		TextView name;
		@ViewInject(idString="address")
		TextView address;
		@ViewInject(idString="code")
		TextView code;
		public void update(Social s){
			comname.setText(s.social_organizations_name);
			type.setText(s.social_type);
			name.setText(s.info_legal_represent_name);
			address.setText(s.address);
			code.setText(s.social_code);
		}
		
	}
	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Unlike the add path, this bundle also carries the delete code and the row's id as an
		// http value; the cast assumes every list item is a Social.
		SystemUtils.launchActivity(this, DetailActivity.class, new BundleBuilder().putString("url", "http_custom_filed_social").
				putString("submiturl", "basicData/social/edit").putString("deleteurl", "basicData/social/delete").
				putHttpValue("id", ((Social)item).getId()).build());
	}
}
