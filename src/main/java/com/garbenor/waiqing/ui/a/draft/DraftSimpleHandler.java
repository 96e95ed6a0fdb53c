/*
 * DraftHandler that stores each draft as a Draft row in its item class's table. The table name
 * gets the fun id as a suffix when one is set. Saves and deletes run on a background thread and
 * then post Notify_AddDraft or Notify_DeleteDraft, which DraftListActivityPlugin consumes. Every
 * draft it saves or reads carries draft_simple = "1".
 */
package com.garbenor.waiqing.ui.a.draft;

import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.utils.FileHelper;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.BaseItem;

import java.util.HashMap;
import java.util.List;

public class DraftSimpleHandler implements DraftHandler{

	private String mFunId;
	
	/**
	 * Returns this for chaining; set it before other calls, since table names depend on it, and a
	 * null or empty id adds no suffix.
	 */
	public DraftSimpleHandler setFunId(String id){
		this.mFunId = id;
		return this;
	}
	
	@Override
	public void saveDraft(final Class<? extends BaseItem> itemClass,final String id,final HashMap<String, String> values){
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				// Writes the flag into the caller's map on the background thread.
				values.put("draft_simple", "1");
				Draft draft = new Draft(id, values);
				XDB.getInstance().updateOrInsert(getTableName(itemClass), draft);
				// If conversion fails, the exception is only printed and the saved row stays in
				// place.
				try {
					AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_AddDraft, new Object[]{draft.toItem(itemClass)});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void deleteDraft(final Class<? extends BaseItem> itemClass,final String id){
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				XDB.getInstance().delete(getTableName(itemClass), id, true);
				// Also removes the draft's photo folder, then announces the id.
				FileHelper.deleteFolder(DraftManager.getDraftFolder(itemClass, id));
				AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_DeleteDraft, id);
			}
		});
	}
	
	@Override
	public <T extends BaseItem> List<T> readDrafts(Class<T> itemClass){
		List<Draft> drafts = XDB.getInstance().readAllOrderById(getTableName(itemClass), null, true, true);
		return DraftManager.draftToItems(getTableName(itemClass), itemClass, drafts,new DraftManager.DraftToItemCallback() {
			
			@Override
			public void onDraftToItem(Draft draft) {
				// Sets the flag on every row read, so listed items pass the draft_simple check
				// when deleted.
				draft.mValues.put("draft_simple", "1");
			}
		});
	}
	
	private String getTableName(Class<?> cls){
		String tablename = DraftManager.getTableName(cls);
		if(TextUtils.isEmpty(mFunId) == false){
			// E.g. table "T" with fun id "12" becomes "T_12".
			tablename+="_"+mFunId;
		}
		return tablename;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T readDraft(Class<?> cls,String draftid){
		// Reads the table name without the fun-id suffix; returns null when no row has this id.
		Draft draft = (Draft) XDB.getInstance().readById(DraftManager.getTableName(cls), draftid, true);
		return draft == null ? null : (T) draft.toItem(cls);
	}
	
}
