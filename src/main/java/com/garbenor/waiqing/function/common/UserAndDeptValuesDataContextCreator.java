/*
 * Rebuilds a data context from stored request properties. It reads a user array and a department
 * array of id and name objects, joins their ids and names into comma-separated strings, and keeps
 * a list of users with departments flagged. Users come first, then departments, each in array
 * order.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAndDeptValuesDataContextCreator extends SimpleValuesDataContextCreator{
	
	private String mIdKey;
	private String mNameKey;
	
	private String mDeptHttpKey;
	
	public UserAndDeptValuesDataContextCreator(String uidHttpKey,String deptHttpKey){
		this(uidHttpKey,deptHttpKey,"id","name");
	}
	
	public UserAndDeptValuesDataContextCreator(String uidHttpKey,String deptHttpKey,String idKey,String nameKey){
		super(uidHttpKey);
		mDeptHttpKey = deptHttpKey;
		mIdKey = idKey;
		mNameKey = nameKey;
	}

	@Override
	public DataContext createDataContext(Propertys propertys) {
		JSONArray jsonArray = propertys.getJSONArray(getKey());
		JSONArray deptArray = propertys.getJSONArray(mDeptHttpKey);
		// If both arrays are missing, or neither yields an entry, the result is a context with an
		// empty id.
		if(jsonArray != null || deptArray != null){
			int count = jsonArray == null ? 0 : jsonArray.length();
			StringBuffer sbId = new StringBuffer();
			StringBuffer sbValue = new StringBuffer();
			List<BaseUser> listUser = new ArrayList<BaseUser>();
			// org.json's getString throws when a key is absent, so one incomplete entry sends the
			// whole result to the empty context.
			try {
				JSONObject jsonObject;
				// Users [{"id":"1","name":"Ann"}] with departments [{"id":"8","name":"Sales"}]
				// give id "1,8", names "Ann,Sales" and two users, the second marked as a
				// department.
				for(int i = 0 ; i < count ; ++i){
					jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString(mIdKey);
					String name = jsonObject.getString(mNameKey);
					sbId.append(id);
					sbId.append(",");
					sbValue.append(name);
					sbValue.append(",");
					BaseUser user = new BaseUser(id);
					user.setName(name);
					listUser.add(user);
				}
				if(deptArray != null){
					for(int i = 0,deptCount = deptArray.length() ; i < deptCount ; ++i){
						jsonObject = deptArray.getJSONObject(i);
						String id = jsonObject.getString(mIdKey);
						String name = jsonObject.getString(mNameKey);
						sbId.append(id);
						sbId.append(",");
						sbValue.append(name);
						sbValue.append(",");
						BaseUser user = new BaseUser(id);
						user.setName(name);
						user.setIsDept(true);
						listUser.add(user);
					}
				}
				if(listUser.size() > 0){
					// A non-empty list guarantees that both buffers end in a comma, which is
					// dropped here.
					return new DataContext
							(sbId.substring(0, sbId.length() - 1),
							sbValue.substring(0, sbValue.length() - 1), listUser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new DataContext("");
	}

}
