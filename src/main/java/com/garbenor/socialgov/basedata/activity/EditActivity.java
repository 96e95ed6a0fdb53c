/*
 * Edits a base-data record: it reuses WriteFillActivity, changing only the title and requesting
 * its custom fields with the EDIT request type where DetailActivity uses DETAIL.
 */
package com.garbenor.socialgov.basedata.activity;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.http.Urls;

public class EditActivity extends WriteFillActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.edit;
	}
	@Override
	public void requestRefreshCustomField() {
		mPullToRefreshPlugin.addRefreshEvent(pushEvent(loadFildUrl(),buildGetCustomFieldHttpValues(),Urls.RequestType.EDIT));
	}

}
