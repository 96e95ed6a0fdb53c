/*
 * Shows the detail page of one place, whose id comes from the "place_id" intent extra. onCreate
 * registers a "party/place/details" request and pushes it with that id. onEventRunEnd turns a
 * successful reply into a PartyBuildingPlaceDetail, and updateAdapter passes it to the banner
 * fragment and to both row adapters. The list built in onCreateAdapter stacks the name and address
 * row, a divider and the description row. The banner container stays invisible until the first
 * successful reply.
 */
package com.garbenor.socialgov.redchuxiong.teachingfield;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.place.adapter.DeviderTipAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.party.place.constructions.BannerFragment;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 教育基地详情
 */
public class TeachingFieldDetailActivity extends PullToRefreshTabButtonActivity {
    private SectionAdapter mSectionAdapter;
    private BaseNameLocationAdapter mBaseNameLocationAdapter;
    private BaseDescribeAdapter mBaseDescribeAdapter;
    private BannerFragment mBannerFragment;

    private String mPlaceId;
    private PartyBuildingPlaceDetail mTeachingBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate, so the id is already set if code run from the superclass's
        // onCreate looks at it.
        mPlaceId = intent.getStringExtra("place_id");
        super.onCreate(savedInstanceState);
        disableRefresh();

        // Looks up views by id, so it has to follow super.onCreate.
        initWitget();

        // 获取基地详情
        mEventManager.registerEventRunner("party/place/details", new SimpleRunner("party/place/details"));
        // The runner is registered before the listener is added and the event is pushed, so the
        // reply reaches onEventRunEnd.
        addAndManageEventListener("party/place/details");

        HashMap<String,String> params = new HashMap<>();
        params.put("id",mPlaceId);
        pushEvent("party/place/details",params);

        SocialUtils.VisitedUploadPoints();

    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // Only a successful details reply is handled; on failure the banner stays invisible and
        // the name row keeps a count of 0.
        if (event.isSuccess() && event.isEventCode("party/place/details")) {
            // Revealing the banner here undoes the INVISIBLE set in initWitget.
            findViewById(R.id.fm_banner).setVisibility(View.VISIBLE);
            JSONObject jsonObject = event.findReturnParam(JSONObject.class);
            mTeachingBaseBean = new PartyBuildingPlaceDetail(jsonObject);
            updateAdapter(mTeachingBaseBean);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mBannerFragment){
            // Stops the image carousel when the window detaches.
            mBannerFragment.stopSarouselImage();
        }

    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        // The title comes from the "title" extra, which the list screen fills with the
        // base_on_details string.
        baseAttribute.mTitleText =  getIntent().getStringExtra("title");

        baseAttribute.mActivityLayoutId = R.layout.praty_building_place_detail_activity;
    }

    @Override
    public ListAdapter onCreateAdapter() {

        // The order of addSection calls sets the row order: name and address, then a divider with
        // empty text, then the description.
        mSectionAdapter = new SectionAdapter();

        mBaseNameLocationAdapter = new BaseNameLocationAdapter();
        mSectionAdapter.addSection(mBaseNameLocationAdapter);
        DeviderTipAdapter mDeviderTipAdapter = new DeviderTipAdapter("");
        mSectionAdapter.addSection(mDeviderTipAdapter);

        mBaseDescribeAdapter =  new BaseDescribeAdapter();
        mSectionAdapter.addSection(mBaseDescribeAdapter);

        return mSectionAdapter;
    }

    public void initWitget() {
        // INVISIBLE rather than GONE keeps the banner's space in the layout while the data loads.
        findViewById(R.id.fm_banner).setVisibility(View.INVISIBLE);

        mBannerFragment = new BannerFragment();
        // Attaches the banner fragment to the fm_banner container; updateAdapter later feeds it
        // the place's pictures.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fm_banner,mBannerFragment)
                .commit();

        findViewById(R.id.line_bottom).setVisibility(View.GONE);
    }

    private void updateAdapter(PartyBuildingPlaceDetail bean) {
        // Each receiver is null-checked, so a receiver that is not yet created is skipped instead
        // of causing a crash.
        if(mBannerFragment != null) {
            mBannerFragment.setData(bean.place_pics);
        }
        if (mBaseNameLocationAdapter !=null ){
            mBaseNameLocationAdapter.setData(bean);
        }
        if (mBaseDescribeAdapter !=null) {
            mBaseDescribeAdapter.setData(bean);
        }
    }

}
