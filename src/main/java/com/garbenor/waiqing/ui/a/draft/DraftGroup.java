/*
 * Serializable group of drafts keyed by strings; the handler makes each key from an item class
 * name. Removing a draft also deletes its folder, found from the key and the draft's id. toItem
 * loads the key as a class name to rebuild the item.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.core.IDObject;
import com.garbenor.utils.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DraftGroup extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	private HashMap<String, Draft> mMapIdToDraft = new HashMap<String, Draft>();
	
	public DraftGroup(String id) {
		super(id);
	}
	
	public int getDraftCount(){
		return mMapIdToDraft.size();
	}
	
	public Draft getDraft(String key){
		return mMapIdToDraft.get(key);
	}
	
	public void addDraft(String key,Draft draft){
		mMapIdToDraft.put(key, draft);
	}
	
	public void removeDraft(String key){
		Draft draft = mMapIdToDraft.remove(key);
		if(draft != null){
			String folder = DraftManager.getDraftFolder(key, draft.getId());
			FileHelper.deleteFolder(folder);
		}
	}
	
	public void delete(){
		// The loop runs over a copy of the keys because removeDraft changes the map.
		for(String key : new ArrayList<String>(mMapIdToDraft.keySet())){
			removeDraft(key);
		}
	}
	
	public <T>T toItem(String key){
		T t = null;
		Draft draft = mMapIdToDraft.get(key);
		if(draft != null){
			try {
				// When the key is not a loadable class name, the error is printed and null is
				// returned.
				t = (T)draft.toItem(Class.forName(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}
	
	public static String getChildDraftId(Class<?> cls){
		return cls.getName();
	}
	

}
