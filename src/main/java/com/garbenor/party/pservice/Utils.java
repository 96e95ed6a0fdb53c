/*
 * Keeps the edit and delete permissions as boolean extras on an activity's own Intent; both read
 * as false when unset, and they carry over to screens opened with copied extras.
 */
package com.garbenor.party.pservice;

import android.app.Activity;
import android.content.Intent;

public class Utils {

	public static void setListEdit(Activity activity, boolean edited) {
		activity.getIntent().putExtra("btn_edit", edited);
	}

	public static boolean isEdited(Activity activity) {
		Intent intent = activity.getIntent();
		return intent.getBooleanExtra("btn_edit", false);
	}
	
	public static void setListDeleted(Activity activity, boolean deleted) {
		activity.getIntent().putExtra("btn_deleted", deleted);
	}

	public static boolean isDeleteable(Activity activity) {
		Intent intent = activity.getIntent();
		return intent.getBooleanExtra("btn_deleted", false);
	}
}
