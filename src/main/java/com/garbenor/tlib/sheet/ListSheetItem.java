/*
 * Shows a sheet field as an embedded list whose rows come from a pluggable delegate, and keeps
 * that list in step with save and remove events raised elsewhere. The delegate builds the adapter,
 * parses the detail JSON and single saved items, and handles clicks and activity results, while
 * this class owns mItemList and pushes it into the adapter through updateListView. Call the
 * event-code setters and setDelegate before init and createItemView, because init registers
 * listeners with the codes held at that moment and createItemView asks the delegate for the
 * adapter.
 */
package com.garbenor.tlib.sheet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSheetItem extends BaseSheetItem implements AdapterView.OnItemClickListener,EventManager.OnEventListener{
	
	private ListSheetItemDelegate mDelegate;
	private int mRemoveEventCode;
	private int mSaveEventCode;
	/**
	 * Rows given to the adapter; besides the parsed items it can hold one placeholder row (add or
	 * no-item tip) appended by fixItemList.
	 */
	private List<BaseListItem> mItemList;
	
	public ListSheetItem setRemoveEventCode(int removeEventCode) {
		this.mRemoveEventCode = removeEventCode;
		return this;
	}

	public ListSheetItem setSaveEventCode(int saveEventCode) {
		this.mSaveEventCode = saveEventCode;
		return this;
	}

	public ListSheetItem setDelegate(ListSheetItemDelegate delegate){
		mDelegate = delegate;
		// The delegate is initialized at once with this item, so a null delegate throws here.
		mDelegate.init(this);
		return this;
	}

	@Override
	public ListSheetItem init(BaseSheetActivity activity,SheetItemModel model) {
		super.init(activity, model);
		mItemList = new ArrayList<BaseListItem>();
		// An event code whose setter was not called first is still 0, so this item then listens on
		// code 0.
		AndroidEventManager.getInstance().addEventListener(mSaveEventCode,this);
		AndroidEventManager.getInstance().addEventListener(mRemoveEventCode,this);
		return this;
	}

	public List<BaseListItem> getItemList() {
		return mItemList;
	}
	
	@Override
	public View createItemView(Context context) {
		ListView listView = new AdjustHeightListView(context);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setBackgroundColor(WUtils.getColor(R.color.white));
		listView.setAdapter(mDelegate.createAdapter());
		listView.setOnItemClickListener(this);
		return listView;
	}
	
	
	@Override
	public void setDetail(JSONObject joDetail) {
		super.setDetail(joDetail);
		// Old rows are dropped even when the delegate returns null; the list then stays empty and
		// the view is not refreshed here.
		mItemList.clear();
		List<BaseListItem> itemList = mDelegate.parseDetail(joDetail);
		if(itemList != null){
			mItemList.addAll(itemList);
			updateListView();
		}
	}
	
	/**
	 * Rebuilds the placeholder row: earlier add or tip rows are removed, then an editable item
	 * gets one add row at the end, while a read-only item gets a tip row only when no real rows
	 * remain. Example: editable with two items gives three rows ending in the add row; read-only
	 * with none gives a single tip row.
	 */
	protected void fixItemList() {
		if(mItemList == null){
			return;
		}
		Iterator<BaseListItem> itr = mItemList.iterator();
		while(itr.hasNext()){
			BaseListItem item = itr.next();
			if(item.isAddItem || item.isNoItemTip){
				itr.remove();
			}
		}
		
		if(canEdit()){
			BaseListItem addItem = new BaseListItem();
			addItem.isAddItem = true;
			mItemList.add(addItem);
		}else{
			if(mItemList.size() <= 0){
				BaseListItem noItem = new BaseListItem();
				noItem.isNoItemTip = true;
				mItemList.add(noItem);
			}
		}
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		updateListView();
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(canEdit()){
			// A saved item replaces the row with the same id at its position, otherwise it is
			// appended; an appended row can land after the add row, but when the adapter is a
			// SetBaseAdapter, fixItemList in updateListView moves the add row back to the end.
			if(event.getEventCode() == mSaveEventCode){
				Object itemData = event.getParamAtIndex(0);
				BaseListItem newItem = mDelegate.parseItem(itemData);
				if(newItem != null){
					BaseListItem oldItem = null;
					for(BaseListItem item : mItemList){
						if(TextUtils.equals(item.id, newItem.id)){
							oldItem = item;
							break;
						}
					}
					
					if(oldItem != null){
						int index = mItemList.indexOf(oldItem);
						mItemList.remove(index);
						mItemList.add(index, newItem);
					}else{
						mItemList.add(newItem);
					}
					updateListView();
				}
			}else if(event.getEventCode() == mRemoveEventCode){
				Object itemid = event.getParamAtIndex(0);
				if(itemid instanceof String){
					Iterator<BaseListItem> itr = mItemList.iterator();
					while(itr.hasNext()){
						// Every row with a matching id is removed, not only the first.
						BaseListItem item = itr.next();
						if(TextUtils.equals(item.id, (String)itemid)){
							itr.remove();
						}
					}
					updateListView();
				}
			}
		}
	}
	
	public void updateListView(){
		View view = getItemView();
		if(view != null && view instanceof ListView){
			ListAdapter adapter = ((ListView)view).getAdapter();
			// The delegate may adjust the adapter first; the placeholder row is fixed and the rows
			// are pushed only into a SetBaseAdapter.
			mDelegate.updateAdapter(adapter);
			if(adapter instanceof SetBaseAdapter){
				fixItemList();
				((SetBaseAdapter)adapter).replaceAll(mItemList);
			}
		}
	}

	@Override
	public void activityOnDestroy(BaseSheetActivity activity) {
		super.activityOnDestroy(activity);
		AndroidEventManager.getInstance().removeEventListener(mSaveEventCode,this);
		AndroidEventManager.getInstance().removeEventListener(mRemoveEventCode,this);
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// The first plugin returning true supplies the parameters and skips the default; otherwise
		// each row's dataJo goes into a JSON array under the model name, and placeholder rows add
		// nothing because their dataJo is null. Always returns true.
		if(TextUtils.isEmpty(getModelName()) == false && canEdit(false)){
			for(BuildHttpParamsPlugin plugin : getPlugin(BuildHttpParamsPlugin.class)){
				if(plugin.buildHttpParams(this, params)){
					return true;
				}
			}
			
			if(mItemList != null && mItemList.size() > 0){
				JSONArray ja = new JSONArray();
				for(BaseListItem item : mItemList){
					if(item.dataJo != null){
						ja.put(item.dataJo);
					}
				}
				if(ja.length() > 0){
					params.put(getModelName(), ja.toString());
				}
			}
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes mItemList directly, so a click on the add or tip row hands that
		// placeholder to the delegate.
		mDelegate.onItemClick(parent, v, mItemList.get(position), position, canEdit());
	}
	
	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		super.setActivityResult(requestCode, resultCode, data);
		mDelegate.setActivityResult(requestCode, resultCode, data);
	}

	public interface ListSheetItemDelegate{
		
		public void init(ListSheetItem item);
		public SetBaseAdapter<?> createAdapter();
		public void updateAdapter(ListAdapter adapter);
		public void onItemClick(AdapterView<?> parent,View view,Object item,int position,boolean canEdit);
		public List<BaseListItem> parseDetail(JSONObject joDetail);
		public BaseListItem parseItem(Object itemData);
		public void setActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	/**
	 * id is what save and remove events match on, dataJo is what gets submitted, and the two flags
	 * mark placeholder rows.
	 */
	public static class BaseListItem{
		public String id;
		public JSONObject dataJo;
		/**<--临时使用-->*/
		public boolean isAddItem;
		public boolean isNoItemTip;
	}
}
