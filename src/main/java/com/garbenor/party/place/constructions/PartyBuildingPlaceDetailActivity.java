/*
 * A detail screen for a party building place, loaded through the "party/place/details" event using
 * the place id from the intent. onCreateAdapter builds the list as sections: name and description,
 * a divider, the place details, another divider, and contact information. When a load succeeds,
 * onEventRunEnd parses the JSON into PartyBuildingPlaceDetail and keeps it. It then feeds the
 * detail to the adapters and the banner fragment, and sets the bottom line and the title from its
 * fields. The data is loaded again, without progress, whenever the activity restarts, and the
 * appointment button opens ChooseAppointmentTimeActivity with the id, opening period and a booking
 * title.
 */
package com.garbenor.party.place.constructions;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.place.adapter.DeviderTipAdapter;
import com.garbenor.party.place.adapter.NameAndDescribeAdapter;
import com.garbenor.party.place.adapter.PartyBulidingPlaceDetailAdapter;
import com.garbenor.party.place.adapter.PlaceDetailContactInformationAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PartyBuildingPlaceDetailActivity extends PullToRefreshTabButtonActivity implements OnClickListener {

    private String mPlaceId;
    private SectionAdapter mSectionAdapter;
    private NameAndDescribeAdapter mNameAndDescribeAdapter;
    private BannerFragment mBannerFragment;
    private PartyBulidingPlaceDetailAdapter mPartyBulidingPlaceDetailAdapter;
    private PartyBuildingPlaceDetail  mPartyBuildingPlaceDetail;
    private PlaceDetailContactInformationAdapter mPlaceDetailContactInformationAdapter;
    private View mLineBottom;

    @Override
    protected void onCreate(Bundle arg0) {
        // Read before super.onCreate, so the id is already set when the base setup runs; a missing
        // extra leaves it null, and the request is sent with a null id.
        mPlaceId = getIntent().getStringExtra("place_id");
        super.onCreate(arg0);
        disableRefresh();
        // INVISIBLE keeps the banner's space in the layout; the first successful load makes it
        // visible.
        findViewById(R.id.fm_banner).setVisibility(View.INVISIBLE);
        mBannerFragment = new BannerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fm_banner, mBannerFragment).commit();
        // The runner is registered before the listener is added and the first event is pushed, so
        // this request has something to run it.
        mEventManager.registerEventRunner("party/place/details",new SimpleRunner("party/place/details"));
        addAndManageEventListener("party/place/details");
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",mPlaceId);
        pushEvent("party/place/details",params);

        findViewById(R.id.bt_appointment).setOnClickListener(this);
        mLineBottom = findViewById(R.id.line_bottom);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",mPlaceId);
        // Each time the activity comes back, the same request is sent again without a progress
        // indicator.
        pushEventNoProgress("party/place/details",params);

    }
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Failed events and other event codes change nothing, so the last loaded detail stays on
        // screen.
        if (event.isSuccess()){
            if(event.isEventCode("party/place/details")) {
                findViewById(R.id.fm_banner).setVisibility(View.VISIBLE);
                JSONObject jsonObject = event.findReturnParam(JSONObject.class);
                mPartyBuildingPlaceDetail = new PartyBuildingPlaceDetail(jsonObject);
                // The bottom line is shown only when can_reservation reads as true or one.
                if (Utils.isTrueOrOne(mPartyBuildingPlaceDetail.can_reservation)){
                    mLineBottom.setVisibility(View.VISIBLE);
                }else{
                    mLineBottom.setVisibility(View.GONE);
                }
                updataAdapter(mPartyBuildingPlaceDetail);
                // A type of "1" gets the venue title, and any other value, including null, gets
                // the place title.
                if ("1".equals(mPartyBuildingPlaceDetail.type)){
                    getBaseScreen().getTextViewTitle().setText(R.string.venue_detail);
                }else {
                    getBaseScreen().getTextViewTitle().setText(R.string.party_place_detail);
                }
            }
        }
    }
    private void updataAdapter(PartyBuildingPlaceDetail partyBuildingPlaceDetail) {
        // These null checks cover a result that arrives before onCreateAdapter has created the
        // adapters.
        if (mPartyBulidingPlaceDetailAdapter != null){
            mPartyBulidingPlaceDetailAdapter.setData(partyBuildingPlaceDetail);
        }
        if (mNameAndDescribeAdapter != null){
            mNameAndDescribeAdapter.setData(partyBuildingPlaceDetail);
        }
        if(mBannerFragment != null)
            mBannerFragment.setData(partyBuildingPlaceDetail.place_pics);
        if (mPlaceDetailContactInformationAdapter!=null){
            // When have_reservation is not true or one, the contact section is hidden but keeps
            // any data from an earlier load.
            if (Utils.isTrueOrOne(partyBuildingPlaceDetail.have_reservation)){
                mPlaceDetailContactInformationAdapter.setIsShow(true);
                mPlaceDetailContactInformationAdapter.setData(partyBuildingPlaceDetail);
            }else{
                mPlaceDetailContactInformationAdapter.setIsShow(false);
            }
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mBannerFragment != null){
            // The banner carousel is stopped once the window detaches.
            mBannerFragment.stopSarouselImage();
        }
    }
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleText=getIntent().getStringExtra("title");
        baseAttribute.mActivityLayoutId = R.layout.praty_building_place_detail_activity;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        mSectionAdapter = new SectionAdapter();
        mNameAndDescribeAdapter = new NameAndDescribeAdapter();
        mSectionAdapter.addSection(mNameAndDescribeAdapter);
        mSectionAdapter.addSection(new DeviderTipAdapter(""));
        mPartyBulidingPlaceDetailAdapter = new PartyBulidingPlaceDetailAdapter();
        mSectionAdapter.addSection(mPartyBulidingPlaceDetailAdapter);
        mPlaceDetailContactInformationAdapter = new PlaceDetailContactInformationAdapter();
        // The contact section starts hidden and is shown only through updataAdapter.
        mPlaceDetailContactInformationAdapter.setIsShow(false);
        mSectionAdapter.addSection(new DeviderTipAdapter(""));
        mSectionAdapter.addSection(mPlaceDetailContactInformationAdapter);
        return mSectionAdapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_appointment:{
                Bundle bundle = new Bundle();
                if(mPlaceId != null){
                    bundle.putString("place_id",mPlaceId);
                }
                if (mPartyBuildingPlaceDetail != null){
                    // A click before the first successful load sends no open_period.
                    bundle.putSerializable("open_period",mPartyBuildingPlaceDetail.open_period);
                }
                String title = getIntent().getStringExtra("title");
                // The booking title follows the intent's title extra, not the title set from type
                // after loading.
                if (WUtils.getString(R.string.venue_detail).equals(title)){
                    bundle.putString("title",WUtils.getString(R.string.venue_booking));
                }else{
                    bundle.putString("title",WUtils.getString(R.string.place_booking));
                }
                SystemUtils.launchActivity(this,ChooseAppointmentTimeActivity.class,bundle);
                break;
            }
        }
    }
}
