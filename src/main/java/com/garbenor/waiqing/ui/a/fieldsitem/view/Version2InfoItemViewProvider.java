package com.garbenor.waiqing.ui.a.fieldsitem.view;

import com.garbenor.waiqing.utils.WUtils;

/**
 * Default row of the second version's fill/detail screens: white style (adapter_infoitem_2)
 */
public class Version2InfoItemViewProvider extends WhiteStyleInfoItemViewProvider{

	/**
	 * Hashes by class alone, so all instances of one class hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		return WUtils.equalsCheckClass(this, o);
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
