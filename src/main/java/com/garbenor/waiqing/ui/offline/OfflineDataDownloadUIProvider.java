/*
 * Describes one downloadable data set: its row and dialog names, whether it appears in the dialog,
 * and the item class to download.
 */
package com.garbenor.waiqing.ui.offline;

public interface OfflineDataDownloadUIProvider {

	public CharSequence getName();
	
	public Class<?> getDownloadItemClass();
	
	public boolean isShowDialogItem();
	
	public CharSequence getDialogName();
}
