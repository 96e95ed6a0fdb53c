/*
 * Snapshot of an activity's parent function id, function id and offline flag, taken at
 * construction. hashCode starts at 17 and adds 29 times the hash of each non-empty id and of the
 * flag. equals accepts any object whose hash code matches, for example two params built from the
 * same activity.
 */
package com.garbenor.waiqing.ui.offline;

import android.app.Activity;
import android.text.TextUtils;

import com.garbenor.waiqing.utils.WUtils;

public class OfflineEventParam {

	public final String mParentFunId;
	public final String mFunId;
	public final boolean mIsOffline;
	
	public OfflineEventParam(Activity activity){
		mParentFunId = WUtils.getParentFunId(activity);
		mFunId = WUtils.getFunId(activity);
		mIsOffline = WUtils.isOfflineMode(activity);
	}
	
	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o == null){
			return false;
		}
		return hashCode() == o.hashCode();
	}

	@Override
	public int hashCode() {
		int hash = 17;
		if(TextUtils.isEmpty(mParentFunId) == false){
			hash += mParentFunId.hashCode() * 29;
		}
		if(TextUtils.isEmpty(mFunId) == false){
			hash += mFunId.hashCode() * 29;
		}
		hash += Boolean.valueOf(mIsOffline).hashCode() * 29;
		return hash;
	}
}
