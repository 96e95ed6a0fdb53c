/*
 * Base screen that shows one item's fields, refreshes them and fills each info row from the item's
 * property data. The item comes from the "data" extra, or only its id from the "id" extra; a
 * pull-down refresh sends the subclass's refresh event with that id, and a returned BaseItem
 * replaces the current one. Each row id can have its own ValuesDataContextCreator, and rows
 * without one use a SimpleValuesDataContextCreator for that id.
 */
package com.garbenor.infoitem;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XUIProvider;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.ValuesDataContextCreator;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class DetailActivity extends InfoItemActivity{
	
	protected String mId;
	protected BaseItem mItem;
	protected HashMap<String, ValuesDataContextCreator> mValuesDataContextCreators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mId must be known before super.onCreate; a passed item supplies it, otherwise the bare
		// id extra does and no rows are filled here.
		mItem = (BaseItem) getIntent().getSerializableExtra("data");
		if(mItem != null)
			mId = mItem.getId();
		else
			mId = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		
		enableRefresh();
		
		if(mItem != null)
			updateItem(mItem);
	}
	
	@Override
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
		return XUIProvider.getInstance().createPullToRefreshPlugin();
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		
		String eventCode = getRefreshCode();
		// A subclass that returns an empty code gets no refresh request.
		if(!TextUtils.isEmpty(eventCode))
			pushEventRefresh(eventCode, mId);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		
		BaseItem item = event.findReturnParam(BaseItem.class);
		// A refresh that returns no BaseItem leaves the current item and rows as they are.
		if(item != null){
			mId = item.getId();
			mItem = item;
			updateItem(mItem);
		}
	}
	
	public abstract String getRefreshCode();
	
	public final InfoItemAdapter addInfoItem(String id,String title,ValuesDataContextCreator creator){
		InfoItemAdapter ia = super.addInfoItem(id, title);
		// A null creator leaves any earlier registration for this id in place.
		if(creator != null){
			registerValuesDataContextCreator(id, creator);
		}
		return ia;
	}
	
	protected final InfoItemAdapter addInfoItem(InfoItemAdapter.InfoItem info,ValuesDataContextCreator creator){
		InfoItemAdapter ia = super.addInfoItem(info);
		if(creator != null){
			registerValuesDataContextCreator(info.getId(), creator);
		}
		return ia;
	}
	
	public void registerValuesDataContextCreator(String id,ValuesDataContextCreator creator){
		if(mValuesDataContextCreators == null){
			mValuesDataContextCreators = new HashMap<String, ValuesDataContextCreator>();
		}
		mValuesDataContextCreators.put(id, creator);
	}
	
	public void unregisterValuesDataContextCreator(String id){
		if(mValuesDataContextCreators != null){
			mValuesDataContextCreators.remove(id);
		}
	}

	public void updateItem(BaseItem item){
		try{
			// A failure stops the loop and is only printed, so rows after the failing one are not
			// updated.
			Collection<InfoItemAdapter.InfoItem> list = getAllInfoItem();
			for(InfoItemAdapter.InfoItem i : list){
				String id = i.getId();
				ValuesDataContextCreator dc;
				if(mValuesDataContextCreators != null)
					dc = mValuesDataContextCreators.get(id);
				else
					dc = null;
				if(dc == null)
					dc = new SimpleValuesDataContextCreator(id);
				notifyInfoItemChanged(id, dc.createDataContext(item.mPropertys));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void layoutCustomField(InfoItemAdapter adapter,
			CustomField customField) {
		super.layoutCustomField(adapter, customField);
		
		updateCustomField(customField);
	}
	
	public String getItemId(){
		// Prefers the loaded item's id and falls back to the id from the intent.
		return mItem == null ? mId : mItem.getId();
	}
	
	public BaseItem getItem(){
		return mItem;
	}
	
	public void updateCustomField(CustomField field){
		String id = field.name;
		
		ValuesDataContextCreator dc;
		if(mValuesDataContextCreators != null)
			dc = mValuesDataContextCreators.get(id);
		else
			dc = null;
		if(dc == null)
			dc = new SimpleValuesDataContextCreator(id);
		
		// The data string is tried as a JSON object first; e.g. data "abc" for field "note"
		// becomes {"note":"abc"} in the fallback.
		String strData = field.mPropertys.getStringValue("data");
		try{
			notifyInfoItemChanged(id, dc.createDataContext(new Propertys(new JSONObject(strData))));
		}catch (Exception e) {
			// data is not a JSON object, so store it as a plain value under the field name
			try{
				JSONObject jObj = new JSONObject();
				jObj.put(id, strData);
				notifyInfoItemChanged(id, dc.createDataContext(new Propertys(jObj)));
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
}
