/*
 * Lays out a selectable custom field as an info item and turns the chosen values into request
 * parameters. On first layout (null item) it records the field's subtype. In fill mode on a
 * FillActivity it also registers any value provider found in the field's params, plus one launch
 * provider: one supplied by the params, a list menu for "menu" fields, or else a selection screen
 * configured through a Bundle. Each layout parses the field's "data" array into users and pushes
 * their joined ids and names to the activity. onBuildFillHttpValue and onBuildOfflineHttpValue
 * later convert that DataContext, using the subtype recorded during layout.
 */
package com.garbenor.infoitem;

import android.os.Bundle;

import com.garbenor.infoitem.FillActivity.InfoItemLaunchProvider;
import com.garbenor.infoitem.FillActivity.LaunchActivityInfoItemLaunchProvider;
import com.garbenor.infoitem.FillActivity.OfflineHttpValueProvider;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutSelect extends CustomFieldLayoutActivityPlugin
			implements FillDataContextHttpValueProvider,OfflineHttpValueProvider{
	
	/**
	 * Subtype whose ids are sent as a JSON array, with entries converted to integers where they
	 * parse.
	 */
	public static final String SubType_Json_Int = "sub_json_int";
	/**
	 * Subtype whose id string is sent unchanged, comma-joined when several values are chosen.
	 */
	public static final String SubType_String = "sub_string";
	
	/**
	 * Set only when the item is first built; translateParse and onBuildFillHttpValue read it.
	 */
	String mSubType;

	@SuppressWarnings("unchecked")
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItem infoitem,CustomField cf) {
		if(infoitem == null){
        	mSubType = cf.subtype;
        	infoitem = CustomFieldHelper.buildInfoItem(cf)
					.showArrow(mActivity.isFill());
        	if(mActivity.isFill() && mActivity instanceof FillActivity){
				FillActivity activity = (FillActivity) mActivity;
        		// Registered only when the field's params carry such a provider.
        		FillDataContextHttpValueProvider p = cf.findParam(FillDataContextHttpValueProvider.class);
        		if(p != null){
					((FillActivity) mActivity).registerFillDataContextHttpValueProvider(infoitem.getId(), p);
        		}
        		InfoItemLaunchProvider ilp = cf.findParam(InfoItemLaunchProvider.class);
        		if(ilp != null){
        			activity.registerFillLaunchProvider(infoitem.getId(), ilp);
        		}else{
            		// A field whose id is "menu" gets a list menu built from its "option_data"
            		// property instead of the selection screen.
            		if("menu".equals(cf.getId())){
            			//菜单
            			List<IdAndName> menus = cf.mPropertys.getListValue("option_data", IdAndName.class);
    					activity.registerFillLaunchProvider(infoitem.getId(), new InfoItemLaunchProviderListMenu(menus));
            		}else{
            			Bundle bundle = new Bundle();
            			// The screen allows multiple choice only for fields whose id is
            			// "checkbox"; the item's current result is passed under "data".
            			bundle.putBoolean("multichoose", isMultiChoose(cf));
    					bundle.putBoolean("departselect", true);
    					bundle.putBoolean("can_choose_empty", true);
    					bundle.putSerializable("custom_fields", cf);
    					bundle.putString("title", WUtils.getString(R.string.select)+cf.getAlias());
    					bundle.putSerializable("data", infoitem.mFindResult);
    					activity.registerFillLaunchProvider(infoitem.getId(), new LaunchActivityInfoItemLaunchProvider(
    							CustomFieldsSelectActivity.class).setBundle(bundle));
            		}
        		}
        	}
		}
		CustomFieldHelper.setInfoItem(infoitem, cf);
		if(CustomFieldHelper.isDataNotEmpty(cf)){
			try{
				JSONArray jsonArray = cf.mPropertys.getJSONArray("data");
				ArrayList<?> listUser = (ArrayList<?>) JsonParseUtils.parseArrays(
						jsonArray, BaseUser.class);
				// An empty list skips notification, so the item keeps whatever value it had.
				if(!listUser.isEmpty()){
					StringBuffer sbId = new StringBuffer();
					StringBuffer sbName = new StringBuffer();
					for(Object user : listUser){
						BaseUser bu = (BaseUser)user;
						sbId.append(bu.getId());
						sbId.append(",");
						sbName.append(bu.getName());
						sbName.append(",");
					}
					// The substring drops the trailing comma: users (1,"A") and (2,"B") give id
					// "1,2" and name "A,B". The parsed list is kept in object for
					// onBuildOfflineHttpValue.
					DataContext dataContext = new DataContext(sbId.substring(0, sbId.length() -1),sbName.substring(0, sbName.length() -1));
					dataContext.object = listUser;
					mActivity.notifyInfoItemChanged(infoitem, dataContext);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return infoitem;
	}
	
	public boolean isMultiChoose(CustomField f){
		return "checkbox".equals(f.getId());
	}
	
	/**
	 * Under the json_int subtype "12" becomes Integer 12 and "u7" stays "u7"; every other subtype
	 * returns the string.
	 */
	private Object translateParse(String value){
		if(SubType_Json_Int.equals(mSubType)){
			try{
				return Integer.valueOf(value);
			}catch(NumberFormatException e){
				return value;
			}
		}
		return value;
	}
	
	@Override
	public void onBuildFillHttpValue(String k, DataContext dc, Propertys pts) {
		if(SubType_String.equals(mSubType)){
			pts.put(k, dc.getId());
		}else{
			JSONArray jsonArray = new JSONArray();
			String id = dc.getId();
			// "3,5" becomes [3,5] under json_int and ["3","5"] otherwise; a single id becomes a
			// one-element array.
			if(id.contains(",")){
				String[] ids = id.split(",");
				for(String st : ids){
					jsonArray.put(translateParse(st));
				}
			}else{
				jsonArray.put(translateParse(id));
			}
			pts.put(k, jsonArray);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBuildOfflineHttpValue(String k, DataContext dc,
			Propertys pts) {
		JSONArray jsonArray = new JSONArray();
		// A null context yields an empty array. Otherwise dc.object must hold the BaseUser list
		// set during layout; each user is serialized with "id" put explicitly, and a user that
		// fails is logged and skipped.
		if(dc != null){
			List<BaseUser> listUser = (List<BaseUser>) dc.object;
			for(BaseUser bu : listUser){
				try{
					JSONObject jo = JsonParseUtils.itemToJSONObject(bu);
					jo.put("id", bu.getId());
					jsonArray.put(jo);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		pts.put(k, jsonArray);
	}
}
