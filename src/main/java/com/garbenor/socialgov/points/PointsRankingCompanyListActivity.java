/*
 * Shows a ranking list of points entries, loaded through a list runner registered under the event
 * code "basicData/integral/rankList". The area type comes from the launching intent and is handed
 * to the row adapter. The base list activity loads with the code that onGetLoadEventCode returns,
 * and fills the list with this activity's layout.
 */
package com.garbenor.socialgov.points;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.points.adapter.PointsCentreBean;
import com.garbenor.socialgov.points.adapter.PointsRankingAdapter;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

public class PointsRankingCompanyListActivity extends ListItemActivity<PointsCentreBean.PointsUserBean>{
	
	private String mAreaType;

	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the value is already set if the base class builds the
		// adapter during its own creation.
		mAreaType = getIntent().getStringExtra("area_type");
		super.onCreate(savedInstanceState);
		// The runner is registered under the same string that onGetLoadEventCode returns, so the
		// two must stay identical for the load to reach this runner.
		mEventManager.registerEventRunner("basicData/integral/rankList", 
				new SimpleGetListRunner("basicData/integral/rankList", PointsCentreBean.PointsUserBean.class));
		setNoResultTextId(R.string.points_no_ranking);
	}

	@Override
	protected SetBaseAdapter<PointsCentreBean.PointsUserBean> onCreateSetAdapter() {
		return new PointsRankingAdapter(this,mAreaType);
	}

	@Override
	public String onGetLoadEventCode() {
		return "basicData/integral/rankList";
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_points_list;
	}
}
