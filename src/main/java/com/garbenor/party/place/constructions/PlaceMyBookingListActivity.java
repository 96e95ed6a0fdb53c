/*
 * Lists the user's place reservations from the reservation list path, parsing each row as
 * PlaceMyBookingListBean into the adapter made in onCreateAdapter. A row's cancel button reaches
 * onClick with the row bean as its tag. After a yes/no dialog, the cancel path is pushed with the
 * reservation id, and when that event ends the list reloads. Tapping a row opens the place detail
 * screen for that row's id.
 */
package com.garbenor.party.place.constructions;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.place.adapter.PlaceMyBookingListAdapter;
import com.garbenor.party.place.bean.PlaceMyBookingListBean;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class PlaceMyBookingListActivity extends FilterListActivity implements View.OnClickListener {

    private PlaceMyBookingListAdapter mPlaceMyBookingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDefaultNoResultText(this);
        // The cancel path doubles as the event code, so this runner matches the pushEvent in
        // onClick and the check in onEventRunEnd.
        mEventManager.registerEventRunner(PlaceUrls.placeReservationCancel,new SimpleRunner(PlaceUrls.placeReservationCancel));
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.my_reservation;
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // The list is reloaded whenever the cancel event ends, whether it succeeded or not.
        if (event.isEventCode(PlaceUrls.placeReservationCancel)){//取消预约
            startRefresh();
        }
    }

    @Override
    protected String getListUrl() {
        return PlaceUrls.placeReservationList;
    }

    @Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin pullToRefreshPlugin) {

        return super.buildLoadEventParam(pullToRefreshPlugin);
    }



    @Override
    protected Class<?> getListItemClass() {
        return PlaceMyBookingListBean.class;
    }

    @Override
    protected SetBaseAdapter getListAdapter() {
        // Returns null until onCreateAdapter has run, since that is where the field is assigned.
        return mPlaceMyBookingListAdapter;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        mPlaceMyBookingListAdapter = new PlaceMyBookingListAdapter(this);
        return mPlaceMyBookingListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_cancle_subscribe){
            PlaceMyBookingListBean item = (PlaceMyBookingListBean) view.getTag();
            SimpleDialog.buildYesNoDialog(this).
                    setText(R.id.tv_title, WUtils.getString(R.string.are_you_sure_you_want_to_cancel))
                    .setDialogClickListenr(com.garbenor.tlib.R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
                        @Override
                        public void onDialogClicked(SimpleDialog dialog, View rootView) {
                            HashMap<String,Object> map = new HashMap<>();
                            // A button with no bean tag still sends the request, with an empty map
                            // and no id.
                            if (item != null){
                                map.put("id",item.reservation_id);
                            }
                            pushEvent(PlaceUrls.placeReservationCancel,new Object[]{map});
                        }
                    }).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
        super.onItemClick(parent, item, view);
        if (item instanceof PlaceMyBookingListBean){
            Bundle bundle  = new Bundle();
            // The detail screen gets the bean's id, not its reservation_id, as place_id.
            bundle.putString("place_id",((PlaceMyBookingListBean) item).id);
            SystemUtils.launchActivity(this,PartyBuildingPlaceDetailActivity.class,bundle);
        }
    }
}
