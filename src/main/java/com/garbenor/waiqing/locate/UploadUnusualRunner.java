/*
 * Sends status records to "/locus/upstatus" as a JSON array in the "status" form field. If the
 * event carries an Unusual, only that record is sent and the table is left as it is. Otherwise the
 * runner sends every stored record at once, then deletes them. An empty table returns true, which
 * tells UnusualUploadService to stop.
 */
package com.garbenor.waiqing.locate;

import android.os.SystemClock;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.SystemUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUnusualRunner extends XHttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Unusual unusual = event.findParam(Unusual.class);
		// No Unusual parameter means this is a batch request from the upload service.
		if(unusual == null){
			List<Unusual> list = XDB.getInstance().readAll(Unusual.class,true);
			if(list.size() > 0){
				JSONArray array = new JSONArray();
				for(Unusual u : list){
					array.put(toJsonObject(u));
				}
				RequestParams params = new RequestParams();
				params.add("status", array.toString());
				try{
					doPost(event, "/locus/upstatus", params);
				}catch(Throwable e){
					//上传失败时,本地数据超过500条或网络可用则强制删除,避免重复提交
					if(list.size() > 500 || SystemUtils.isNetworkAvailable(XApplication.getApplication())){
						for(Unusual u : list){
							XDB.getInstance().delete(u.getId(), Unusual.class, true);
						}
					}
					// The rethrow makes the event fail, so the service's retry logic runs.
					throw e;
				}
				// This only deletes after a successful post. The event gets no return value, so
				// the service asks for another batch.
				for(Unusual u : list){
					XDB.getInstance().delete(u.getId(), Unusual.class, true);
				}
				event.setSuccess(true);
			}else{
				// This return value is the only signal the service uses to stop.
				event.addReturnParam(true);
				event.setSuccess(true);
			}
		}else{
			JSONArray array = new JSONArray();
			array.put(toJsonObject(unusual));
			RequestParams params = new RequestParams();
			params.add("status", array.toString());
			doPost(event, "/locus/upstatus", params);
			event.setSuccess(true);
		}
	}

	private JSONObject toJsonObject(Unusual unusual)
			throws JSONException {
		JSONObject json_u = new JSONObject();
		json_u.put("error_code", ""+unusual.mErrorCode);
		
		String id = unusual.getId();
		int index = id.indexOf("-");
		// An id with no "-", or one starting with it, has no time prefix. The row is deleted and
		// null is returned.
		if(index <= 0){
			//错误Unusual
			XDB.getInstance().delete(id, Unusual.class, true);
			return null;
		}
		long timeSysPhone = SystemUtils.safeParseLong(id.substring(0,index));
		
		if(unusual.mErrorCode == UnusualManager.ErrorCode_OpenPhone){
			// Boot time is worked out again in seconds, from the corrected system time minus the
			// time since boot.
			json_u.put("time", XApplication.getFixSystemTime()/1000l - SystemClock.elapsedRealtime()/1000l);
		}else{
			//必须调整时间
			long timeServer = timeSysPhone + XApplication.getTimeDifference();
			// The phone time is shifted by the server offset, then turned into seconds. For
			// example, id "5000-2" with a 3000 ms offset gives (5000+3000)/1000 = 8.
			json_u.put("time", String.valueOf(timeServer/1000l));
		}
		// The uncorrected phone time in seconds. For "5000-2" this is 5.
		json_u.put("sys_time", String.valueOf(timeSysPhone/1000l));
		return json_u;
	}
	
}
