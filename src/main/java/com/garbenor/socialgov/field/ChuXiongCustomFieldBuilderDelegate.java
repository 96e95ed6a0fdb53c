package com.garbenor.socialgov.field;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.CustomFieldBuilderDelegate;
import com.garbenor.socialgov.base.ChuXiongHttpLocationStringFormater;
import com.garbenor.socialgov.base.ChuXiongLocationInfoItemDisplayer;

/**
 * Field building of the Chuxiong version: location fields show and submit the address without the
 * province and prefecture prefix.
 */
public class ChuXiongCustomFieldBuilderDelegate implements CustomFieldBuilderDelegate{
	
	/**
	 * The builder holds the delegate only weakly, so one standing instance is used.
	 */
	private static final ChuXiongCustomFieldBuilderDelegate sInstance = new ChuXiongCustomFieldBuilderDelegate();
	
	/**
	 * Each call gives a new builder, and all builders share the one delegate.
	 */
	public static CustomFieldBuilder buildCustomFieldBuilder(){
		return new CustomFieldBuilder().setCustomFieldBuilderDelegate(sInstance);
	}

	@Override
	public CustomField buildCustomField(CustomField customField) {
		// Every field built through this delegate gets the Chuxiong displayer and formatter,
		// whatever its type.
		return customField.setParam(new ChuXiongLocationInfoItemDisplayer(), 
				new ChuXiongHttpLocationStringFormater());
	}
}
