/*
 * Shows one page of ranked users for the area type given in the "area_type" extra. The list loads
 * through the rankingApp event, which is sent with area_type as a parameter and parsed into
 * PointsUserBean items. An empty result shows the no-ranking text.
 */
package com.garbenor.socialgov.points;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.points.adapter.PointsCentreBean;
import com.garbenor.socialgov.points.adapter.PointsRankingAdapter;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

import java.util.HashMap;

public class PointsRankingListActivity extends ListItemActivity<PointsCentreBean.PointsUserBean> {
	
	private String mAreaType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the field is already set if the base class builds the
		// adapter or the request during that call.
		mAreaType = getIntent().getStringExtra("area_type");
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner("/basicData/integral/rankingApp", new SimpleGetListRunner("/basicData/integral/rankingApp", 
				PointsCentreBean.PointsUserBean.class));
		setNoResultTextId(R.string.points_no_ranking);
	}

	@Override
	protected SetBaseAdapter<PointsCentreBean.PointsUserBean> onCreateSetAdapter() {
		
		// The adapter also receives the area type.
		return new PointsRankingAdapter(this, mAreaType);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		// If the extra is missing, the value is null.
		values.put("area_type", mAreaType);
		super.onBuildHttpValues(values);
	}

	@Override
	public String onGetLoadEventCode() {
		return "/basicData/integral/rankingApp";
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	

}
