/*
 * Plugin contract whose one method builds and returns an IMBasePlugin instance.
 */
package com.garbenor.core.module;

import com.garbenor.im.IMBasePlugin;

public interface IMServicePlugin extends AppBaseListener{
	public IMBasePlugin createIMPlugin();
}
