/*
 * Lists the past cases of one litigant with pull-to-refresh. The "/cases/instance/litigantrecord"
 * response is parsed as a list of HistoryGroup. GetListRunner then narrows it to the group whose
 * litigant_id matches the "id" intent extra, which the load parameter provider sends under the
 * "litigant_ids" key. That group's case_list feeds HistoryAdapter.
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing_xunfang.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LitigantDetailLawHistoryActivity extends PullToRefreshActivity{
	
	HistoryAdapter mHistoryAdapter;
	
	private static class GetListRunner extends SimpleGetListRunner{

		public GetListRunner(String eventCode) {
			super(eventCode, HistoryGroup.class);
		}
		
		@Override
		public void handleEventReturnParamProvider(JSONObject jobj,
				Event event) {
			// Replaces the parsed return values with only the matching group's cases, the raw JSON
			// and, when the response has "hasmore", the paging parameter. The loop stops at the
			// first match. For example, with groups for litigants "7" and "9" and "9" requested,
			// only group "9"'s case_list is returned. If no group matches, the return values are
			// empty when the base handler runs.
			Map<?, ?> param = event.findParam(Map.class);
			String litigantId = (String) param.get("litigant_ids");
			List<?> listHistroyGroup = event.findReturnParam(List.class);
			event.clearReturnParam();
			// keep only the case list of the requested litigant
			for(HistoryGroup hg : (List<HistoryGroup>)listHistroyGroup){
				if(hg.litigant_id.equals(litigantId)){
					event.addReturnParam(hg.case_list);
					event.addReturnParam(jobj);
					if(jobj.has("hasmore")){
						event.addReturnParam(new HttpPageParam(jobj));
					}
					break;
				}
			}
			super.handleEventReturnParamProvider(jobj, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/cases/instance/litigantrecord", 
				new GetListRunner("/cases/instance/litigantrecord"));
		
		// The plugin receives mHistoryAdapter, which onCreateAdapter assigns, so that adapter must
		// exist once super.onCreate has returned.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mHistoryAdapter)
				.setLoadEventCode("/cases/instance/litigantrecord")
				.setLoadEventParamProvider(new SimplePullToRefreshPlugin.IdLoadEventParamProvider(getIntent()
						.getStringExtra("id"))
					.setIdHttpKey("litigant_ids")
				)
		);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.pulltorefresh;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mHistoryAdapter = new HistoryAdapter();
		return mHistoryAdapter;
	}
}
