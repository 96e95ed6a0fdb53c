/*
 * Callback contract for listeners that receive parsed IMNotice objects.
 */
package com.garbenor.im;

import com.garbenor.core.module.AppBaseListener;

public interface IMNoticePlugin extends AppBaseListener{

	public void onHandleIMNotice(IMNotice imnotice);
}
