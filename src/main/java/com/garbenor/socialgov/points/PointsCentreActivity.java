/*
 * Shows the user's points total, their rank in each area and up to three ranking lists, all filled
 * from one ranking request sent with the local uid. onEventRunEnd passes a successful result to
 * updateUi. hideTabIdJson collects the areas to hide as JSON keys: "3" for the masses role, set
 * while the adapter is built, and "2" when the response has no city/county list. getHideTabId
 * returns these as text. Tapping the points total opens the filterable record list, and the title
 * button opens the rules page in a web view.
 */
package com.garbenor.socialgov.points;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.points.adapter.PointsCentreAdapter;
import com.garbenor.socialgov.points.adapter.PointsCentreBean;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsCentreActivity extends PullToRefreshActivity implements View.OnClickListener {

	/**
	 * mUnitRankingAdapter stays null for the masses role, because onCreateAdapter then never
	 * creates it.
	 */
	private PointsCentreAdapter mStateRankingAdapter, mCityCountyRankingAdapter, mUnitRankingAdapter;
	
	private String mIntegral;
	
	@ViewInject(idString = "tv_points")
	TextView tvPoints;
	@ViewInject(idString = "tv_state_ranking")
	TextView tvStateRanking;
	@ViewInject(idString = "tv_citycounty_ranking")
	TextView tvCityCountyRanking;
	@ViewInject(idString = "tv_unit_ranking")
	TextView tvUnitRanking;

	
	/**
	 * Keys are area numbers; "2" is city/county and "3" is unit.
	 */
	private JSONObject hideTabIdJson = new JSONObject();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before initHeadView, which sets a listener on tvPoints.
		FinalActivity.initInjectedView(this);
		disableRefresh();
		initHeadView();
		// Runs last, so the request is sent after the views and adapters exist.
		requestHandler(); 
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_points_centre;
		baseAttribute.mTitleTextStringId = R.string.points;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sa = new SectionAdapter();
		// The adapters are kept in fields so that updateUi can fill them when the response
		// arrives.
		sa.addSection(mStateRankingAdapter = new PointsCentreAdapter(R.string.points_state_scoreboard, this));
		// A 14dp blank section separates the ranking lists.
		sa.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
		sa.addSection(mCityCountyRankingAdapter = new PointsCentreAdapter(R.string.points_citycounty_scoreboard, this));
		if (!SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
			sa.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			sa.addSection(mUnitRankingAdapter = new PointsCentreAdapter(R.string.points_unit_scoreboard, this));
		}else {
			try { 
				// Hides the unit area for masses users.
				hideTabIdJson.put("3","3");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return sa;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Failed requests leave the screen as it is.
		if (event.isSuccess()) {
			if (event.isEventCode("/basicData/integral/ranking")) {
				PointsCentreBean bean = event.findReturnParam(PointsCentreBean.class);
				updateUi(bean);
			}
		}
	}
	
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// If reading the server info or the uid throws, the URL stays empty and the web view still
		// opens.
		String url = "";
		try {
			String com_id = WQApplication.requestGetServerInfo().com_id;
			String uid = IMKernel.getLocalUser();
			url = WQApplication.requestUrl("/basicData/integral/ruleList")  + "?uid=" + uid+ "&com_id="+com_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", WUtils.getString(R.string.points_rule)); 
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_points:
			// Opens a find group wrapping PointsRecordActivity, with FilterItemPointsRecordPlugin
			// supplying its filters.
			SystemUtils.launchActivity(this, FindActivityGroup.class, new BundleBuilder(FindActivityGroup.buildBundle(PointsRecordActivity.class)).putPluginClass(FilterItemPointsRecordPlugin.class).build());
			break;
		}
	}
	
	public void requestHandler() {
		// The listener and the runner are registered before pushEvent, so the response has a
		// handler.
		mEventManager.addEventListener("/basicData/integral/ranking", this);
		mEventManager.registerEventRunner("/basicData/integral/ranking", new SimpleGetDetailRunner("/basicData/integral/ranking", PointsCentreBean.class));
		pushEvent("/basicData/integral/ranking", new HttpMapValueBuilder().put("uid", IMKernel.getLocalUser()).build());
	}
	
	private void updateUi(PointsCentreBean bean) {
		// A null bean leaves every view unchanged.
		if (null == bean)return;
		mIntegral = bean.integral;
		tvPoints.setText(mIntegral);
		tvStateRanking.setText(bean.all_ranking);
		tvCityCountyRanking.setText(bean.counties_ranking);
		// Set even for masses users, whose unit block initHeadView hides.
		tvUnitRanking.setText(bean.unit_ranking);
		// A missing list leaves that adapter's previous data in place.
		if (null != mStateRankingAdapter && null != bean.all ) {
			mStateRankingAdapter.setDate(bean.all);
		}
		if (null != mCityCountyRankingAdapter ) {
			if (null != bean.counties_cities) {
				mCityCountyRankingAdapter.setDate(bean.counties_cities);
			}else {
				try {
					hideTabIdJson .put("2","2");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				findViewById(R.id.city_county_ll).setVisibility(View.GONE);
				mCityCountyRankingAdapter.setIsShow(false);
			}
		}
		if (null != mUnitRankingAdapter && null != bean.unit ) {
			mUnitRankingAdapter.setDate(bean.unit);
		}
	}

	/*************************Head View*****************************/
	public void initHeadView() {
		// The title bar sits under a cleared status bar; the top padding, equal to the status bar
		// height, keeps the content below it.
		TranslucentStatusBarManager.getInstance(this).clearStatusBar();
		findViewById(R.id.li_top).setPadding(0, SystemUtils.getStatusBarHeight(), 0, 0);
		findViewById(R.id.viewTitle).setBackgroundColor(Color.TRANSPARENT);
		addTextButtonInTitleRight(R.string.points_rule );
		tvPoints.setOnClickListener(this);
		if (SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
			findViewById(R.id.unit_ll).setVisibility(View.GONE);
		}
	}
	
	/**
	 * For example, a masses user with no city/county data gets an object with keys "2" and "3".
	 */
	public String getHideTabId() {
		return hideTabIdJson.toString();
	}
	
}
