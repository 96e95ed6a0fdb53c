/*
 * Configures a FillActivity for handling a case. On attach it reads the type extra, adds an
 * InputHttpValueActivityPlugin and sets the fill event code. After creation it sets the title from
 * that type, and it adds a "describe" text input to the activity's custom fields.
 */
package com.garbenor.socialgov.casex;

import android.os.Bundle;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.CustomFieldBuilderPlugin;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class CaseHandleFieldActivityPlugin extends ActivityPlugin<FillActivity>
	implements CustomFieldBuilderPlugin{
	
	public static final String Extra_Type = "extra_type";
	
	String mType;
	
	@Override
	protected void onAttachActivity(FillActivity activity) {
		// The value is null when the intent carries no such extra.
		mType = activity.getIntent().getStringExtra(Extra_Type);
		super.onAttachActivity(activity);
		activity.registerPlugin(new InputHttpValueActivityPlugin());
		activity.setFillEventCode("/task/handling/handle");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		updateTitle();
	}
	
	public void updateTitle(){
		// Only "1" to "4" pick a title; any other value, including null, leaves the current title
		// unchanged.
		if("1".equals(mType)){
			mActivity.setTitleText(R.string.case_handle_type_1);
		}else if("2".equals(mType)){
			mActivity.setTitleText(R.string.case_handle_type_2);
		}else if("3".equals(mType)){
			mActivity.setTitleText(R.string.case_handle_type_3);
		}else if("4".equals(mType)){
			mActivity.setTitleText(R.string.case_handle_type_4);
		}
	}
	
	@Override
	public List<CustomField> onBuildCustomField(List<CustomField> list) {
		// The built input is joined into the caller's list, and that same list is returned.
		new CustomFieldBuilder()
			.setHttpKey("describe")
			.setString("hint", WUtils.getString(R.string.case_input_des))
			.buildInput()
			.join(list);
		return list;
	}

}
