package com.garbenor.waiqing.ui.a.fieldsitem.view;

import com.garbenor.waiqing.utils.WUtils;

/**
 * 第二版填写/详情界面的默认行：白底样式(adapter_infoitem_2)
 */
public class Version2InfoItemViewProvider extends WhiteStyleInfoItemViewProvider{

	@Override
	public boolean equals(Object o) {
		return WUtils.equalsCheckClass(this, o);
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
