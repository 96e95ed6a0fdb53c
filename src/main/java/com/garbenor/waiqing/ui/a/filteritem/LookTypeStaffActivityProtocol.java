package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

/**
 * A look range with its own people chooser: the staff condition opens the chooser by it, and is
 * hidden when the chooser is null.
 */
public interface LookTypeStaffActivityProtocol {

	public Class<?> getStaffActivity();
	
	/**
	 * May be null when the chooser needs no parameters, as in AllLookType.
	 */
	public Bundle getStaffActivityBundle();
}
