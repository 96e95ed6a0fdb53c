/*
 * Layout plugin whose field hook returns null for every field passed in, ignoring the adapter,
 * item and field.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class CaseBaseHeadLayoutPlugin extends InfoItemActivity.CustomFieldLayoutActivityPlugin {

	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem item, CustomField customField) {
		return null;
	}

}
