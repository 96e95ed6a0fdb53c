/*
 * Builds offline request values for a user and department selection as JSON arrays of id and name
 * objects. Without an attached user list, it pairs the comma-separated ids with the display names
 * and stores one array under the user key. With a list, it sorts the entries into user and
 * department arrays and stores each under its own key.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.model.BaseUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAndDepartOfflineHttpValueProvider implements FillActivity.OfflineHttpValueProvider{

	private String mUidHttpKey;
	private String mDeptHttpKey;
	
	private String mIdKey = "id";
	private String mNamekey = "name";
	
	public UserAndDepartOfflineHttpValueProvider(String uidHttpkey,String deptHttpKey){
		mUidHttpKey = uidHttpkey;
		mDeptHttpKey = deptHttpKey;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onBuildOfflineHttpValue(String key, DataContext dataContext,
			Propertys propertys) {
		// Nothing is stored if the id or the names are missing or their counts differ, for example
		// ids "1,2" with the single name "Ann".
		if(dataContext.object == null){
			String id = dataContext.getId();
			if(id != null && dataContext.showString != null){
				String[] strAry = id.split(",");
				String[] nameAry = dataContext.showString.split(",");
				int count = strAry.length;
				if(count == nameAry.length){
					JSONArray jsonArray = new JSONArray();
					for(int i = 0 ; i < count ; ++i){
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put(mIdKey, strAry[i]);
							jsonObject.put(mNamekey, nameAry[i]);
							jsonArray.put(jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						} 
					}
					propertys.put(mUidHttpKey, jsonArray.toString());
				}
			}
		}else{
			JSONArray userArray = new JSONArray();
			JSONArray deptArray = new JSONArray();
			try {
				for(BaseUser user : (List<BaseUser>)dataContext.object){
					if(user.isDept()){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(mIdKey, user.getId());
						jsonObject.put(mNamekey, user.getName());
						deptArray.put(jsonObject);
					}else{
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(mIdKey, user.getId());
						jsonObject.put(mNamekey, user.getName());
						userArray.put(jsonObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This branch puts the JSONArray objects themselves, while the other branch puts their
			// string form. After an exception, the arrays hold only the entries added before it.
			propertys.put(mUidHttpKey, userArray);
			propertys.put(mDeptHttpKey, deptArray);
		}
	}

}
