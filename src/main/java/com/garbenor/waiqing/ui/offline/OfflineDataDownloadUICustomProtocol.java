/*
 * Optional extras for a download row provider: supply its own row view, handle the update click
 * itself by returning true, and restyle the row after each redraw.
 */
package com.garbenor.waiqing.ui.offline;

import android.view.View;

import com.garbenor.core.BaseActivity;

public interface OfflineDataDownloadUICustomProtocol {

	public View getCustomView(BaseActivity activity,OfflineActivityCallback callback);
	
	public boolean onUpdateBtnClicked(BaseActivity activity,View view);
	
	public void onUpdateView(BaseActivity activity,View rootView);
}
