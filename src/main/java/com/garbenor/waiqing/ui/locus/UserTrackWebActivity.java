/*
 * Shows the staff mileage web page as a tab. Request parameters come from the activity's plugins,
 * and the chosen day_time is also sent as time. The refresh plugin repeats the same request, so a
 * new time chosen in the tab host reloads the page.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;

import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.analyze.BusinessAnalysisSubActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class UserTrackWebActivity extends BusinessAnalysisSubActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	HashMap<String, String> params = WUtils.buildHttpValuesByPlugin(this);
    	if(params.containsKey("day_time")){
    		params.put("time", params.get("day_time"));
    	}
		pushEvent(WQEventCode.Http_GetWebViewUrl, "/web/page/StaffMileage",params);
		registerPlugin(new RefreshActivityPlugin() {
			
			@Override
			public void onRefresh() {
				HashMap<String, String> params = WUtils.buildHttpValuesByPlugin(UserTrackWebActivity.this);
		    	if(params.containsKey("day_time")){
		    		params.put("time", params.get("day_time"));
		    	}
				pushEvent(WQEventCode.Http_GetWebViewUrl, "/web/page/StaffMileage",params);
			}
		});
    }
}
