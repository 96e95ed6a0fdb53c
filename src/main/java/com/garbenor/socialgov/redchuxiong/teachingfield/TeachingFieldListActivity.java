/*
 * Lists places in a two-column grid, with a city filter popup and a header that shows the total
 * count. The base list class loads from getListUrl, using the parameters from buildLoadEventParam,
 * and parses each item as PartyBuildingPlace for TeachingFieldListAdapter inside a
 * GridAdapterWrapper. The first tap on the filter label fetches the city list, adds an "all" entry
 * at the front and opens the popup. Picking a city stores it in mSelectedCity and restarts the
 * refresh, so the next request carries service_city_id. Tapping a grid cell opens
 * TeachingFieldDetailActivity with that place's id and a title.
 */
package com.garbenor.socialgov.redchuxiong.teachingfield;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 教育基地列表
 */
public class TeachingFieldListActivity extends FilterListActivity implements View.OnClickListener {

    private TextView mTvFilter;
    /**
     * The view the popup is anchored to; it is set on each filter tap before the popup is shown.
     */
    private TextView mTvClicked;
    /**
     * Null until the first successful city request; after that, index 0 is always the added "all"
     * entry.
     */
    private List<IdAndName> mLocateCityList;

    private PopupWindow mPopupWindow;
    /**
     * Null means no city filter, and the "all" entry with id "" also sends no filter.
     */
    private IdAndName mSelectedCity;//当选择的城市

    private TeachingFieldListAdapter mTeachingFieldListAdapter;

    @Override
    protected String getListUrl() {
        return "party/place/index";
    }

    @Override
    protected String getSearchHttpKey() {
        return "key";
    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mActivityLayoutId = R.layout.activity_filter_list_with_header;
        baseAttribute.mTitleTextStringId = R.string.educational_base;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        final SectionAdapter sectionAdapter = new SectionAdapter();
        mTeachingFieldListAdapter = new TeachingFieldListAdapter(this);

        // Two columns with a 10dp gap both across and down; the grid's click listener routes taps
        // to onGridItemClicked.
        final int space = WUtils.dipToPixel(10);
        GridAdapterWrapper gridAdapterWrapper = new GridAdapterWrapper(
                mTeachingFieldListAdapter, 2).setHorizontalSpace(space)
                .setVerticalSpace(space).setOnGridItemClickListener(this);
        sectionAdapter.addSection(gridAdapterWrapper);
        return sectionAdapter;
    }

    @Override
    public void onGridItemClicked(GridAdapterWrapper adapter, View v, int position){
        super.onGridItemClicked(adapter,v,position);
        // The cast holds because getListItemClass makes every loaded item a PartyBuildingPlace.
        PartyBuildingPlaceListActivity.PartyBuildingPlace item = (PartyBuildingPlaceListActivity.PartyBuildingPlace)adapter.getItem(position);
        if (item!=null){
            Bundle extras = new Bundle();
            // These keys match what TeachingFieldDetailActivity reads: "place_id" for the request
            // and "title" for the title bar.
            extras.putString("place_id",item.id);
            extras.putString("title",WUtils.getString(R.string.base_on_details));
            SystemUtils.launchActivity(TeachingFieldListActivity.this, TeachingFieldDetailActivity.class, extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把整个背景换成灰色
        getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));

        Utils.setDefaultNoResultText(this); // 自定义列表为空提示语

        // Needs tv_filter from the layout, so it runs after super.onCreate.
        initTabFilter();

        // 获取服务类型列表
        mEventManager.registerEventRunner("/party/data/serviceTypeList",new SimpleGetListRunner("/party/data/serviceTypeList", IdAndName.class));
        addAndManageEventListener("/party/data/serviceTypeList");

        // 获取定位城市
        mEventManager.registerEventRunner("/party/data/serviceCityList",new SimpleGetListRunner("/party/data/serviceCityList", IdAndName.class));
        addAndManageEventListener("/party/data/serviceCityList");
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mTvFilter)){
            mTvClicked = mTvFilter;
            // With no cached list the popup waits for the request reply, which opens it from
            // onEventRunEnd. A failed request leaves the list null, so the next tap tries again.
            if (mLocateCityList == null || mLocateCityList.isEmpty()) {
                pushEvent("/party/data/serviceCityList");
            } else {
                showPopupWindow();
            }
        }
    }

    public void showPopupWindow() {
        int screenWidth = XApplication.getScreenWidth();
        int screenHeight = XApplication.getScreenHeight();

        // The popup and its list are built once and then reused. The id R.id.lv lets later calls
        // find the list inside the content view.
        if (mPopupWindow == null) {
            ListView lv = new ListView(this);
            lv.setId(R.id.lv);
            Utils.initListView(lv);
            lv.setPadding(0, WUtils.dipToPixel(10), 0, 0);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is filled from mLocateCityList, so the position indexes it
                    // directly; position 0 is the "all" entry.
                    mSelectedCity = mLocateCityList.get(position);
                    mTvFilter.setText(mSelectedCity.name);
                    // Reloads from the first page, and buildLoadEventParam now includes the chosen
                    // city.
                    startRefresh();
                    mPopupWindow.dismiss();
                }
            });
            lv.setAdapter(new InfoItemListActivity.SimpleItemAdpater());

            // The popup is half the screen wide and half the screen tall.
            mPopupWindow = new PopupWindow(lv, screenWidth / 2, screenHeight / 2);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_nav_add));
            mPopupWindow.setAnimationStyle(com.garbenor.core.R.style.popup_right_top_animtion);
            mPopupWindow.setFocusable(true);
        }
        ListView lv = mPopupWindow.getContentView().findViewById(R.id.lv);

        InfoItemListActivity.SimpleItemAdpater adapter = (InfoItemListActivity.SimpleItemAdpater)lv.getAdapter();
        // Refilled on every show, so the list matches the current mLocateCityList.
        adapter.replaceAll(mLocateCityList);

        Rect frame = new Rect();
        int xy[] = new int[2];
        mTvClicked.getLocationOnScreen(xy);
        mTvClicked.getLocalVisibleRect(frame);
        // With RIGHT gravity, x is the distance from the screen's right edge. For example, with a
        // 1080px screen, a label whose left edge is at 800 and a visible width of 200 gives x =
        // 80, which lines up the popup's right edge with the label's right edge. y puts the popup
        // top 3dp below the label's visible bottom.
        mPopupWindow.showAtLocation(mTvClicked, Gravity.TOP | Gravity.RIGHT,
                XApplication.getScreenWidth() - xy[0] - frame.width(),
                xy[1] + frame.height() + WUtils.dipToPixel(3));// 底部留点间隙
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess() && event.isEventCode("/party/data/serviceCityList")) {
            // 定位城市列表
            mLocateCityList = event.findReturnParam(List.class);
            // The empty id marks "all"; buildLoadEventParam skips the city parameter for it.
            IdAndName allItem = new IdAndName("",WUtils.getString(R.string.all));
            mLocateCityList.add(0,allItem);
            // Opens the popup that onClick held back while the list was loading.
            showPopupWindow();
        }

    }

    @Override
    public void onRefreshEventEnd(Event event) {
        super.onRefreshEventEnd(event);
        if (event.isSuccess() && event.isEventCode(getListUrl())) {
            // The header shows only after the first successful list load.
            findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
            JSONObject jo = event.findReturnParam(JSONObject.class);
            // 搜索结果
            jo = jo.optJSONObject("page_info");
            String tv = WUtils.getString(R.string.total_size2, jo.optString("count", "0"));
            TextView tvSum = (TextView) findViewById(R.id.tv_sum);
            SpannableString spannable = new SpannableString(tv);
            // 设置红色颜色
            TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.red_c32929);
            // Colours the characters from index 1 up to but not including the last one. For
            // example, a 5-character text gets indices 1 to 3 coloured.
            spannable.setSpan(span, 1, tv.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSum.setText(spannable);
        }
    }

    @Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {

        // The plugin supplies the base paging values, and the filter map is copied over them, so
        // matching keys take the filter's values.
        HashMap<String, String> hashMap = WUtils.buildHttpValuesByPlugin(this);
        hashMap.putAll(mFilterParamMap);

        // A city is sent only when one is picked and its id is not the empty "all" id.
        if (mSelectedCity != null && !mSelectedCity.getId().equals("")) {
            hashMap.put("service_city_id", mSelectedCity.id);
        }
        // Put last, so "type" is always "2" even if the filter map has a "type" key.
        hashMap.put("type", "2");

        return hashMap;
    }

    @Override
    protected Class<?> getListItemClass() {
        return PartyBuildingPlaceListActivity.PartyBuildingPlace.class;
    }

    @Override
    protected SetBaseAdapter getListAdapter() {
        return mTeachingFieldListAdapter;
    }

    @Override
    protected int getImageButtonInTitleRightResId() {
        return R.drawable.nav2_btn_search_white;
    }

    @Override
    protected String getSearchHint() {
        return WUtils.getString(R.string.base_name);
    }

    // 顶部工具栏
    public void initTabFilter() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(WUtils.dipToPixel(3));
        gd.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
        // 属性筛选
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
        mTvFilter.setOnClickListener(this);
        mTvFilter.setSingleLine(true);
        mTvFilter.setEllipsize(TextUtils.TruncateAt.END);
        // One line capped at half the screen width, ending with an ellipsis, so a long city name
        // cannot push the header wider.
        mTvFilter.setMaxWidth(XApplication.getScreenWidth() / 2);
        mTvFilter.setText(R.string.locate_city);
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(WUtils.dipToPixel(3));
        gd2.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.red_C32929));
        // Gives the label a rounded 3dp border with a 1dp red stroke.
        CompatApi.setBackground(mTvFilter, gd2);
    }

}
