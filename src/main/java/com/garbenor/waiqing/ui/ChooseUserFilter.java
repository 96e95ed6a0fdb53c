package com.garbenor.waiqing.ui;

import com.garbenor.waiqing.model.BaseUser;

/**
 * Used by people choosers to leave out those that cannot be chosen.
 */
public interface ChooseUserFilter {

	/**
	 * True when the user may be chosen; false leaves the row out of the choice.
	 */
	public boolean canChoose(BaseUser user);
}
