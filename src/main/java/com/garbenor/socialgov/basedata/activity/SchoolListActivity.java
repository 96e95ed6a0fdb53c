/*
 * Lists schools loaded through the "basicData/school/index" event, with adding, opening, filtering
 * and refreshing arranged as in the non-public organisation list. onCreate registers the loading
 * runner, an add menu when configuration allows it, and refresh handlers for school edit and
 * delete events. onItemClick opens DetailActivity with the school's id and its save and delete
 * endpoints. The filter plugin pairs two choosers backed by "basicData/school/list" with a keyword
 * search and a free-text department filter. InnterAdapter and ViewHoler bind each School row.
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
import com.garbenor.socialgov.basedata.modle.School;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.InputFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SchoolListActivity extends ListItemActivity<School>{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This code must match onGetLoadEventCode, because the list loads through whatever runner
		// is registered under it.
		AndroidEventManager.getInstance().registerEventRunner("basicData/school/index", new SimpleGetListRunner("basicData/school/index", School.class));
		// The cast expects a BaseDataFunctionConfiguration from the "basedata" function and throws
		// ClassCastException on any other type.
		BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration) WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
		// The school add menu is gated by the same can_com_add check as the non-public list.
		if(config.can_com_add()){
			ExpendMenuActivityPlugin plugin = new ExpendMenuActivityPlugin();
			registerPlugin(plugin);
			plugin.addDefault().setOnMenuClickedListener(new ExpendMenuView.OnMenuClickedListener() {
				@Override
				public void onMenuClicked(ExpendMenuView view, ExpendMenuView.Menu menu) {
					Bundle bundle = new Bundle();
					// The "url" and "submiturl" values here are repeated in onItemClick; the two
					// places must change together.
					bundle.putString("url","http_custom_filed_school");
					bundle.putString("submiturl", "basicData/school/edit");
					SystemUtils.launchActivity(SchoolListActivity.this, WriteFillActivity.class, bundle);
				}
			});
		}
		// Subscribes to school edit and delete events so that the handlers below can reload the
		// list when either ends.
		addAndManageEventListener("basicData/school/edit");
		addAndManageEventListener("basicData/school/delete");
		
		registerActivityEventHandler("basicData/school/edit", new ActivityEventHandler() {

			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
		registerActivityEventHandler("basicData/school/delete", new ActivityEventHandler() {
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				startRefresh();
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// Sets the screen title.
		baseAttribute.mTitleTextStringId = R.string.basedata_school_orgnization;
	}
	
	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new InnterAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		super.onItemClick(parent, itemObject, view);
		School np = (School)itemObject;
		// DetailActivity receives the form key, the save and delete endpoints, and the school id
		// as an HTTP value.
		SystemUtils.launchActivity(this, DetailActivity.class,new BundleBuilder()
		.putString("url","http_custom_filed_school")
		.putString("submiturl", "basicData/school/edit")
		.putString("deleteurl", "basicData/school/delete")
		.putHttpValue("id", np.getId())
		.build());
	}

	@Override
	protected String getAddAdapterText() {
		// null is returned here; new schools are added through the expand menu.
		return null;
	}
	
	/**
	 * Builds the school filter panel: keyword search, two choosers and a free-text department
	 * field.
	 */
	public static class InnerFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin{

		@Override
		public void onCreateFilterItems(BaseActivity activity,
				List<FilterItem> list) {
			// The hint says the keyword matches the school name or the principal's contact phone.
			list.add(new SearchFilterItem2("key","可搜索学校名称、校长联系电话"));
			// In the three-argument setChoose, the bundle points MySimpleMultiLevelChooseActivity
			// at "basicData/school/list" and the "sc_type" key of its response. With no
			// request-type flag set, the chooser registers its default runner.
			list.add(new SimpleChooseFilterItem("sc_type","办学类型"){
				@Override
				public SimpleChooseFilterItem setChoose(String pKeyPrefix,
						Class<? extends BaseUser> pClass,DataContext pChoosed){
					Bundle b = SimpleChoosePlugin.buildChooseBundle(pKeyPrefix, pClass, pChoosed);
					b.putString("httpurl","basicData/school/list");
					b.putString("resultkey", "sc_type");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(b);
					return this;
				};
				
			}.setChoose("com/classes"));
			// Same chooser setup, reading options from the "sc_classic" key of the same response.
			list.add(new SimpleChooseFilterItem("sc_classic","学校性质"){
				@Override
				public SimpleChooseFilterItem setChoose(String pKeyPrefix,
						Class<? extends BaseUser> pClass,DataContext pChoosed){
					Bundle b = SimpleChoosePlugin.buildChooseBundle(pKeyPrefix, pClass, pChoosed);
					b.putString("httpurl","basicData/school/list");
					b.putString("resultkey", "sc_classic");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(b);
					return this;
				};
			}.setChoose("com/types"));
			// Free-text filter on the supervising department.
			list.add(new InputFilterItem("dept_name", "所属主管部门"));
		}
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "basicData/school/index";
	}
	
	/**
	 * Inflates basedata_adapter_school only when no recycled view is given, then binds the school
	 * at each position.
	 */
	private static class InnterAdapter extends SetBaseAdapter<School>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHoler.class, convertView, parent.getContext(), R.layout.basedata_adapter_school);
			// Works only if buildConvertView put a ViewHoler in the view's tag.
			ViewHoler holer = (ViewHoler) convertView.getTag();
			holer.update((School) getItem(position));
			return convertView;
		}
	}
	
	/**
	 * Each field is injected from the view id in its annotation; a missing id in
	 * basedata_adapter_school leaves the field null.
	 */
	private static class ViewHoler {
		@ViewInject(idString="comname")
		TextView comname;
		@ViewInject(idString="number")
		TextView number;
		@ViewInject(idString="type")
		TextView type;
		@ViewInject(idString="name")
		TextView name;
		@ViewInject(idString="address")
		TextView address;
		
		public void update(School np){
			// Views are mapped by id, not by field name: comname shows sc_dept, number shows
			// sc_student_num, and name shows the principal's name.
			comname.setText(np.sc_dept);
			number.setText(np.sc_student_num);
			type.setText(np.sc_type);
			name.setText(np.info_principal_name);
			address.setText(np.address);
		}
		
	}

	
}
