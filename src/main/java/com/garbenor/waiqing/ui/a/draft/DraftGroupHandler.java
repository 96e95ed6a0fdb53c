/*
 * DraftHandler that keeps all drafts of one group as a single DraftGroup row in a database table,
 * each draft stored under its item class name. Saving, deleting a draft and deleting the group
 * each run on a background thread: they read the group, change it and write it back. Saving and
 * deleting a draft then fire a group-changed event carrying the group, the child key and the
 * function id.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.db.XDB;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.BaseItem;

import java.util.HashMap;
import java.util.List;

public class DraftGroupHandler implements DraftHandler{
	
	private String mFunId;
	private String mGroupId;
	private String mGroupTableName;
	
	public DraftGroupHandler(String funId,String groupId,String groupTableName){
		mFunId = funId;
		mGroupId = groupId;
		mGroupTableName = groupTableName;
	}

	@Override
	public void saveDraft(final Class<? extends BaseItem> cls,final String imageFolder,final HashMap<String, String> map) {
		WQApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				DraftGroup group = (DraftGroup)XDB.getInstance().readById(mGroupTableName, mGroupId, true);
				if(group == null){
					// The first save for a group creates it.
					group = new DraftGroup(mGroupId);
				}
				
				String key = DraftGroup.getChildDraftId(cls);
				
				Draft draft = new Draft(imageFolder, map);
				// Saving again for the same class replaces that class's earlier draft in the
				// group.
				group.addDraft(key, draft);
				XDB.getInstance().updateOrInsert(mGroupTableName, group);
				AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_DraftGroupChanged, group,key,mFunId);
			}
		});
	}
	
	public void deleteGroup(){
		WQApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				DraftGroup group = (DraftGroup)XDB.getInstance().readById(mGroupTableName, mGroupId, true);
				if(group != null){
					// Each draft's folder is removed before the row itself is deleted.
					group.delete();
					XDB.getInstance().delete(mGroupTableName, mGroupId);
				}
			}
		});
	}

	@Override
	public void deleteDraft(final Class<? extends BaseItem> cls,final String imageFolder) {
		WQApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				DraftGroup group = (DraftGroup)XDB.getInstance().readById(mGroupTableName, mGroupId, true);
				if(group != null){
					String key = DraftGroup.getChildDraftId(cls);
					group.removeDraft(key);
					// The row is deleted once its last draft is gone; otherwise the smaller group
					// is written back. The event still fires with the emptied group.
					if(group.getDraftCount() == 0){
						XDB.getInstance().delete(mGroupTableName, mGroupId,true);
					}else{
						XDB.getInstance().updateOrInsert(mGroupTableName, group, true);
					}
					AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_DraftGroupChanged, group,key,mFunId);
				}
			}
		});
	}

	@Override
	public <T extends BaseItem> List<T> readDrafts(Class<T> cls) {
		return null;
	}
}
