/*
 * Saves, reads and deletes offline upload records in XDB and, before upload, swaps local photo
 * paths in a record's values for server paths. onSave merges new values into a stored record or
 * makes a new one, and onReadAll lists records by id in descending string order, turning each into
 * an item through WUtils.valuesToItem. onInterceptUpload turns the values into JSON, runs
 * requestUploadPic over the listed photo keys and any nested JSON, and copies the JSON back into
 * the record's map whether the upload ends or throws, so photos already sent are kept.
 * onUploadFail and onUploadSuccess do nothing here.
 */
package com.garbenor.waiqing.ui.offline;

import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventDelegateCanceller;
import com.garbenor.core.EventProgressDelegate;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpException;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineUploadDataProvider {
	
	public OfflineUploadData onSave(String tableName,String dbName,HashMap<String, String> values,Object obj){
		OfflineUploadData data = (OfflineUploadData) XDB.getInstance().readById(tableName, values.get("id"), true);
		if(data == null){
			data = new OfflineUploadData(values);
		}else{
			// Same-named keys are overwritten and other stored keys stay.
			data.mHttpValues.putAll(values);
		}
		// The unread count of function "32" rises only when updateOrInsert reports success;
		// onDelete lowers it again.
		if(XDB.getInstance().updateOrInsert(tableName, data)){
			WQApplication.addFunctionUnread("32");
		}
		return data;
	}
	
	public <T> List<T> onReadAll(final String tableName,Class<T> clazz,HashMap<String, String> requestPage,HashMap<String, OfflineUploadData> outDatas){
		HashMap<String, OfflineUploadData> datas = OfflineManager.getInstance().readOfflineUploadDatas(tableName);
		
		List<OfflineUploadData> list = new ArrayList<OfflineUploadData>(datas.values());
		Collections.sort(list, new Comparator<OfflineUploadData>() {

			@Override
			public int compare(OfflineUploadData lhs, OfflineUploadData rhs) {
				// Ids compare as strings, reversed: ids "9" and "10" come out as "9" then "10",
				// since '9' is greater than '1'.
				return rhs.getId().compareTo(lhs.getId());
			}
			
		});
		if(outDatas != null){
			// outDatas gets every record read, including ones whose item conversion below gives
			// null.
			outDatas.putAll(datas);
		}
		
		List<T> items = new ArrayList<T>();
		for(OfflineUploadData data : list){
			T item = uploadDataToItem(data, clazz);
			// Records that do not convert to an item are left out of the list.
			if(item != null){
				items.add(item);
			}
		}
		return items;
	}
	
	public <T> T onRead(String tableName,Class<T> clazz,String dbName,Object obj){
		return uploadDataToItem(OfflineManager.getInstance().readOfflineUploadData(tableName, dbName), clazz);
	}
	
	public <T> T uploadDataToItem(OfflineUploadData data,Class<T> clazz){
		return WUtils.valuesToItem(data.mHttpValues, clazz);
	}
	
	public void onDelete(String tableName,String dbName,String id,Object obj){
		XDB.getInstance().delete(tableName, id);
		// The record's photo cache folder goes with it, then the unread count drops and the
		// removed event carries the id.
		FileHelper.deleteFolder(OfflineManager.getInstance().getOfflineUploadCacheFolder(id));
		WQApplication.reduceFunctionUnread("32");
		AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_OfflineUploadDataRemoved, id);
	}
	
	public boolean onInterceptUpload(String tableName,Event event,OfflineUploadData data) throws Exception{
		HashMap<String, String> values = data.mHttpValues;
		JSONObject json = new JSONObject(values);
		boolean ret = false;
		try{
			if(requestUploadPic(event, json)){
				// Only the success path sets ret, so the result is true just when some photo array
				// text changed.
				WUtils.safePutJsonObjectToMap(values, json);
				ret = true;
			}
		}catch(Exception e){
			// Arrays already replaced before the failure are written back first, so a retry does
			// not send those photos again.
			WUtils.safePutJsonObjectToMap(values, json);
			throw e;
		}
		return ret;
	}
	
	public String getUploadUrl(String tableName,OfflineUploadData data){
		return OfflineManager.getInstance().getUploadUrl(tableName);
	}
	
	/**
	 * 处理离线上传的json图片，替换Key成服务器生成的key值
	 */
	public boolean requestUploadPic(Event event, JSONObject json) throws Exception{
		boolean bRet = false;
		// This value is a JSON array of key names; each named key holds a JSON array of photo
		// paths, e.g. a value "[\"pics\"]" sends the paths under "pics".
		String picKey = WUtils.safeGetString(json, OfflineUploadData.KEY_PicHttpName);
		if(TextUtils.isEmpty(picKey) == false){//先确定图片的key
			JSONArray array = WUtils.safeToJsonArray(picKey);
			int length = array.length();
			for(int i = 0 ; i < length ;i++){
				picKey = array.getString(i);
				String picValue = WUtils.safeGetString(json,picKey);
				if(TextUtils.isEmpty(picValue) == false){
					String uploadedValue;
					try{
						uploadedValue = uploadPic(event, picValue);
					}catch(UploadFailException e){
						// Paths uploaded before the failure are kept so a retry does not send them again.
						json.put(picKey, e.mUploadedValue);
						throw e;
					}
					json.put(picKey, uploadedValue);
					// The result turns true when the returned array text differs from the stored
					// text.
					bRet |= !picValue.equals(uploadedValue);
				}
			}
		}
		// Second pass: any other value whose text contains "pic_http_name" is nested JSON with its
		// own photo keys and is handled by recursion; "ext_field" is skipped.
		Iterator<String> iterator = json.keys();
		while(iterator.hasNext()){
			String key = iterator.next();
			if(key.equals("ext_field")){
				continue;
			}
			String value = WUtils.safeGetString(json,key);
			if(TextUtils.isEmpty(value) == false && value.contains(OfflineUploadData.KEY_PicHttpName)){
				JSONObject child = WUtils.safeToJsonObject(value);
				// A value that gives an empty object is handled as an array of child objects, each
				// searched in turn.
				if(child.length() ==  0){
					JSONArray childArray = WUtils.safeToJsonArray(value);
					int length = childArray.length();
					for(int i = 0 ; i < length ;i++){
						JSONObject childChild = childArray.getJSONObject(i);
						try{
							bRet |= requestUploadPic(event, childChild);
						}catch(Exception e){
							// The earlier children's uploaded paths are written back before rethrowing.
							json.put(key, childArray.toString());
							throw e;
						}
					}
					// The array text is written back even when no child changed.
					json.put(key, childArray.toString());
				}else{
					try{
						if(requestUploadPic(event, child)){
							json.put(key, child.toString());
							bRet = true;
						}
					}catch(Exception e){
						json.put(key, child.toString());
						throw e;
					}
				}
			}
		}
		return bRet;
	}
	
	protected String uploadPic(Event event,String json) throws Exception{
		// Entries starting with "http" are kept as they are; every other entry is posted as a
		// "pic" file, with cancelling and progress tied to the parent event.
		JSONArray jarray = new JSONArray(json);
		List<String> picPaths = JsonParseUtils.parseStringArray(jarray);
		List<String> httpPaths = new ArrayList<String>(picPaths);
		for(int i = 0 ; i < picPaths.size() ; i++){
			String pic = picPaths.get(i);
			if(pic.startsWith("http") == false){
				Event eventPostfile = AndroidEventManager.getInstance().runEventEx(EventCode.HTTP_PostFile, 
						new EventDelegateCanceller(event), new EventProgressDelegate(event), "pic",picPaths.get(i));
				if(eventPostfile.isSuccess()){
					// The first return parameter of the post event is the server path that
					// replaces the local one, at the same index.
					httpPaths.set(i, (String) eventPostfile.getReturnParamAtIndex(0));
				}else{
					// The first failed upload stops the loop; later paths stay local, and the paths
					// uploaded so far go out with the failure.
					throw new UploadFailException(new JSONArray(httpPaths).toString());
				}
			}
		}
		// With ["a.jpg", "b.jpg"] and both posts passing, the result is the two server paths in
		// the same order.
		JSONArray result = new JSONArray();
		for(String path : httpPaths){
			result.put(path);
		}
		return result.toString();
	}
	
	/**
	 * A failed photo upload ("upload fail"), holding the array as far as it got: the paths uploaded
	 * before the failure replaced by their server paths, the rest still local.
	 */
	public static class UploadFailException extends Exception{
		/**
		 * JSON array text mixing server paths and the local paths not yet sent.
		 */
		public final String mUploadedValue;
		
		public UploadFailException(String uploadedValue){
			super("upload fail");
			mUploadedValue = uploadedValue;
		}
	}
	
	public boolean onUploadFail(String tableName,String dbName,OfflineUploadData data, XHttpException httpException){
		// Returns false for every failure.
		return false;
	}
	
	/**
	 * Nothing more is done after a successful upload.
	 */
	public void onUploadSuccess(String tableName,String dbName,OfflineUploadData data){
	}
}
