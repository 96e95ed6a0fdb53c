/*
 * Fill-form handler for a custom field that combines text with photos. onBuildFillHttpValue lets
 * the photo handler write its request values into a scratch Propertys, then packs them, together
 * with the data context id under "text", into one JSONObject stored under the field's name. A
 * non-empty id counts as content, so it both prevents an empty-field result and prompts the cancel
 * dialog.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAndPhotoCustomFieldsHandler extends PhotoFillItemHandler{

	private CustomFields mFields;
	/**
	 * Cleared on every build, so values from an earlier build never reach the JSON.
	 */
	private Propertys mTempValues = new Propertys();
	
	public EditAndPhotoCustomFieldsHandler(CustomFields fields){
		mFields = fields;
	}

	@Override
	public void onBuildFillHttpValue(String value, DataContext dc,
			Propertys properties) {
		mTempValues.clear();
		super.onBuildFillHttpValue(value, dc, mTempValues);
		JSONObject json = new JSONObject();
		try {
			json.put("text", dc.getId());
			for(Map.Entry<String, String> e : mTempValues.toMap().entrySet()){
				if(e.getKey().equals(getHttpKey())){
					// The photo key's value is a JSON array string, so it is parsed and nested as
					// an array rather than stored as a string.
					json.put(getHttpKey(), new JSONArray(e.getValue()));
				}else{
					json.put(e.getKey(),e.getValue());
				}
			}
			properties.put(mFields.name, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCheckShowCancelFillDialog() {
		// The find result for this item is checked first; without a non-empty id, the photo
		// handler decides.
		DataContext dc = mActivity.getFindResult(getId());
		if(dc != null && !TextUtils.isEmpty(dc.getId())){
			return true;
		}
		return super.onCheckShowCancelFillDialog();
	}

	@Override
	public boolean onCheckEmpty(FillActivity activity, DataContext dc) {
		// Only when the id is empty does the photo handler's check decide emptiness.
		if(TextUtils.isEmpty(dc.getId())){
			return super.onCheckEmpty(activity, dc);
		}
		return false;
	}
	
	

}
