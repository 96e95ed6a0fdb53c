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

/**
 * Case void form: choose the void type and the approver, write the void note, submit to
 * /task/operation/trash. The case id comes with the http values of the launching intent.
 */
public class CaseTrashFieldActivityPlugin extends ActivityPlugin<FillActivity>
	implements CustomFieldBuilderPlugin{

	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		activity.registerPlugin(new InputHttpValueActivityPlugin());
		activity.setFillEventCode("/task/operation/trash");
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mActivity.setTitleText(R.string.case_invalid_details);
	}
	
	@Override
	public List<CustomField> onBuildCustomField(List<CustomField> list) {
		new CustomFieldBuilder().setHttpKey("invalid_type_id")
			.setAlias(R.string.case_invalid_type).setCanEmpty(false)
			.buildSelect("/task/invalidType/select", null).join(list);
		new CustomFieldBuilder().setHttpKey("approver_uid")
			.setAlias(R.string.approval_approver).setCanEmpty(false)
			.buildSelect("/task/invalidType/approveUser", null).join(list);
		new CustomFieldBuilder().buildLine().join(list);
		new CustomFieldBuilder().setHttpKey("trash_reason")
			.setString("hint", WUtils.getString(R.string.case_info_hint))
			.setCanEmpty(false)
			.buildInput().join(list);
		return list;
	}
}
