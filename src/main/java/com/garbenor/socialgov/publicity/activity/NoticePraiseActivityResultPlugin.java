/*
 * Carries updated read and praise state from a notice detail screen back into the list row that
 * opened it. get attaches one instance per activity, cached under the class name. The caller
 * stores the tapped row with setInfoItem before launching with mRequestCode. On a matching OK
 * result, the returned NoticeInfo is copied into that row and the host activity's updateItem
 * redraws it.
 */
package com.garbenor.socialgov.publicity.activity;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.publicity.NoticeInfo;

public class NoticePraiseActivityResultPlugin extends ActivityPlugin<BaseActivity>{
	
	public static final int mRequestCode = 11100;
	
	public static NoticePraiseActivityResultPlugin get(BaseActivity activity){
		String key = NoticePraiseActivityResultPlugin.class.getName();
		// The id tag keyed by class name keeps the plugin registered once, however often get is
		// called.
		NoticePraiseActivityResultPlugin plugin = (NoticePraiseActivityResultPlugin) activity.getIdTag(key);
		if(plugin == null){
			plugin = new NoticePraiseActivityResultPlugin();
			activity.registerPlugin(plugin);
			activity.setIdTag(key, plugin);
		}
		return plugin;
	}
	
	InfoItemListActivity.InfoItem mInfoItem;
	
	public void setInfoItem(InfoItemListActivity.InfoItem item){
		mInfoItem = item;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires the matching request code, an OK result and a stored row; anything else is
		// ignored.
		if(requestCode == mRequestCode && resultCode == Activity.RESULT_OK && mInfoItem != null){
			NoticeInfo noticeInfo = (NoticeInfo) data.getSerializableExtra("data");
			if(noticeInfo != null){
				mInfoItem.copyNoticeInfo(noticeInfo);
				// Only the two known host types get a redraw; for other hosts the row is still
				// updated in memory.
				if(mActivity instanceof InfoItemListActivity){
					((InfoItemListActivity)mActivity).updateItem(mInfoItem);
				}else if(mActivity instanceof PublicityWorkActivity){
					((PublicityWorkActivity)mActivity).updateItem(mInfoItem);
				}
			}
		}
	}
}
