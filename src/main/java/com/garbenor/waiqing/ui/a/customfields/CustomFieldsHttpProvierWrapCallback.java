/*
 * Plugin wrap callback that wraps fill HTTP value providers in a
 * CustomFieldsFillHttpProviderWrapper bound to this field. Every other plugin class gets null.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;

public class CustomFieldsHttpProvierWrapCallback implements FieldsBaseActivity.PluginWrapCallback {

	private CustomFields mFields;
	
	public CustomFieldsHttpProvierWrapCallback(CustomFields fields){
		mFields = fields;
	}
	
	@Override
	public Object onWrapPlugin(String id, Class<?> cls, Object pObj) {
		// Matches the exact class object only; a subclass passed as cls returns null.
		if(cls == FillActivity.FillDataContextHttpValueProvider.class){
			return new CustomFieldsFillHttpProviderWrapper(mFields , (FillActivity.FillDataContextHttpValueProvider) pObj);
		}
		return null;
	}
	
	

}
