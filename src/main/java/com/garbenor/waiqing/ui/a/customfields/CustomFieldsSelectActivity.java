/*
 * Lets the user pick options of a custom field passed as the "custom_fields" intent extra. The
 * field's content is parsed as a JSON array, each entry is built into a Type, and the whole list
 * is handed to the multi-level chooser with an empty id. Multiple choice is on only for type
 * "multiselect". Single selection and the OK button both end in handleChooseResult(false).
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomFieldsSelectActivity extends BaseUserMultiLevelActivity{

	private CustomFields mFields;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so any of this class's overrides that the base calls during
		// it already see the field.
		mFields = (CustomFields) getIntent().getSerializableExtra("custom_fields");
		
		super.onCreate(savedInstanceState);
		// Without the extra the activity closes at once, after the base setup has run.
		if(mFields == null){
			finish();
			return;
		}
		disableRefresh();
		// A malformed array or entry is only logged. The exception skips handleInputData and
		// handleDeptChilds, so the list stays unfilled.
		try {
			List<BaseUser> mTypeList = new ArrayList<BaseUser>();
			JSONArray jsonArray = new JSONArray(mFields.content);
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				Type type = JsonParseUtils.buildObject(Type.class, jsonArray.getJSONObject(i));
				mTypeList.add(type);
			}
			handleInputData();
			handleDeptChilds(false, "", mTypeList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected BaseUserAdapter onCreateUserAdapter(){
		BaseUserAdapter adapter = super.onCreateUserAdapter();
		adapter.setShowAvatar(false);
		return adapter;
	}

	@Override
	public Class<?> getItemClass() {
		return Type.class;
	}

	@Override
	protected void onHandleSingleSelect() {
		handleChooseResult(false);
	}

	@Override
	protected void onOKBtnClick(View v) {
		handleChooseResult(false);
	}

	@Override
	public boolean isNoItem(BaseUser item) {
		String typeName = item.getName();
		String ext_value = XApplication.getApplication().getString(R.string.nothing);
		return ext_value.equals(typeName);
	}
	
	@Override
    protected int initLeftWidth() {
        return SystemUtils.dipToPixel(this,125);
    }

	@Override
	public boolean isMultiChoose() {
		// Any other type, or a missing field, gives single selection.
		return mFields != null ? "multiselect".equals(mFields.type) : false;
	}

	@Override
	public boolean isChooseBarImageMode() {
		return false;
	}
	
	@JsonImplementation(idJsonKey="id,uid")
	private static class Type extends BaseUser{

		private static final long serialVersionUID = 1L;
		
		boolean istype;
		
        public Type(String jsonData) throws JSONException {
            super(jsonData);
        }
        
		@Override
		public boolean isDept() {
			return istype;
		}

		@Override
		public String getInfo() {
			return "";
		}
	}
}
