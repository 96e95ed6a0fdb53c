/*
 * Shows one festival's detail. onCreate reads place_id from the intent and sends it as "id" in a
 * /basicData/festival/detail request. When that event succeeds, onEventRunEnd turns the returned
 * JSON into a FestivalDetail, shows it as the only row of the list and gives its pics to the
 * banner fragment. The banner is stopped when the window detaches.
 */
package com.garbenor.socialgov.publicity.festival;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.place.constructions.BannerFragment;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FestivalDetailActivity extends PullToRefreshTabButtonActivity{
	
	private String mPlaceId;
	private BannerFragment mBannerFragment;
	
	private FestivalDetailAdpater mAdapter;
	private FestivalDetail mFestivalDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// FestivalListActivity fills this extra from the tapped item's id.
		mPlaceId = getIntent().getStringExtra("place_id");
		
		super.onCreate(savedInstanceState);
		
		disableRefresh();
		
		mBannerFragment = new BannerFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fm_banner, mBannerFragment).commit();
		
		// The runner is registered and the listener added before pushEvent, so the response for
		// this code reaches onEventRunEnd.
		mEventManager.registerEventRunner("/basicData/festival/detail", new SimpleRunner("/basicData/festival/detail"));
		addAndManageEventListener("/basicData/festival/detail");
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", mPlaceId);
		pushEvent("/basicData/festival/detail",params);
		
		findViewById(R.id.bt_appointment).setVisibility(View.GONE);
		
		SocialUtils.VisitedUploadPoints();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.isEventCode("/basicData/festival/detail")) {
				// The whole success payload is one festival, so the adapter is given a one-element
				// list and shows a single row.
				JSONObject business = event.findReturnParam(JSONObject.class);
				mFestivalDetail = new FestivalDetail(business);
				mAdapter.replaceAll(Arrays.asList(mFestivalDetail));
				mBannerFragment.setData(mFestivalDetail.pics);
			}
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The fragment is only created in onCreate, so a detach before that finds it null.
		if (mBannerFragment != null) {
			mBannerFragment.stopSarouselImage();
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getIntent().getStringExtra("title");
		ba.mActivityLayoutId = R.layout.praty_building_place_detail_activity;
	}
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new FestivalDetailAdpater();
		return mAdapter;
	}
	
	public static class FestivalDetailAdpater extends SetBaseAdapter{
		
		/**
		 * A new row is inflated on every call and convertView is never reused, so each of the five
		 * text views is found again each time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(), R.layout.adapter_festival_detail, null);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tvPlace = (TextView) convertView.findViewById(R.id.tv_place);
			TextView tvNation = (TextView) convertView.findViewById(R.id.tv_nation);
			TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
			FestivalDetail item = (FestivalDetail) getItem(position);
			tvName.setText(item.name);
			tvDate.setText(item.date_desc);
			tvPlace.setText(item.location);
			tvNation.setText(item.nation);
			tvDetail.setText(item.desc);
			return convertView;
		}
	}
}
