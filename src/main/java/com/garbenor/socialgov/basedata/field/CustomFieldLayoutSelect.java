/*
 * Lets a select-style custom field be picked, preloaded and submitted on an info item form. On the
 * first layout it builds the item and, in fill mode, registers a launch provider: the field's own
 * provider, a list menu for field id "menu", or CustomFieldsSelectActivity for any other id.
 * Preloaded "data" users are joined into comma-separated ids and names and pushed into the item.
 * At submit, onBuildFillHttpValue writes the chosen ids as a raw string or a JSON array, following
 * the subtype saved in mSubType, and onBuildOfflineHttpValue serializes the BaseUser list held in
 * the data context object. mSubType is set only during the first layout, so the submit methods
 * depend on that call having run.
 */
package com.garbenor.socialgov.basedata.field;

import android.os.Bundle;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.InfoItemLaunchProviderListMenu;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutSelect extends InfoItemActivity.CustomFieldLayoutActivityPlugin implements
		FillActivity.FillDataContextHttpValueProvider,com.garbenor.infoitem.FillActivity.OfflineHttpValueProvider{
	
	/**
	 * Subtype that submits the selected ids as one comma-joined string.
	 */
	public static final String SubType_String = "sub_string";
	/**
	 * Subtype that submits a JSON array and turns each numeric id into an Integer.
	 */
	public static final String SubType_Json_Int = "sub_json_int";
	
	/**
	 * Taken from field.subtype on the first layout only; any value other than sub_string, null
	 * included, makes onBuildFillHttpValue build a JSON array.
	 */
	String mSubType;

	@SuppressWarnings("unchecked")
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItemAdapter.InfoItem infoItem, CustomField field) {
		// A null item means the first layout, and providers are registered only then; later calls
		// reuse the item and only refresh its value.
		if(infoItem == null){
			mSubType = field.subtype;
			infoItem = CustomFieldHelper.buildInfoItem(field)
					.showArrow(mActivity.isFill());
			
			if(mActivity.isFill() && mActivity instanceof com.garbenor.infoitem.FillActivity){
				com.garbenor.infoitem.FillActivity fillActivity = (com.garbenor.infoitem.FillActivity) mActivity;
				// A provider carried by the field decides how this item's submit value is built.
				FillActivity.FillDataContextHttpValueProvider fillDCHVProvider = field.findParam(FillActivity.FillDataContextHttpValueProvider.class);
				if(fillDCHVProvider != null){
					fillActivity.registerFillDataContextHttpValueProvider(infoItem.getId(), fillDCHVProvider);
				}
				
				com.garbenor.infoitem.FillActivity.InfoItemLaunchProvider launchProvider = field.findParam(com.garbenor.infoitem.FillActivity.InfoItemLaunchProvider.class);
				if(launchProvider != null){
					fillActivity.registerFillLaunchProvider(infoItem.getId(), launchProvider);
				}else{
					// Field id "menu" shows the option_data entries as an inline list instead of
					// opening a separate screen.
					if("menu".equals(field.getId())){
						fillActivity.registerFillLaunchProvider(infoItem.getId(),
								new InfoItemLaunchProviderListMenu(
										field.mPropertys.getListValue("option_data", IdAndName.class)));
					}else{						
						// The bundle passes the choice mode, the field itself (whose option_data
						// feeds the tree), the title and the item's current result under "data".
						final Bundle b = new Bundle();
						b.putBoolean("multichoose", isMultiChoose(field));
						b.putBoolean("departselect", true);
						b.putBoolean("can_choose_empty", true);
						b.putSerializable(CustomFieldsSelectActivity.Extra_Intent, field);
						b.putString("title", WUtils.getString(R.string.select) + field.getAlias());
						b.putSerializable("data", infoItem.mFindResult);
						fillActivity.registerFillLaunchProvider(infoItem.getId(), 
								new com.garbenor.infoitem.FillActivity.LaunchActivityInfoItemLaunchProvider(CustomFieldsSelectActivity.class).setBundle(b));
					}
				}
			}
		}
		CustomFieldHelper.setInfoItem(infoItem, field);
		// Preloaded selection, e.g. users A (id 1) and B (id 2), gives id "1,2" and name "A,B";
		// substring cuts the trailing comma.
		if(CustomFieldHelper.isDataNotEmpty(field)){
			try{
				ArrayList<BaseUser> users = (ArrayList<BaseUser>) JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"),
						BaseUser.class);
				// The empty check keeps substring from getting an end index of -1 on empty
				// buffers.
				if (!users.isEmpty()) {
					StringBuffer anId=new StringBuffer();
					StringBuffer anName=new StringBuffer();
					for (BaseUser item : users) {
						anId.append(item.getId());
						anId.append(",");
						anName.append(item.getName());
						anName.append(",");
					}
					DataContext dataContext = new DataContext(
							anId.substring(0, anId.length() - 1),
							anName.substring(0, anName.length() - 1));
					// The full user list is kept in object so onBuildOfflineHttpValue can
					// serialize each user.
					dataContext.object = users;
					mActivity.notifyInfoItemChanged(infoItem, dataContext);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoItem;
	}

	/**
	 * Only field id "checkbox" enables multiple choice here; CustomFieldsSelectActivity also
	 * treats "multiselect" as multi-choice.
	 */
	public boolean isMultiChoose(CustomField field){
		if("checkbox".equals(field.getId())){
			return true;
		}
		return false;
	}
	
	/**
	 * Under sub_json_int, "12" becomes Integer 12 while a non-numeric id like "a" stays a string;
	 * other subtypes keep every id as a string.
	 */
	private Object translateParse(String id){
		if(SubType_Json_Int.equals(mSubType)){
			try{
				return Integer.valueOf(id);
			}catch (NumberFormatException e) {
				return id;
			}
		}
		return id;
	}
	
	@Override
	public void onBuildFillHttpValue(String key, DataContext dataContext,
			Propertys propertys) {
		// Example: id "3,5" is sent as "3,5" under sub_string and as [3,5] under sub_json_int.
		if(SubType_String.equals(mSubType)){
			propertys.put(key, dataContext.getId());
		}else{
			JSONArray ja = new JSONArray();
			String id = dataContext.getId();
			// Both branches build an array, so a single id "7" still becomes [7] or ["7"].
			if(id.contains(",")){
				String[] ids = id.split(",");
				for(String temp : ids){
					ja.put(translateParse(temp));
				}
			}else{
				ja.put(translateParse(id));
			}
			propertys.put(key, ja);
		}
	}

	@Override
	public void onBuildOfflineHttpValue(String key, DataContext dataContext, Propertys propertys) {
		// Offline submit always writes an array, empty when there is no data context.
		JSONArray ja = new JSONArray();
		if(dataContext != null){
			@SuppressWarnings("unchecked")
			List<BaseUser> users = (List<BaseUser>) dataContext.object;
			for(BaseUser temp : users){
				try{
					JSONObject json = JsonParseUtils.itemToJSONObject(temp);
					// The "id" key is written after the generic conversion so every entry carries
					// the user's id under that name.
					json.put("id", temp.getId());
					ja.put(json);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		propertys.put(key, ja);
	}
}
