/*
 * Routes HTTP location strings through ChuXiongLocationInfoItemDisplayer.formatString, so uploaded
 * and displayed locations lose the same two resource strings.
 */
package com.garbenor.socialgov.base;

import com.garbenor.infoitem.CustomFieldLayoutLocation;

public class ChuXiongHttpLocationStringFormater implements CustomFieldLayoutLocation.HttpLocationStringFormater{

	@Override
	public String formatHttpLocationString(String httpLocationString) {
		return ChuXiongLocationInfoItemDisplayer.formatString(httpLocationString);
	}

}
