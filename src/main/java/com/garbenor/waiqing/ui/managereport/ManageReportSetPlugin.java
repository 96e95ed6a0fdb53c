/*
 * Called once for each plugin while the settings screen is created, so the plugin can register its
 * items as one group through registerSetItem.
 */
package com.garbenor.waiqing.ui.managereport;

import com.garbenor.core.module.AppBaseListener;

public interface ManageReportSetPlugin extends AppBaseListener{

	public void onAddSetItem(ManageReportSetActivity activity);
}
