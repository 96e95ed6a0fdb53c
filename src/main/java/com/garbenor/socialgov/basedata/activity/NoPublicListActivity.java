/*
 * Lists non-public organisations loaded through the "basicData/nonPublic/index" event and lets the
 * user open, add and filter them. onCreate registers the loading runner, an optional add menu, and
 * handlers that refresh the list after edit and delete events. onItemClick opens a detail screen
 * for the tapped record's id. The nested filter plugin builds a search, two chooser filters and a
 * yes/no filter; the chooser filters launch MySimpleMultiLevelChooseActivity. InnterAdapter and
 * ViewHoler bind each NoPublic row.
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
import com.garbenor.socialgov.basedata.modle.NoPublic;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class NoPublicListActivity extends ListItemActivity<NoPublic>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the shared event manager under the same code that onGetLoadEventCode
		// returns, so the two strings must stay equal for the list to load.
		AndroidEventManager.getInstance().registerEventRunner("basicData/nonPublic/index", new SimpleGetListRunner("basicData/nonPublic/index", NoPublic.class));
		// The cast assumes the "basedata" function carries a BaseDataFunctionConfiguration; any
		// other type throws ClassCastException here.
		BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration) WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
		// The add menu is built only when can_com_add is true; otherwise no add entry is shown.
		if(config.can_com_add()){
			ExpendMenuActivityPlugin plugin = new ExpendMenuActivityPlugin();
			registerPlugin(plugin);
			plugin.addDefault().setOnMenuClickedListener(new ExpendMenuView.OnMenuClickedListener() {
				@Override
				public void onMenuClicked(ExpendMenuView view, ExpendMenuView.Menu menu) {
					Bundle bundle = new Bundle();
					// onItemClick passes the same "url" and "submiturl" values to DetailActivity,
					// so a change to one pair belongs in both places.
					bundle.putString("url","http_custom_filed_nopublic");
					bundle.putString("submiturl", "basicData/nonPublic/edit");
					SystemUtils.launchActivity(NoPublicListActivity.this, WriteFillActivity.class, bundle);
				}
			});
		}
		// Listening for edit and delete events lets the two handlers below reload the list when a
		// save or removal event ends.
		addAndManageEventListener("basicData/nonPublic/edit");
		addAndManageEventListener("basicData/nonPublic/delete");
		
		registerActivityEventHandler("basicData/nonPublic/edit", new ActivityEventHandler() {

			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
		registerActivityEventHandler("basicData/nonPublic/delete", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.basedata_unpublic_orgnization;
	}
	
	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		// Rows are drawn by InnterAdapter below.
		return new InnterAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		super.onItemClick(parent, itemObject, view);
		NoPublic np = (NoPublic)itemObject;
		// The detail screen gets the form key, the save and delete endpoints, and the record id as
		// an HTTP value, so it can act on the same record.
		SystemUtils.launchActivity(this, DetailActivity.class,new BundleBuilder()
		.putString("url","http_custom_filed_nopublic")
		.putString("submiturl", "basicData/nonPublic/edit")
		.putString("deleteurl", "basicData/nonPublic/delete")
		.putHttpValue("id", np.getId())
		.build());
	}

	@Override
	protected String getAddAdapterText() {
		// null is returned here; adding goes through the expand menu built in onCreate instead.
		return null;
	}
	
	/**
	 * Builds this list's filter panel from a keyword search, two chooser filters and a yes/no
	 * filter.
	 */
	public static class InnerFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin{

		@Override
		public void onCreateFilterItems(BaseActivity activity,
				List<FilterItem> list) {
			// The hint says the keyword matches unit name, short name, business licence
			// registration number or contact phone.
			list.add(new SearchFilterItem2("key","可搜索单位名称、简称、工商执照注册号、联系电话"));
			// When the overridden three-argument setChoose runs, it sets
			// MySimpleMultiLevelChooseActivity as the launch target and adds the "httpurl" and
			// "resultkey" extras that the chooser's onCreate reads. No request-type flag is put,
			// so the chooser uses its default runner.
			list.add(new SimpleChooseFilterItem("com_classic","单位类别"){
				@Override
				public SimpleChooseFilterItem setChoose(String pKeyPrefix,
						Class<? extends BaseUser> pClass,DataContext pChoosed){
					Bundle b = SimpleChoosePlugin.buildChooseBundle(pKeyPrefix, pClass, pChoosed);
					b.putString("httpurl","basicData/nonPublic/list");
					b.putString("resultkey", "com_classic");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(b);
					return this;
				};
				
			}.setChoose("com/classes"));
			// Same pattern as the class filter, but the chooser takes its options from the
			// "com_type" key of the same list response.
			list.add(new SimpleChooseFilterItem("com_type","单位类型"){
				@Override
				public SimpleChooseFilterItem setChoose(String pKeyPrefix,
						Class<? extends BaseUser> pClass,DataContext pChoosed){
					Bundle b = SimpleChoosePlugin.buildChooseBundle(pKeyPrefix, pClass, pChoosed);
					b.putString("httpurl","basicData/nonPublic/list");
					b.putString("resultkey", "com_type");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(b);
					return this;
				};
			}.setChoose("com/types"));
			// Values "0" and "1" map to the No and Yes labels.
			list.add(new MultiItemFilterItem("is_key_dept","是否重点单位").addInfoItem("0", R.string.no)
					.addInfoItem("1", R.string.yes));
		}
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "basicData/nonPublic/index";
	}
	
	/**
	 * Reuses the row view when it can and binds the item at each position through ViewHoler.
	 */
	private static class InnterAdapter extends SetBaseAdapter<NoPublic>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHoler.class, convertView, parent.getContext(), R.layout.basedata_adapter_nopublic);
			// The cast relies on buildConvertView having stored a ViewHoler as the view's tag.
			ViewHoler holer = (ViewHoler) convertView.getTag();
			holer.update((NoPublic) getItem(position));
			return convertView;
		}
	}
	
	private static class ViewHoler {
		@ViewInject(idString = "comname")
		TextView comname;
		@ViewInject(idString = "number")
		TextView number;
		@ViewInject(idString = "people")
		TextView people;
		@ViewInject(idString = "phone")
		TextView phone;
		@ViewInject(idString = "address")
		TextView address;
		
		public void update(NoPublic np){
			// The number view shows the licence number; people and phone show the legal
			// representative's name and contact phone.
			comname.setText(np.com_name);
			number.setText(np.license_num);
			people.setText(np.info_legal_represent_name);
			phone.setText(np.info_legal_represent_link_phone);
			address.setText(np.address_detail);
		}
		
	}

}
