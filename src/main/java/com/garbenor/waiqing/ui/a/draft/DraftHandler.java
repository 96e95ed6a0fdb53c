/*
 * Contract for saving, deleting and listing drafts of an item class, where each draft is keyed by
 * its id and holds its field values as strings.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.waiqing.activity.fun.BaseItem;

import java.util.HashMap;
import java.util.List;

public interface DraftHandler {

	/**
	 * 
	 * 保存草稿
	 * @param itemClass
	 * @param id 草稿id
	 * @param values
	 */
	void saveDraft(Class<? extends BaseItem> itemClass,String id,HashMap<String, String> values);
	
	void deleteDraft(Class<? extends BaseItem> itemClass,String id);
	
	<T extends BaseItem> List<T> readDrafts(Class<T> itemClass);
	
}
