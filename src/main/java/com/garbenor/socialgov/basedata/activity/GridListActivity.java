/*
 * Lists grid staff of one of two kinds, chosen by the "type" extra, with a search box and three
 * choosers as filters. onCreate registers a list runner for the member index endpoint that parses
 * results into Grid. onBuildHttpValues adds the member type to every load. Tapping a row opens
 * DetailActivity read-only for that member.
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
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.modle.Grid;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class GridListActivity extends ListItemActivity<Grid>{

	/**
	 * Only "1" counts as the job grid; "2", any other value or a missing extra selects the other
	 * kind.
	 */
	private boolean isJobGrid(){
		String type = getIntent().getStringExtra("type");
		return "1".equals(type);
	}
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The runner is registered under the same code that onGetLoadEventCode returns, so the
		// load event parses its results into Grid items.
		AndroidEventManager.getInstance().registerEventRunner("basicData/gridMember/index",new SimpleGetListRunner("basicData/gridMember/index", Grid.class));
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = isJobGrid()?R.string.basedata_grid_job:R.string.basedata_grid_major;
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> map) {
		super.onBuildHttpValues(map);
		// Repeats the type rule: "1" when isJobGrid holds, otherwise "2".
		map.put("grid_member_type", isJobGrid()?"1":"2");
	}
	@Override
	protected SetBaseAdapter onCreateSetAdapter() {
		return new InnterAdapter();
	}
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	@Override
	public String onGetLoadEventCode() {
		return "basicData/gridMember/index";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		super.onItemClick(parent, itemObject, view);
		// The cast assumes each clicked row holds a Grid.
		Grid gird = (Grid)itemObject;
		SystemUtils.launchActivity(this, DetailActivity.class, 
				new BundleBuilder()
				.putString("url", "http_custom_filed_grid")
				.putHttpValue("id", gird.getId())
				.putBoolean("edit", false)
				.build());
		
	}
	private static class InnterAdapter extends SetBaseAdapter<Grid>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = buildConvertView(ViewHoler.class, convertView, parent.getContext(), R.layout.basedata_adapter_grid);
			// The tag read here must be a ViewHoler.
			ViewHoler holder = (ViewHoler) convertView.getTag();
			Grid item = (Grid)getItem(position);
			holder.update(item);
			return convertView;
		}
		
	}
	private static class ViewHoler{
		@ViewInject(idString="comname")
		TextView comname;
		@ViewInject(idString="flag")
		TextView flag;
		@ViewInject(idString="gird")
		TextView gird;
		@ViewInject(idString="cellphone")
		TextView cellphone;
		@ViewInject(idString="organize")
		TextView organize;
		public void update(Grid grid){
			comname.setText(grid.name);
			// The manager flag shows only when is_manager() is true.
			flag.setVisibility(grid.is_manager()?View.VISIBLE:View.GONE);
			gird.setText(grid.grid_info);
			cellphone.setText(grid.phone);
			organize.setText(grid.dept_id);
		}
	}
	//筛选实现
	public static class InnerFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin{

		/**
		 * Adds a free-text "key" filter and three choosers. Each chooser overrides setChoose to
		 * open MySimpleMultiLevelChooseActivity with a bundle naming the endpoint to load and the
		 * result key to read.
		 */
		@Override
		public void onCreateFilterItems(BaseActivity activity,
				List<FilterItem> itemList) {
			itemList.add(new SearchFilterItem2("key", "可搜索姓名、网格编号、联系电话"));
			// The "manager_type" and "status" choosers load from the same member list endpoint and
			// differ only in the result key.
			SimpleChooseFilterItem item1 = new SimpleChooseFilterItem("manager_type", "人员类型"){
				@Override
				public SimpleChooseFilterItem setChoose(String title, Class<? extends BaseUser> modle, DataContext context) {
					Bundle bundle = SimpleChoosePlugin.buildChooseBundle(title, modle, context);
					bundle.putString("httpurl", "basicData/gridMember/list");
					bundle.putString("resultkey","manager_type");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(bundle);
					return this;
				}
			}.setChoose("com/classes");
			itemList.add(item1);
			SimpleChooseFilterItem item2 = new SimpleChooseFilterItem("status", "网格员状态"){
				@Override
				public SimpleChooseFilterItem setChoose(String title, Class<? extends BaseUser> modle, DataContext context) {
					Bundle bundle = SimpleChoosePlugin.buildChooseBundle(title, modle, context);
					bundle.putString("httpurl", "basicData/gridMember/list");
					bundle.putString("resultkey","status");
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(bundle);
					return this;
				}
			}.setChoose("com/classes");
			itemList.add(item2);
			SimpleChooseFilterItem item3 = new SimpleChooseFilterItem("grid", "所属网格"){
				@Override
				public SimpleChooseFilterItem setChoose(String title, Class<? extends BaseUser> modle, DataContext context) {
					// The grid chooser builds WangGeItem nodes from the grid tree endpoint, reads
					// the "list" key, and turns off request.type.post.
					Bundle bundle = SimpleChoosePlugin.buildChooseBundle(title, WangGeItem.class, context);
					bundle.putString("httpurl", "api/managecenter/grid/treedata");
					bundle.putString("resultkey","list");
					bundle.putBoolean("request.type.post", false);
					setLaunchClass(MySimpleMultiLevelChooseActivity.class).setBundle(bundle);
					return this;
				}
			}.setChoose("com/classes");
			itemList.add(item3);
		}
		
	}
	/**
	 * Tree node for the grid chooser: isDept returns has_child, so a node counts as a department
	 * exactly when it has children.
	 */
	public static class WangGeItem extends BaseUser{
		public WangGeItem(String id){
			super(id);
		}
		public boolean has_child;
		@Override
		public boolean isDept() {
			return has_child;
		}
		
	}
}
