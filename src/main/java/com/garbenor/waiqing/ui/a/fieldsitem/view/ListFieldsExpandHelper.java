package com.garbenor.waiqing.ui.a.fieldsitem.view;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsManager;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows custom fields in a list item: lines of "name: value"; past MaxCollapsedCount lines they are
 * collapsed at first and "expand" shows them all. The expanded state is remembered by list item id
 * and kept when the list refreshes.
 */
public class ListFieldsExpandHelper {
	
	/**
	 * More than 3 lines collapse to the first 3.
	 */
	private static final int MaxCollapsedCount = 3;
	
	private BaseAdapter mListAdapter;
	/**
	 * Kept for the helper's lifetime, so the expanded state survives list refreshes.
	 */
	private Set<String> mExpandIds = new HashSet<String>();
	
	public ListFieldsExpandHelper(BaseAdapter listAdapter){
		mListAdapter = listAdapter;
	}
	
	public void updateUI(final BaseItem item,LinearListView viewCustomFields,TextView tvExpand){
		Context context = viewCustomFields.getContext();
		List<InfoItem> items = new ArrayList<InfoItem>();
		// Fields come only from a ListItemActivity. Anywhere else, the views are hidden.
		if(context instanceof ListItemActivity){
			@SuppressWarnings("unchecked")
			ListItemActivity<BaseItem> activity = (ListItemActivity<BaseItem>)context;
			List<CustomFields> fieldsList = activity.getCustomFields(item);
			if(fieldsList != null){
				for(CustomFields fields : fieldsList){
					// Only fields marked for custom use are shown.
					if(fields.isCustomUse()){
						items.addAll(CustomFieldsManager.getInstance().buildInfoItems(activity, fields, ItemUIType.Detail_list1));
					}
				}
			}
		}
		if(items.size() <= 0){
			viewCustomFields.setVisibility(View.GONE);
			tvExpand.setVisibility(View.GONE);
			return;
		}
		viewCustomFields.setVisibility(View.VISIBLE);
		final String id = item.getId();
		boolean expand = mExpandIds.contains(id);
		if(items.size() > MaxCollapsedCount){
			tvExpand.setVisibility(View.VISIBLE);
			tvExpand.setText(expand ? R.string.view_collapse : R.string.view_expand_all);
			tvExpand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the state: a removed id collapses, an added one expands. The rebind
					// then redraws with the new state.
					if(!mExpandIds.remove(id)){
						mExpandIds.add(id);
					}
					mListAdapter.notifyDataSetChanged();
				}
			});
			if(!expand){
				items = items.subList(0, MaxCollapsedCount);
			}
		}else{
			tvExpand.setVisibility(View.GONE);
		}
		// A fresh adapter at every bind, so a recycled list row shows only this item's fields.
		InfoItemAdapter adapter = new InfoItemAdapter().setDefaultViewProvider(new ItemUITypeDetailList1ViewProvider());
		adapter.replaceAll(items);
		viewCustomFields.setAdapter(adapter);
	}
}
