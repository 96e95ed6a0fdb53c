/*
 * Lists the user's points records from the recordList request, sent with the local uid. The same
 * response's now_integral field becomes the header total, followed by "积分" at half size. The
 * runner is registered in onCreate, and onGetLoadEventCode names the same event for loading.
 */
package com.garbenor.socialgov.points;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.points.adapter.PointsRecordAdapter;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PointsRecordActivity extends ListItemActivity<PointsRecordAdapter.PointsRecordBean> {
	
	private String mIntegral;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, under the code that onGetLoadEventCode returns.
		mEventManager.registerEventRunner("/basicData/integral/recordList", new SimpleGetListRunner("/basicData/integral/recordList", PointsRecordAdapter.PointsRecordBean.class));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_points_record;
		baseAttribute.mTitleTextStringId = R.string.points_record;
	}
	
	@Override
	protected SetBaseAdapter<PointsRecordAdapter.PointsRecordBean> onCreateSetAdapter() {
		return new PointsRecordAdapter();
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		values.put("uid", IMKernel.getLocalUser());
		super.onBuildHttpValues(values);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()&& event.isEventCode("/basicData/integral/recordList")) {
			JSONObject obj = event.findReturnParam(JSONObject.class);
			// A response without now_integral leaves the header unchanged.
			if (null != obj && obj.has("now_integral")) {
				String integral = obj.optString("now_integral");
				// optString gives the text "null" for a JSON null, and this is shown as an empty
				// total.
				initIntegral(integral.equals("null") ? "" : integral);
			}
		}
	}
	
	private void initIntegral(String integral) {
		TextView tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		String str = integral + " 积分";
		SpannableString span = new SpannableString(str);
		int len = span.length();
		// The last two characters are the "积分" suffix. For example, "120 积分" has length 6, so
		// characters 4 to 6 are drawn at half size. An empty total gives " 积分", with characters 1
		// to 3 halved.
		span.setSpan(new RelativeSizeSpan(0.5f), len-2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvIntegral.setText(span);
	}

	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/basicData/integral/recordList";
	}
}
