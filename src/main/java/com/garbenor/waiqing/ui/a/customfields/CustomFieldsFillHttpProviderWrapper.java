/*
 * Wraps a fill value provider so everything it writes is collected into a temporary Propertys,
 * then stored as one JSON object under this field's name.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.function.common.FillDataContextHttpProviderWrapper;

public class CustomFieldsFillHttpProviderWrapper extends FillDataContextHttpProviderWrapper{
	
	private CustomFields mFields;
	private Propertys mTemps = new Propertys();

	public CustomFieldsFillHttpProviderWrapper(CustomFields cf,FillActivity.FillDataContextHttpValueProvider wrapper) {
		super(wrapper);
		mFields = cf;
	}

	@Override
	public void onBuildFillHttpValue(String id, DataContext dataContext,Propertys ps) {
		// mTemps is reused on every call, so it is cleared first; otherwise values from an earlier
		// item would leak into this field's object.
		mTemps.clear();
		mWrapper.onBuildFillHttpValue(id, dataContext, mTemps);
		ps.put(mFields.name, mTemps.getJSONObject());
	}

}
