/*
 * Puts the DataContext's id into the fill form's HTTP parameters as "uid", and ignores the id
 * argument.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;

public class UserFillFindResultToHttpProvider implements FillActivity.FillDataContextHttpValueProvider{

	@Override
	public void onBuildFillHttpValue(String id, DataContext dc, Propertys http) {
		http.put("uid", dc.id);
	}

}
