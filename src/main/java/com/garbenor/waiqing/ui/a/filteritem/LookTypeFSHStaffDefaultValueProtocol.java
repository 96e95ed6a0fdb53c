package com.garbenor.waiqing.ui.a.filteritem;

/**
 * Default request value a look range gives the staff condition when nobody is chosen.
 */
public interface LookTypeFSHStaffDefaultValueProtocol {

	/**
	 * MeLookType returns IMKernel.getLocalUser().
	 */
	public String getDefaultValue();
}
