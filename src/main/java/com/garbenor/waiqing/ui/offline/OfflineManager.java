/*
 * Routes the app's offline mode through one singleton: it downloads server data sets into the
 * local database, keeps user-entered records in per-function tables, and uploads them later.
 * Downloads and uploads run as queued events on AndroidEventManager, handled by the two runners
 * registered in the constructor. onEventRunEnd receives the end of each upload and deletes the
 * record or collects the failure for a dialog. HTTP calls made while an event carries an active
 * OfflineEventParam can be answered by a provider registered for that event code. Responses for
 * cache-type providers are stored under an id built from the URL and the sorted request values.
 * Per-URL increment state (server time, update time, data version) lives in user preferences as
 * the last download response JSON, and each download sends it back to fetch only changes.
 */
package com.garbenor.waiqing.ui.offline;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventDelegateCanceller;
import com.garbenor.core.EventManager;
import com.garbenor.core.EventProgressDelegate;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.StringIdException;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.HttpInterceptHandler;
import com.garbenor.core.http.HttpResultHandler;
import com.garbenor.core.http.XHttpException;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DBVersion;
import com.garbenor.waiqing.FavoritesComparator;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to user release, event ends, HTTP interception, HTTP results and activity creation;
 * every registry below is a plain HashMap keyed by string.
 */
public class OfflineManager implements UserReleaseListener, EventManager.OnEventListener,
														HttpInterceptHandler, HttpResultHandler,ActivityCreateListener{
	
	static final String Event_DownloadOfflineData = "DownloadOfflineData";
	static final String Event_UploadOfflineData = "UploadOfflineData";
	
	/**
	 * Created eagerly, so the event runners are registered as soon as the class is first used.
	 */
	private static OfflineManager sInstance = new OfflineManager();
	public static OfflineManager getInstance(){
		return sInstance;
	}
	
	/**
	 * Keyed by Class.getName(), so each data class has at most one handler and a later
	 * registration replaces an earlier one.
	 */
	private HashMap<String, DownloadFileHanlder> mMapClassNameToDownloadFileHandler = new HashMap<String, OfflineManager.DownloadFileHanlder>();
	private HashMap<String, OfflineDataDownloadUIProvider> mMapUrlToOfflineDataDownloadUIProvider = new HashMap<String, OfflineDataDownloadUIProvider>();
	private HashMap<String, OfflineUploadDataProvider> mMapFunIdToUploadDataProvider = new HashMap<String, OfflineUploadDataProvider>();
	private HashMap<String,String> mMapFunIdToUploadUrl = new HashMap<String, String>();
	private HashMap<String, OfflineHttpProvider> mMapEventCodeToHttpProvider = new HashMap<String, OfflineHttpProvider>();
	/**
	 * Shared fallback returned for any function id with no provider of its own.
	 */
	private OfflineUploadDataProvider mDefaultProvider = new OfflineUploadDataProvider();
	
	private OfflineManager(){
		AndroidEventManager.getInstance().registerEventRunner(Event_DownloadOfflineData,
				new DownloadOfflineDataRunner());
		AndroidEventManager.getInstance().registerEventRunner(Event_UploadOfflineData,
				new UploadOfflineDataRunner());
	}

	@Override
	public void onUserRelease(String userId) {
		// Cancels downloads and uploads still running, so a released user's work does not continue
		// for the next user.
		AndroidEventManager.getInstance().cancelRunningEvent(Event_DownloadOfflineData);
		AndroidEventManager.getInstance().cancelRunningEvent(Event_UploadOfflineData);
	}
	
	@Override
	public void onActivityCreate(BaseActivity activity) {
		// Plugins are attached only when offline mode is on at creation; an activity created
		// online gets none of them.
		if(WUtils.isOfflineMode(activity)){
			activity.registerPlugin(new OfflineEventParamInterceptActivityPlugin());
			if(activity instanceof ListItemActivity){
				activity.registerPlugin(new OfflineListItemActivityPlugin());
			}else if(activity instanceof FillActivity){
				activity.registerPlugin(new OfflineFillActivityPlugin());
			}
		}
	}
	
	@Override
	public JSONObject onInterceptHandleHttp(XHttpRunner httpRunner,Event event, String url, RequestParams params) throws Exception{
		JSONObject jsonResult = null;
		OfflineEventParam param = checkOfflineRequest(event);
		if(param != null){
			OfflineHttpProvider provider = getOfflineHttpProvider(event.getStringCode());
			if(provider != null){
				jsonResult = provider.onHandleEvent(param.mParentFunId, event, url, params);
			}
		}
		return jsonResult;
	}
	
	@Override
	public void onHandleHttpResult(Event event,String url, RequestParams params, String strResult, JSONObject jsonResult) {
		OfflineHttpProvider provider = getOfflineHttpProvider(event.getStringCode());
		// Only cache-type providers get their responses stored; the raw result string is kept
		// under the id from buildHttpCacheDataId.
		if(provider != null && provider instanceof HttpCacheDataOfflineHttpProvider){
			XDB.getInstance().updateOrInsert(new HttpCacheData(buildHttpCacheDataId(url, params),strResult), true);
		}
	}
	
	public boolean isOfflineRequest(Event event){
		return checkOfflineRequest(event) != null;
	}
	
	protected OfflineEventParam checkOfflineRequest(Event event){
		// A missing param and a param whose mIsOffline is false are treated alike, so callers only
		// ever see null or an active offline param.
		OfflineEventParam param = event.findParam(OfflineEventParam.class);
		if(param == null || !param.mIsOffline){
			param = null;
		}
		return param;
	}
	
	/**
	 * Builds a cache key from WUtils.getSubUrl(url) followed by the non-empty values sorted by
	 * parameter name. Names are left out, and device, signature and user params are removed first.
	 * Example: cat=5, page=2, sign=x gives the sub-URL followed by "-5-2", whatever order the
	 * params were added in.
	 */
	public static String buildHttpCacheDataId(String url,RequestParams params){
		List<BasicNameValuePair> list = params.getParamsList();
		removeCommonParams(list);
		Collections.sort(list, new Comparator<BasicNameValuePair>() {

			@Override
			public int compare(BasicNameValuePair lhs, BasicNameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		
		StringBuffer sb = new StringBuffer(WUtils.getSubUrl(url));
		for(BasicNameValuePair param:list){
			String value = param.getValue();
			if(!TextUtils.isEmpty(value)){
				sb.append("-").append(value);
			}
		}
		return sb.toString();
	}
	
	protected static void removeCommonParams(List<BasicNameValuePair> list){
		// Removal goes through the iterator so the list can be changed while it is being walked.
		Iterator<BasicNameValuePair> iterator = list.iterator();
		ArrayList<String> listRemove = new ArrayList<String>();
		listRemove.add("device");
		listRemove.add("ver");
		listRemove.add("deviceuuid");
		listRemove.add("timesign");
		listRemove.add("user");
		listRemove.add("width");
		listRemove.add("height");
		listRemove.add("dpi");
		listRemove.add("sign");
		listRemove.add("com_id");
		while(iterator.hasNext()){
			BasicNameValuePair param = iterator.next();
			if(listRemove.contains(param.getName())){
				iterator.remove();
			}
		}
	}
	
	public void registerDownloadFileHandler(Class<?> clazz,DownloadFileHanlder downloadFileHandler){
		mMapClassNameToDownloadFileHandler.put(clazz.getName(), downloadFileHandler);
	}
	
	public void registerOfflineDataDownloadUIProvider(String url,OfflineDataDownloadUIProvider provider){
		mMapUrlToOfflineDataDownloadUIProvider.put(url, provider);
	}
	
	Set<Map.Entry<String, OfflineDataDownloadUIProvider>> getOfflineDataDownloadUIProviders(){
		return mMapUrlToOfflineDataDownloadUIProvider.entrySet();
	}
	
	OfflineDataDownloadUIProvider getOfflineDataDownloadUIProvider(String url){
		return mMapUrlToOfflineDataDownloadUIProvider.get(url);
	}
	
	public DownloadFileHanlder getDownloadFileHandler(Class<?> clazz){
		DownloadFileHanlder handler = mMapClassNameToDownloadFileHandler.get(clazz.getName());
		// An unregistered class gets a fresh default handler on each call; that handler reads and
		// deletes the whole XDB table for the class.
		if(handler == null){
			handler = new DownloadFileHanlder();
		}
		return handler;
	}
	
	public void registerUploadDataProvider(String funId,OfflineUploadDataProvider provider){
		mMapFunIdToUploadDataProvider.put(funId, provider);
	}
	
	public OfflineUploadDataProvider getUploadDataProvider(String funId){
		OfflineUploadDataProvider provider = mMapFunIdToUploadDataProvider.get(funId);
		if(provider == null){
			provider = mDefaultProvider;
		}
		return provider;
	}
	
	public void registerOfflineHttpProvider(int eventcode,OfflineHttpProvider provider){
		// Int codes are stored as their decimal string, the same form looked up by
		// event.getStringCode().
		registerOfflineHttpProvider(String.valueOf(eventcode), provider);
	}
	
	public void registerOfflineHttpProvider(String eventcode,OfflineHttpProvider provider){
		mMapEventCodeToHttpProvider.put(eventcode, provider);
	}
	public OfflineHttpProvider getOfflineHttpProvider(String eventcode){
		return mMapEventCodeToHttpProvider.get(eventcode);
	}
	
	public void registerUploadUrl(String funId,String url){
		mMapFunIdToUploadUrl.put(funId, url);
	}
	
	String getUploadUrl(String funId){
		return mMapFunIdToUploadUrl.get(funId);
	}
	
	public Collection<String> getOfflineFunIds(){
		// Copies the keys into a new list before sorting, so the order FavoritesComparator gives
		// never touches the map; only functions with a registered upload URL are listed.
		ArrayList<String> listFunId = new ArrayList<String>(mMapFunIdToUploadUrl.keySet());
		Collections.sort(listFunId, new FavoritesComparator());
		return listFunId;
	}
	
	public void requestUploadData(String funId){
		// Queues every stored record for the function without a status notification per record,
		// then sends one notification for the whole batch.
		Collection<OfflineUploadData> collection = readOfflineUploadDatas(funId).values();
		for(OfflineUploadData data:collection){
			requestUploadData(funId, data.getId(), false);
		}
		AndroidEventManager.getInstance().runEvent(
				WQEventCode.Notify_OfflineUploadDataStatusChanged, new Object[0]);
	}
	
	public void requestUploadData(String funId,String dataId){
		requestUploadData(funId, dataId, true);
	}
	
	public void requestUploadData(String funId,String dataId,boolean notify){
		// Running the same upload twice is prevented by checking for a running event with this
		// exact funId and dataId pair.
		if(isDataUploading(funId, dataId) == false){
			AndroidEventManager.getInstance().pushEventEx(Event_UploadOfflineData, this, funId,dataId);
			if(notify){
				AndroidEventManager.getInstance().runEvent(
						WQEventCode.Notify_OfflineUploadDataStatusChanged, new Object[0]);
			}
		}
	}
	
	public boolean isDataUploading(String funId,String dataId){
		return AndroidEventManager.getInstance().isEventRunning(Event_UploadOfflineData, 
															funId,dataId);
	}
	
	public void requestDownload(String url,Class<?> clazz){
		requestDownload(url, clazz, false);
	}
	
	public void requestDownload(String url,Class<?> clazz,boolean full){
		// The Boolean is read by DownloadOfflineDataRunner as the full-reload flag.
		AndroidEventManager.getInstance().pushEventEx(Event_DownloadOfflineData, this,
				url,clazz,full);
	}
	
	public boolean isDownloading(String url){
		return AndroidEventManager.getInstance().hasEventRunning(
				Event_DownloadOfflineData,url);
	}
	
	private void setIncrementInfo(String url,String info){
		// The preference key is the URL itself, so each download URL has its own increment state.
		UserSharedPreferenceDefine.setStringValue(url, info);
	}
	
	private String getIncrementInfo(String url){
		return UserSharedPreferenceDefine.getStringValue(url, "");
	}
	
	public void clearDownloadIncrementInfo(String url){
		
		// Resets update_time and data_ver to "0" but keeps servertime, so the next download asks
		// for everything while isOfflineDataDownloaded still reports true. If the stored string is
		// not valid JSON, for example empty, the exception is swallowed and nothing changes.
		String info = getIncrementInfo(url);
		try{
			JSONObject json = new JSONObject(info);
			json.put("update_time", "0");
			json.put("data_ver", "0");
			setIncrementInfo(url, json.toString());
		}catch(Exception e){
			
		}
	}
	
	public boolean isOfflineDataDownloaded(String url){
		// True once a successful download has stored a response with a non-zero servertime.
		return getDownloadDataTime(url) != 0;
	}
	
	public long getDownloadDataTime(String url){
		//离线下载记录时间
		if ("/offline/downclientorder".equals(url) && DBVersion.readVersionCode("offline_goods_record_time") < 1) {
			setIncrementInfo(url, "");
			DBVersion.saveVersionCode("offline_goods_record_time", 1);
		}
		String info = getIncrementInfo(url);
		try{
			JSONObject json = new JSONObject(info);
			return json.getLong("servertime");
		}catch(Exception e){
			
		}
		
		// Reached when no state is stored, the JSON cannot be parsed or servertime is missing.
		return 0;
	}
	
	public long getUpdateDataTime(String url){
		String info = getIncrementInfo(url);
		try{
			JSONObject json = new JSONObject(info);
			return json.getLong("update_time");
		}catch(Exception e){
			
		}
		
		return 0;
	}
	
	public String generatePhotoCachePath(String funId){
		// Each call makes a new random file name inside the function's cache folder; the folder is
		// not created here.
		return getOfflineUploadCacheFolder(funId) + File.separator + UUID.randomUUID().toString()
				+".jpg";
	}
	
	public String getOfflineUploadCacheFolder(String funId){
		return SystemUtils.getExternalPath(XApplication.getApplication()) + File.separator
				+ "offline" + File.separator + funId;
	}
	
	public void saveUploadData(String funId,HashMap<String, String> values,Object extra){
		// An empty function id is ignored, since it would give the table name "offline".
		if(TextUtils.isEmpty(funId)){
			return;
		}
		OfflineUploadData data = getUploadDataProvider(funId).onSave(getUploadTableName(funId),
														funId, values,extra);
		// The provider returns null when nothing was saved; only a saved record triggers the
		// update notification, which carries the record and the form's "id" value.
		if(data != null){
			AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_OfflineUploadDataUpdated, 
					data,values.get("id"));
		}
	}
	
	public int readUploadDataCount(String funId){
		return XDB.getInstance().readCount(getUploadTableName(funId), true);
	}
	
	public OfflineUploadData readOfflineUploadData(String funId,String dataId){
		return (OfflineUploadData) XDB.getInstance().readById(getUploadTableName(funId), dataId, true);
	}
	
	public void deleteUploadData(String funId,String dataId,Object extra){
		getUploadDataProvider(funId).onDelete(getUploadTableName(funId), funId,dataId,extra);
	}
	
	public <T> List<T> readUploadDatas(String funId,Class<T> clazz,
			HashMap<String, String> mapParams,HashMap<String, OfflineUploadData> mapUploadData){
		return getUploadDataProvider(funId).onReadAll(funId,clazz, mapParams,mapUploadData);
	}
	
	HashMap<String, OfflineUploadData> readOfflineUploadDatas(String funId){
		return XDB.getInstance().readAllToMap(getUploadTableName(funId), true);
	}
	
	public <T> T uploadDataToItem(String funId,OfflineUploadData data,Class<T> clazz){
		return getUploadDataProvider(funId).uploadDataToItem(data, clazz);
	}
	
	protected static String getUploadTableName(String funId){
		// One XDB table per function, for example function "12" uses "offline12".
		return "offline"+funId;
	}
	
	public <T> List<T> readDatas(Class<T> clazz,RequestParams requestParams){
		if(requestParams == null){
			// A null argument becomes empty params, so handlers never receive null.
			requestParams = new RequestParams();
		}
		return getDownloadFileHandler(clazz).readDatas(clazz,requestParams);
	}
	
	public boolean isRecordUploaded(String recordId){
		return XDB.getInstance().readById(recordId, UploadedRecord.class, true) != null;
	}
	
	public void recordUploaded(String recordId){
		XDB.getInstance().updateOrInsert(new UploadedRecord(recordId), true);
	}
	
	public void clearRecordUploaded(){
		XDB.getInstance().deleteAll(UploadedRecord.class, true);
	}
	
	private static class DownloadOfflineDataRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Params come from requestDownload in order: URL, data class, then the reload flag.
			String url = (String)event.getParamAtIndex(0);
			Class<?> clazz = event.findParam(Class.class);
			Boolean isReload = event.findParam(Boolean.class);
			// A full reload deletes all local rows of the class and clears the increment state, so
			// the request below starts from time and version "0".
			if(WUtils.getBooleanValue(isReload)){
				//清空原有数据
				OfflineManager.getInstance().getDownloadFileHandler(clazz).deleteAll(clazz);
				OfflineManager.getInstance().setIncrementInfo(url, "");
			}
			
			RequestParams params = new RequestParams();
			JSONObject jsonIncrement = WUtils.safeToJsonObject(OfflineManager.getInstance().
					getIncrementInfo(url));
			String time = "0";
			if(jsonIncrement.has("update_time")){
				time = jsonIncrement.getString("update_time");
			}
			String dataVer = "0";
			if(jsonIncrement.has("data_ver")){
				dataVer = jsonIncrement.getString("data_ver");
			}
			// Empty stored values are also sent as "0", so the server always gets a value for each
			// field.
			params.add("last_time", TextUtils.isEmpty(time)?"0":time);
			params.add("data_ver", TextUtils.isEmpty(dataVer)?"0":dataVer);
			params.add("is_full", WUtils.booleanToHttpValue(isReload, false));
			OfflineManager.getInstance().getDownloadFileHandler(clazz).
				interceptRequestParams(params);
			JSONObject json = doPost(event,url, params);
			// The server can ask for a reload on its own; local rows are dropped before the new
			// file is applied.
			if(json.has("is_relaod")){
				//重新下载
				if(json.getBoolean("is_relaod") == true){
					OfflineManager.getInstance().getDownloadFileHandler(clazz).deleteAll(clazz);
				}
			}
			// getString throws when the response has no "url", so the event ends with an
			// exception.
			String downUrl = json.getString("url");
			if(TextUtils.isEmpty(downUrl) == false){
				String userId = IMKernel.getLocalUser();
				// Without a logged-in user nothing is downloaded and success is never set.
				if(TextUtils.isEmpty(userId) == false){
					// The file path is unique per user and per download URL, using the SHA-1 of
					// the URL as the file name.
					String file = SystemUtils.getExternalPath(XApplication.getApplication())
							+ File.separator + "offlineData" + File.separator + userId
							+ File.separator + Encrypter.encryptBySHA1(downUrl);
					// Runs the file download inside this event; the delegates pass cancellation
					// and progress of the outer event on to it.
					Event eventDownload = AndroidEventManager.getInstance().runEventEx(
							EventCode.HTTP_Download,
							new EventDelegateCanceller(event), 
							new EventProgressDelegate(event), downUrl,file);
					if(eventDownload.isSuccess()){
						boolean success = OfflineManager.getInstance().getDownloadFileHandler(clazz).
								onHandleDownloadFile(file,clazz);
						event.setSuccess(success);
						if(success){
							// The response is stored as the new increment state only after the
							// file was applied, so a failed apply repeats the same request next
							// time.
							OfflineManager.getInstance().setIncrementInfo(url, json.toString());
						}
					}
				}
			}else{
				// An empty download URL means there is nothing new; the increment state stays as
				// it was.
				event.setSuccess(true);
			}
		}
	}
	
	/**
	 * Default handler: accepts any downloaded file without reading it and sends no extra params;
	 * subclasses override these hooks per data class.
	 */
	public static class DownloadFileHanlder{
		public DownloadFileHanlder(){
		}
		
		public boolean onHandleDownloadFile(String file,Class<?> clazz) throws Exception{
			return true;
		}
		
		public void interceptRequestParams(RequestParams params){
			
		}
		
		public <T> List<T> readDatas(Class<T> clazz,RequestParams requestParams){
			return XDB.getInstance().readAll(clazz, true);
		}
		
		public <T> void deleteAll(Class<T> clazz){
			XDB.getInstance().deleteAll(clazz, true);
		}
		
		protected void deleteOrInsert(IDObject id,
										JSONObject json,Class<?> clazz) throws JSONException{
			// A row is deleted by its id when the server marks it deleted, otherwise inserted or
			// replaced.
			if(is_delete(json)){
				XDB.getInstance().delete(id.getId(), clazz, true);
			}else{
				XDB.getInstance().updateOrInsert(id, true);
			}
		}
		
		protected boolean is_delete(JSONObject json) throws JSONException{
			String value = WUtils.safeGetString(json, "is_delete");
			// Only the strings "1" and "true" count as deleted; a missing value counts as kept.
			return "1".equals(value)||"true".equals(value);
		}
	}
	
	private static class UploadOfflineDataRunner extends XHttpRunner{
		
		@Override
		protected void onHandleXError(JSONObject jsonObject) throws Exception {
			// Server errors become UploadHttpException so the catch below can read the server's
			// messages.
			throw new UploadHttpException(jsonObject);
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			String funId = (String)event.getParamAtIndex(0);
			final String dataId = (String)event.getParamAtIndex(1);
			String tableName = OfflineManager.getUploadTableName(funId);
			final OfflineUploadData offlineUploadData = (OfflineUploadData) XDB.getInstance().readById(tableName,
											dataId, true);
			// The record is attached as a return param so onEventRunEnd and status listeners get
			// it even when the upload fails.
			event.addReturnParam(offlineUploadData);
			try{
				// A true result means the provider changed the record, for example after sending
				// its files, so it is saved before posting.
				if(OfflineManager.getInstance().getUploadDataProvider(funId).onInterceptUpload
						(tableName,event,offlineUploadData) == true){
					XDB.getInstance().updateOrInsert(tableName, offlineUploadData);
				}
			}catch(Exception e){
				// Only an exception with the exact message "upload fail" stores the file-upload
				// error on the record; every exception is rethrown and fails the event.
				if("upload fail".equals(e.getMessage())){
					offlineUploadData.mUploadError = WUtils.getString(R.string.toast_upload_file_fail);
					XDB.getInstance().updateOrInsert(tableName, offlineUploadData);
				}
				throw e;
			}
			
			RequestParams params = new RequestParams(offlineUploadData.mHttpValues);
			// Local-only fields are removed from the stored form values, and is_offline=1 marks
			// the request as coming from offline data.
			params.remove("id");
			params.remove(OfflineUploadData.KEY_PicHttpName);
			params.remove("ext_field");
			params.add("is_offline", "1");
			
			String url = OfflineManager.getInstance().getUploadDataProvider(funId).
										getUploadUrl(funId, offlineUploadData);
			// With no upload URL nothing is posted and success is never set.
			if(TextUtils.isEmpty(url) == false){
				try{
					doPost(event,url, params);
					event.setSuccess(true);
					OfflineManager.getInstance().getUploadDataProvider(funId).onUploadSuccess(funId, dataId, offlineUploadData);
				}catch(XHttpException e){
					// A server error keeps both its message and the msg sub-message; other HTTP
					// failures clear the sub-message.
					if(e instanceof UploadHttpException){
						UploadHttpException uploadException = (UploadHttpException)e;
						offlineUploadData.mUploadError = uploadException.getMessage();
						offlineUploadData.mUploadSubError = uploadException.msg;
					}else{
						offlineUploadData.mUploadError = e.getMessage();
						offlineUploadData.mUploadSubError = null;
					}
					// A false result means the provider did not handle the failure, so the error
					// fields are saved here so they can be shown later.
					if(OfflineManager.getInstance().getUploadDataProvider(funId).onUploadFail(funId, dataId, offlineUploadData, e) == false){
						XDB.getInstance().updateOrInsert(OfflineManager.getUploadTableName(funId), offlineUploadData);
					}
					throw e;
				}catch(StringIdException e){
					// Only the server-error string id is written to the record; other string-id
					// failures leave the stored record unchanged.
					if(e.getStringId() == R.string.toast_server_error){
						offlineUploadData.mUploadError = e.getMessage();
						XDB.getInstance().updateOrInsert(OfflineManager.getUploadTableName(funId), offlineUploadData);
					}
					throw e;
				}
			}
		}
	}
	
	/**
	 * Set by any upload failure and cleared only when no upload event is left running, so one
	 * failure blocks the success dialog for the whole batch.
	 */
	private boolean mHasUploadOfflineFail;
	/**
	 * Failed record ids collected per function until that function's uploads are all finished.
	 */
	private HashMap<String, List<String>> mUploadOfflineFailFunIds = new HashMap<String, List<String>>();
	
	@Override
	public void onEventRunEnd(Event event) {
		if(event.isEventCode(Event_UploadOfflineData)){
			String funId = (String)event.getParamAtIndex(0);
			String dataId = (String) event.getParamAtIndex(1);
			if(event.isSuccess()){
				// A finished upload is removed through the provider's onDelete.
				deleteUploadData(funId,dataId,null);
			}else{
				List<String> list = mUploadOfflineFailFunIds.get(funId);
				if(list == null){
					list = new ArrayList<String>();
					mUploadOfflineFailFunIds.put(funId, list);
				}
				boolean isFailByMsg = false;
					
				// For function "12", a server error whose msg is a JSON object lists the failed
				// ids as its keys; these replace the event's own dataId. Example: msg
				// {"a":..,"b":..} adds "a" and "b". An empty or unparseable msg falls back to
				// dataId.
				if("12".equals(funId)){
					Exception exception = event.getFailException();
					if(exception != null && exception instanceof UploadHttpException){
						UploadHttpException uploadException = (UploadHttpException)exception;
						JSONObject jsonFailIds = WUtils.safeToJsonObject(uploadException.msg);
						if(jsonFailIds.length() > 0){
							@SuppressWarnings("unchecked")
							Iterator<String> iterator = jsonFailIds.keys();
							while(iterator.hasNext()){
								String failId = iterator.next();
								if(list.contains(failId) == false){
									list.add(failId);
								}
							}
							isFailByMsg = true;
						}
					}
				}
				if(!isFailByMsg){
					// Ids are added only once, so the count in the dialog is the number of
					// distinct failed records.
					if(list.contains(dataId) == false){
						list.add(dataId);
					}
				}
				mHasUploadOfflineFail = true;
			}
			if(event.isSuccess() == false){
				AndroidEventManager.getInstance().runEvent(
						WQEventCode.Notify_OfflineUploadDataStatusChanged, 
						event.findReturnParam(OfflineUploadData.class));
			}
			// When this function has no more uploads running, its failure list is removed and, if
			// not empty, a dialog shows the count; confirming opens that function's screen.
			if(AndroidEventManager.getInstance().hasEventRunning(
					OfflineManager.Event_UploadOfflineData,funId) == false){
				List<String> list = mUploadOfflineFailFunIds.remove(funId);
				int failsize = 0;
				if(list != null){
					failsize = list.size();
				}
				if(failsize > 0){
					final Activity activity = ActivityLaunchManager.getInstance().getCurrentActivity();
					if(activity != null && activity instanceof BaseActivity){
						((BaseActivity)activity).showYesNoDialog(R.string.ok, 0, XApplication.
								getApplication().getString(R.string.offline_upload_fail, failsize), 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										FunUtils.launchFunctionActivity(activity,
												WQApplication.getFunctionInfo(funId), true);
									}
								});
					}
				}
			}
			// When no uploads are left running at all, a batch with failures only resets the flag,
			// and a batch with none shows the success dialog.
			if(AndroidEventManager.getInstance().hasEventRunning(
					OfflineManager.Event_UploadOfflineData) == false){
				//上传完毕
				if(mHasUploadOfflineFail == true){
					//有失败
					mHasUploadOfflineFail = false;
				}else{
					Activity activity = ActivityLaunchManager.getInstance().getCurrentActivity();
					if(activity != null && activity instanceof BaseActivity){
						((BaseActivity)activity).showYesNoDialog(R.string.ok, 0, 
								R.string.offline_upload_success, null);
					}
				}
			}
		}
	}
	
	/**
	 * Carries the server's error JSON; JsonParseUtils.parse is given this object to fill msg,
	 * which the runner and onEventRunEnd read as the sub-message or the failed-id list.
	 */
	private static class UploadHttpException extends XHttpException{
		private static final long serialVersionUID = 1L;
		String msg;

		public UploadHttpException(JSONObject json) {
			super(json);
			JsonParseUtils.parse(json, this);
		}
	}
	
	public static String Extra_CanUpload = "can_upload";
	public static String Extra_ListReloadWhenAdd = "list_reload_when_add";
	
	/**
	 * Stores only an id: isRecordUploaded checks whether the row exists, and clearRecordUploaded
	 * deletes all rows.
	 */
	private static class UploadedRecord extends IDObject{

		private static final long serialVersionUID = 1L;
		
		public UploadedRecord(String id) {
			super(id);
		}
		
	}
	
}
