/*
 * Fetches the assistant's module list and document search results through the activity's event
 * system and hands them to callbacks. On attach it registers runners and cache rules for both
 * request codes and pushes the module list request at once. Listeners that ask before the list
 * arrives are queued, and all of them are answered when it ends. Searches keep one current
 * listener and event; a repeated search text reuses its pending event, and when an event ends only
 * the one matching the latest request is delivered.
 */
package com.garbenor.waiqing.assistant;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.assistant.http.Document;
import com.garbenor.waiqing.assistant.http.HttpUrls;
import com.garbenor.waiqing.assistant.http.Module;
import com.garbenor.waiqing.http.HttpCacheManager;
import com.garbenor.waiqing.http.HttpCacheManager.CacheType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.map.HashedMap;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistantDataPlugin extends  ActivityPlugin<BaseActivity> 
												implements BaseActivity.OnActivityEventEndPlugin{
		/**
		 * Listeners waiting for the first module list result; the list is cleared after they are
		 * answered.
		 */
		private List<RequestModlelistListener> quenerequest;
		/**
		 * The single listener for the latest search; a new request replaces it, and it is set to
		 * null once answered.
		 */
		private RequestSearchlistListener quenesearchrequest;
		private List<Module> modlelist;
		/**
		 * Pending search events keyed by search text; an entry is removed when its event ends.
		 */
		private HashedMap<String, Event> keyevnets;
		private Event evnet;
		@Override
		protected void onAttachActivity(BaseActivity activity) {
			super.onAttachActivity(activity);
			AndroidEventManager.getInstance().registerEventRunner(HttpUrls.Modulelist,new SimpleGetListRunner(HttpUrls.Modulelist,Module.class));
			AndroidEventManager.getInstance().registerEventRunner(HttpUrls.Documentlist,new SimpleRunner(HttpUrls.Documentlist){
			
			@Override
				public void onEventRun(Event event) throws Exception {
					super.onEventRun(event);
					// Each document search run waits two seconds after the request before it ends.
					Thread.sleep(2000);
				}	
			});
			quenerequest=new ArrayList<RequestModlelistListener>();
			keyevnets=new HashedMap<String,Event>();
			HttpCacheManager.getInstance().registerCacheHttpEventCode(HttpUrls.Modulelist, CacheType.ReturnCacheWhenNoNetwork);
			HttpCacheManager.getInstance().registerCacheHttpEventCode(HttpUrls.Documentlist, CacheType.RequestOnece);
			mActivity.pushEventNoProgress(HttpUrls.Modulelist);//并执行查询
		}

		@Override
		public void onActivityEventEnd(Event event) {
			if(event.isEventCode(HttpUrls.Modulelist)){
				modlelist=event.findReturnParam(List.class);
				for(RequestModlelistListener r:quenerequest)
					r.onRequestModlelistResult(modlelist);
				quenerequest.clear();
			}
			else if(event.isEventCode(HttpUrls.Documentlist)){
				//签名多次调用
				boolean issuccess=false;
				// Parameter 0 is the search text passed to pushEventNoProgress in
				// requestSearchlist, used here to find and drop the pending entry.
				String sign=(String)event.getParamAtIndex(0);
				Event hendle_evnet=keyevnets.remove(sign);
				// An event superseded by a newer request is removed here but delivers nothing.
				if(hendle_evnet==evnet){
					JSONObject json=evnet.findReturnParam(JSONObject.class);
					int total_count=json==null?0:json.optInt("total_count");
					if(json!=null && json.has("list")){
						try {
							HashMap<String, List<Document>> map=new HashMap<String, List<Document>>();
							List<String> keys=new ArrayList<String>();								
							JSONObject list_json=json.getJSONObject("list");
							// Each key of the "list" object becomes one tag with its parsed
							// documents; the keys list records their order, which the HashMap does
							// not keep.
							for(Iterator<String> key=list_json.keys();key.hasNext();){
								String item_key=key.next();
								map.put(item_key, JsonParseUtils.parseArrays(list_json.getJSONArray(item_key), Document.class));
								keys.add(item_key);
							}
							issuccess=true;
							quenesearchrequest.onRequestSearchlistResult(map,keys,total_count);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A missing "list" or a parse failure is reported with a null map and null
					// tags but the total count read above, which is 0 when there was no JSON.
					if(!issuccess){
						quenesearchrequest.onRequestSearchlistResult(null, null,total_count);
					}
					quenesearchrequest=null;
					evnet=null;
				}
			}
		}

		public void requestModlelist(RequestModlelistListener listener){
			if(modlelist==null && !quenerequest.contains(listener))
				quenerequest.add(listener);
			else
			listener.onRequestModlelistResult(modlelist);
		}
		public void requestSearchlist(RequestSearchlistListener listener,final String key){
			if(keyevnets.containsKey(key)){
				evnet=keyevnets.get(key);
			}
			else{
				HashMap<String, String> uploadmap=new HashMap<String, String>();
				uploadmap.put("text", key);
				evnet= mActivity.pushEventNoProgress(HttpUrls.Documentlist,key,uploadmap);
				keyevnets.put(key, evnet);
			}
			quenesearchrequest=listener;
		}
		public interface RequestModlelistListener{
			public void onRequestModlelistResult(List<Module> result);
		}
		public interface RequestSearchlistListener{
			public void onRequestSearchlistResult(HashMap<String, List<Document>> result,List<String> list,int total_count);
		}
}
