/*
 * Shows a searchable, filterable list of notice items from /notice/app/list as a two-column grid.
 * launch starts FindActivityGroup, which hosts this class. It puts type and notice_type in the
 * intent, and onCreate, buildLoadEventParam and the department filter read them back into request
 * parameters. Filters offer a date range and a publishing department, which is picked in
 * OrgExActivity. Tapping a grid cell opens the item's url in UpdatePointsWebViewActivity.
 */
package com.garbenor.socialgov.reform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.baseinfo.BaseInfoFilterItemCreatorActivityPlugin;
import com.garbenor.socialgov.baseinfo.BaseInfoFilterItemInstitutionsActivityPlugin;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.base.OrgExActivity;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterDateAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.filter.FilterListAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ECommerceListActivity extends FilterListActivity{

    /**
     * Type from the launch intent. When it is null, no type parameter is added to list requests.
     */
    protected String mType;
    
    protected ECommerceAdapter mECommerceAdapter;
    
    public static void launch(Context context,String type,String publish_dept_id,
                String notice_type,String title){
        Intent intent = new Intent(context, FindActivityGroup.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("type_id", publish_dept_id);
        intent.putExtra("notice_type", notice_type);
        // Names this class as the activity the host group opens.
        intent.putExtras(FindActivityGroup.buildBundle(ECommerceListActivity.class));
        SystemUtils.addPluginClassName(intent, BaseInfoFilterItemInstitutionsActivityPlugin.class);//组织机构调用
        // Type is handed to ActivityValueTransfer twice: once as an HTTP parameter and once as a
        // value carried on to later screens.
        ActivityValueTransfer.addHttpMapValue(intent, "type", type);
        ActivityValueTransfer.addContinueTransValue(intent, "type", type);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set for any override the superclass calls
        // during creation.
        mType = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
        // Adds the notice_type extra to the filter parameters. The value is null when the intent
        // lacks it.
        mFilterParamMap.put("notice_type", getIntent().getStringExtra("notice_type"));
        registerPlugin(new BaseInfoFilterItemCreatorActivityPlugin());//调用发布部门、发布时间修改

        setNoResultTextId(R.string.tlib_no_data);
    }

    @Override
    public ListAdapter onCreateAdapter() {
        // A single section wraps the item adapter in a two-column grid with 10 dp gaps both ways.
        // Cell clicks reach onGridItemClicked here.
        SectionAdapter adapter = new SectionAdapter();
        // Kept in a field because getListAdapter returns it, which gives null until this method
        // has run.
        mECommerceAdapter = new ECommerceAdapter(); 
        int space = WUtils.dipToPixel(10);
        adapter.addSection(new GridAdapterWrapper(mECommerceAdapter, 2).setHorizontalSpace(space)
                .setVerticalSpace(space).setOnGridItemClickListener(this));
        return adapter;
    }

    @Override
    protected Class<?> getListItemClass() {
        // Matches the cast in ECommerceAdapter and the instanceof check in onGridItemClicked.
        return InfoItemListActivity.InfoItem.class;
    }

    @Override
    protected SetBaseAdapter getListAdapter() {
        return mECommerceAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin mPullToRefreshPlugin) {
        // The unchecked cast relies on the superclass building a HashMap of strings.
        HashMap<String, String> map = (HashMap<String, String>) super
                .buildLoadEventParam(mPullToRefreshPlugin);
        // If the superclass returned no map, one is created only when a type exists to put in it.
        if (mType != null) {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            map.put("type", mType);
        }
        // notice_type is sent with every load, as null if the intent lacks it.
        map.put("notice_type", getIntent().getStringExtra("notice_type"));
        return map;
    }
    
    @Override
    public void onGridItemClicked(GridAdapterWrapper adapter, View view,
            int position) {
        // The superclass handling runs first, then the item's url is opened. Cells that hold
        // anything but an InfoItem open nothing.
        super.onGridItemClicked(adapter, view, position);
        Object obj = adapter.getItem(position);
        if(obj instanceof InfoItemListActivity.InfoItem){
             UpdatePointsWebViewActivity.launch(this, ((InfoItemListActivity.InfoItem) obj).url);
        }
    };

    @Override
    protected String getSearchHint() {
        return WUtils.getString(R.string.wuhan_control_search_hit);
    };
    
    @Override
    protected String getListUrl() {
        return "/notice/app/list";
        
    }
    
    @Override
    protected String getSearchHttpKey() {
        // Request parameter name that carries the search text.
        return "search";
    }
    
    @Override
    protected List<FilterAdapter> getFilterAdapterList() {
        List<FilterAdapter> list = new ArrayList<FilterAdapter>();
        // The chosen dates go into the start_time and end_time request keys.
        list.add(new FilterDateAdapter(WUtils.getString(R.string.wuhan_control_report_time), "start_time", "end_time"));
        //发布部门
        final HashMap<String, String> map = new HashMap<String, String>();
        // Built once when the filter list is made and captured by the click handler below. The
        // picker request always uses this notice_type and a type of "1".
        map.put("notice_type", getIntent().getStringExtra("notice_type"));
        map.put("type","1");
        // The chosen department goes into the publish_dept_id request key.
        list.add(new FilterListAdapter(WUtils.getString(R.string.wuhan_control_report_company), "publish_dept_id") {
            
            @Override
            public void onClick(View v) {
                // Assumes the clicked view belongs to an Activity, so it can start the picker for
                // a result.
                Activity activity = (Activity) v.getContext();
                Intent intent = new Intent(activity,OrgExActivity.class);
                intent.putExtra("extra_url", "/notice/setting/deptList");//组织机构网络请求接口
                intent.putExtra("extra_params", map);//组织机构网络请求参数
                intent.putExtra("extra_is_multiple", false);//是否多选
                intent.putExtra("selected_id", mHttpValue);//当前已选择的项 ID
                intent.putExtra("selected_name", mShowValue);//当前已选择的项名字
                intent.putExtra("extra_title", getTitle());
                // The result comes back under this adapter's own request code, which tells it
                // apart from other requests.
                activity.startActivityForResult(intent,getRequestCode());
            }
        });
        
        return list;
    }
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute a) {
        super.onInitAttribute(a);
        // The screen title comes from the launch intent's title extra.
        a.mTitleText = getIntent().getStringExtra("title");
    }
}
