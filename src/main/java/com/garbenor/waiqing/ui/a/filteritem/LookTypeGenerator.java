package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.BaseActivity;

import java.util.List;

/**
 * Makes the look ranges that can be chosen, by screen (view permission)
 */
public interface LookTypeGenerator {

	/**
	 * Gets the screen, so the choices can follow its view permission.
	 */
	public List<LookType> onCreateLookTypes(BaseActivity activity);
}
