/*
 * Loads a list of named, identified entries through an activity event and shows them as filter
 * choices. When attached to a find activity, the item registers itself as the handler for its
 * event code and then pushes that event with no arguments. When the event ends successfully, the
 * list in the configured return slot replaces the stored info items. The adapter is then refilled
 * with the default "all" entry followed by those items, and the current filter data is selected
 * again.
 */
package com.garbenor.waiqing.xunfang.ui.fieldsitem;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDProtocol;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class AsyncLoadMultiItemFieldsItem<T extends VCardProvider.NameProtocol & IDProtocol> extends MultiItemFilterItem implements BaseActivity.ActivityEventHandler {

	private String mEventCode;
	/**
	 * Position of the list in the event's return parameters; it stays 0 unless
	 * setEventReturnParamIndex is called before the event ends.
	 */
	private int mEventReturnParamIndex;
	
	public AsyncLoadMultiItemFieldsItem(String id, int nameId,String event) {
		super(id, nameId);
		mEventCode = event;
	}

	@SuppressWarnings("unchecked")
	public AsyncLoadMultiItemFieldsItem<T> setEventReturnParamIndex(int index){
		mEventReturnParamIndex = index;
		return this;
	}

	@Override
	protected void onAttachFindActivity(BaseActivity activity) {
		super.onAttachFindActivity(activity);
		// The handler is registered before the event is pushed, so the completed event can reach
		// onHandleEventEnd.
		activity.registerActivityEventHandler(mEventCode, this);
		activity.pushEvent(mEventCode, new Object[]{});
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle style,
			InfoItemAdapter adapter) {
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			InfoItemAdapter adapter = getInfoItemAdapter();
			if(adapter != null){
				List<T> list = (List<T>) event.getReturnParamAtIndex(mEventReturnParamIndex);
				// An empty result returns early, leaving the previous items and adapter contents
				// unchanged.
				if(WUtils.isCollectionEmpty(list)){
					return;
				}
				clearInfoItems();
				for(T t : list){
					addInfoItem(t.getId(), t.getName());
				}
				adapter.clear();
				adapter.addItem(createDefaultAllItem());
				adapter.addAll(getInfoItems());
				// Re-applies the stored filter selection to the rebuilt items so the earlier
				// choice stays highlighted.
				setSelectItem(getCurrentFilterData());
			}
		}
	}
}
