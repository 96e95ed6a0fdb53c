/*
 * Multi-level type filter whose top level is loaded through an activity event; entries with
 * children show an arrow and open a chooser for the lower level. A chosen id is tagged with its
 * parent entry as "<id>-id<parentId>". onCurrentFilterDataChanged adds the tag, onAddHttpParam
 * strips it before sending, and the part after it finds the top entry that shows the chosen name.
 * The fields item and peritem hold the current and previous arrow entries across taps, filter
 * changes and the launch bundle.
 */
package com.garbenor.waiqing.xunfang.ui.fieldsitem;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDProtocol;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.TypeConfigItem;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AsyncLoadMultiLevelItemFieldsItem <T extends TypeConfigItem & IDProtocol> extends SimpleFilterItem 
	implements BaseActivity.ActivityEventHandler{

	private String mEventCode;
	/**
	 * Arrow entry whose lower level is being chosen; its info text shows the chosen name.
	 */
	private InfoItemAdapter.InfoItem item;
	private List<InfoItemAdapter.InfoItem> mInfoItems = new ArrayList<InfoItemAdapter.InfoItem>();
	/**
	 * Stored only by onBuildFilterAdapter; the other methods fetch the adapter through
	 * getInfoItemAdapter.
	 */
	InfoItemAdapter adapter;
	/**
	 * Arrow entry that was current before the latest arrow tap; its label is cleared on the next
	 * filter change.
	 */
	private InfoItemAdapter.InfoItem peritem;
	
	public AsyncLoadMultiLevelItemFieldsItem(String id, int nameId, String event) {
		super(id, WUtils.getString(nameId));
		mEventCode = event;
	}
	
	@Override
	public void onBuildFilterAdapter( FindStyle parent, InfoItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected void onAttachFindActivity(BaseActivity activity) {
		super.onAttachFindActivity(activity);
		activity.registerActivityEventHandler(mEventCode, this);
		activity.pushEvent(mEventCode, new Object[]{});
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> map) {
		DataContext findData = getCurrentFilterData();
		if(findData != null){
			String id = findData.getId();
			// Only the part before the tag is sent, e.g. "12-id3" sends "12".
			if(id.contains("-id")){
				 id = id.substring(0,id.indexOf("-id"));
			}
			map.put(getId(), id);
		}
	}

	@Override
	protected void onCurrentFilterDataChanged(DataContext findData) {
		if(item!=null){
			item.info("");
			if(findData != null && !TextUtils.isEmpty(findData.id)){
					// The contains check keeps the tag from being appended twice, e.g. id "12"
					// with item "3" becomes "12-id3" once.
					if(!findData.id.contains("-id")){
						findData.id = findData.id+"-id"+item.getId();
					}
			}
		}
		if(peritem!=null)
			peritem.info("");
		peritem = null;
		super.onCurrentFilterDataChanged(findData);
		InfoItemAdapter adapter = getInfoItemAdapter();
		if(findData != null && findData.getId().contains("-id") && adapter != null){
			// The three characters of "-id" are skipped, so "12-id3" looks up entry "3".
			InfoItemAdapter.InfoItem info = adapter.findInfoItem(findData.getId().substring(findData.getId().indexOf("-id") + 3));
			if(info != null){
				// A leaf entry is simply selected; an arrow entry instead shows the chosen name,
				// cut when longer than 15 characters to the first 14 plus "...".
				if(!info.mShowArrow){
					adapter.setSelectItem(info);
				}else{
					item = info;
					String name = findData.showString == null ? "":findData.showString;
					if(name.length() > 15){
						name = name.substring(0,14)+"...";
					}
					info.info(name);
					adapter.notifyDataSetChanged();
				}
			}
		}
		// An empty id means "all": the arrow label and the selection are both cleared.
		if(findData != null && TextUtils.isEmpty(findData.getId())){
			if(item != null){
				item.info("");
				item = null;
			}
			setSelectItem(null);
		}
	}
	@Override
	public void onOtherFindInfoItemChoosed(Activity activity, InfoItemAdapter.InfoItem info) {
		// An arrow tap remembers the previous arrow entry and delegates the launch to the
		// superclass; a leaf tap clears any arrow label and selects the entry's own id.
		if(info.mShowArrow){
			peritem = item;
			item = info;
			super.onOtherFindInfoItemChoosed(activity, info);
		}else{
			if(item != null){
				item.info("");
				item = null;
			}
			DataContext findData = new DataContext(info.getId());
			setCurrentFilterData(findData);
		}
	}
	
	@Override
	public void onInitLaunchBundle(Bundle bundle) {
		super.onInitLaunchBundle(bundle);
		// Requires item to be non-null; an arrow tap assigns it before delegating to the
		// superclass.
		bundle.putString("root_id", item.getId());
		bundle.putString("id", WUtils.getString(R.string.xunfang_selecttype_small));
		bundle.putBoolean("multichoose", true);
		DataContext findData = getCurrentFilterData();
		if(findData != null){
		String id = findData.getId();
		if(id.contains("-id")){
			id = id.substring(id.indexOf("-id") + 3);
		}
			// Marks "choose" only when the current selection was made under this same arrow entry.
			if(id.equals(item.getId())){
				bundle.putBoolean("choose", true);
			}
		}
		bundle.putBoolean("departselect", true);
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			InfoItemAdapter adapter = getInfoItemAdapter();
			if(adapter != null){
				// The list is read from return slot 0.
				List<T> type_id_list = (List<T>) event.getReturnParamAtIndex(0);
				if(WUtils.isCollectionEmpty(type_id_list)){
					return;
				}
				mInfoItems.clear();
				for(T typeconfigitem : type_id_list){
					mInfoItems.add(InfoItemAdapter.InfoItem.build(typeconfigitem.getId(), typeconfigitem.getName()).
							showArrow(typeconfigitem.have_child));
				}
				adapter.clear();
				adapter.addItem(createDefaultAllItem());
				adapter.addAll(mInfoItems);
				// Setting the same data again reruns onCurrentFilterDataChanged against the new
				// entries, restoring the tag, label and selection.
				setCurrentFilterData(getCurrentFilterData());
			}
		}
	}
}
