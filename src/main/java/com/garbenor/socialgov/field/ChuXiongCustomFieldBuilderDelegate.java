package com.garbenor.socialgov.field;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.CustomFieldBuilderDelegate;
import com.garbenor.socialgov.base.ChuXiongHttpLocationStringFormater;
import com.garbenor.socialgov.base.ChuXiongLocationInfoItemDisplayer;

/**
 * 楚雄版本的字段构建：定位字段显示和提交的地址都去掉省、州前缀。
 */
public class ChuXiongCustomFieldBuilderDelegate implements CustomFieldBuilderDelegate{
	
	/**
	 * 构建器只弱引用代理，所以用一个常驻的实例。
	 */
	private static final ChuXiongCustomFieldBuilderDelegate sInstance = new ChuXiongCustomFieldBuilderDelegate();
	
	public static CustomFieldBuilder buildCustomFieldBuilder(){
		return new CustomFieldBuilder().setCustomFieldBuilderDelegate(sInstance);
	}

	@Override
	public CustomField buildCustomField(CustomField customField) {
		return customField.setParam(new ChuXiongLocationInfoItemDisplayer(), 
				new ChuXiongHttpLocationStringFormater());
	}
}
