package com.garbenor.core.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.EventCanceller;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.StringIdException;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the runners that talk to the app's server. A request goes: the common params are added
 * (HttpCommonParamsIntercepter managers), an HttpInterceptHandler may answer it instead, else it
 * is sent with HttpURLConnection to the server address (relative urls are joined to
 * XApplication's base url) as a form post or a query. The answer must be a JSON object, kept on
 * the event under the map return name "http_return_json"; one with
 * an "errorid" is a server error: the JSON is added to the event's return values and
 * onHandleXError throws an XHttpException with the "error" text. A request that cannot reach the
 * server fails with StringIdException(toast_disconnect), an answer that is not JSON or has a
 * failed status with StringIdException(toast_server_error).
 */
public abstract class XHttpRunner implements EventManager.OnEventRunner{
	
	/**
	 * Milliseconds: 15 s to connect and 30 s of silence on a read.
	 */
	private static final int ConnectTimeout = 15000;
	private static final int ReadTimeout = 30000;
	
	protected JSONObject doPost(Event event,String url,RequestParams params) throws Exception{
		return doRequest(event, url, params, true);
	}
	
	protected JSONObject doGet(Event event,String url,RequestParams params) throws Exception{
		return doRequest(event, url, params, false);
	}
	
	private JSONObject doRequest(Event event,String url,RequestParams params,boolean post) throws Exception{
		if(params == null){
			params = new RequestParams();
		}
		// Common params are added before interception, so intercept handlers see ver and user too.
		url = addUrlCommonParams(event, url, params);
		for(HttpInterceptHandler handler : XApplication.getManagers(HttpInterceptHandler.class)){
			JSONObject json = handler.onInterceptHandleHttp(this, event, url, params);
			// The first handler that answers ends the request, and nothing is sent.
			if(json != null){
				return json;
			}
		}
		String query = encodeParams(params);
		// A request with a file goes out as multipart/form-data.
		String boundary = params.getFileParams().isEmpty() ? null : "XHttpBoundary" + System.nanoTime();
		// GET sends no body. A POST with files is multipart; otherwise its body is the url-encoded
		// query.
		byte[] body = !post ? null : boundary == null ? query.getBytes("UTF-8") : encodeMultipart(params, boundary);
		String completeUrl = XApplication.getApplication().getCompleteHttpUrl(url);
		if(!post && query.length() > 0){
			// E.g. "list?type=1" plus "ver=2" gives "list?type=1&ver=2".
			completeUrl = completeUrl + (completeUrl.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		HttpURLConnection conn = openConnection(event, completeUrl);
		String ret;
		int status;
		try{
			if(post){
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", boundary == null ? "application/x-www-form-urlencoded; charset=UTF-8"
						: "multipart/form-data; boundary=" + boundary);
				// The exact length goes out as Content-Length, and the body is streamed without
				// being buffered again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				try{
					os.write(body);
				}finally{
					os.close();
				}
			}
			status = conn.getResponseCode();
			readServerTime(conn);
			// HttpURLConnection throws from getInputStream for error statuses, so their body comes
			// from the error stream, which may be null.
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ret = is == null ? "" : readString(is);
		}catch(IOException e){
			throw new StringIdException(com.garbenor.library.R.string.toast_disconnect);
		}finally{
			conn.disconnect();
		}
		// Non-2xx statuses are server errors even when the body is JSON. Handlers get the body
		// text.
		if(status < 200 || status >= 300){
			StringIdException e = new StringIdException(R.string.toast_server_error);
			notifyResultError(event, url, params, ret, e);
			throw e;
		}
		return onHandleHttpRet(event, url, params, ret);
	}
	
	/**
	 * Adds the installed version ("ver", e.g. the update check is decided by it) and the logged-in
	 * user ("user", e.g. the recent-chat sync drops an answer that came for another user), then lets
	 * every HttpCommonParamsIntercepter add its values; returns the url to request.
	 */
	protected String addUrlCommonParams(Event event,String url,RequestParams params) throws Exception{
		params.put("ver", SystemUtils.getVersionName(XApplication.getApplication()));
		params.put("user", XApplication.GetLocalUser());
		for(HttpCommonParamsIntercepter i : XApplication.getManagers(HttpCommonParamsIntercepter.class)){
			// Each intercepter gets the url returned by the previous one.
			url = i.onInterceptAddCommonParams(event, url, params);
		}
		return url;
	}
	
	/**
	 * Parses the answer and checks it for a server error.
	 */
	protected JSONObject onHandleHttpRet(Event event,String url,RequestParams params,String ret) throws Exception{
		JSONObject json;
		try{
			json = new JSONObject(ret);
		}catch(JSONException e){
			StringIdException se = new StringIdException(R.string.toast_server_error);
			notifyResultError(event, url, params, ret, se);
			throw se;
		}
		// Kept for every parsed answer, error answers too.
		event.addMapReturnParam("http_return_json", json);
		for(HttpResultHandler handler : XApplication.getManagers(HttpResultHandler.class)){
			handler.onHandleHttpResult(event, url, params, ret, json);
		}
		String errorId = json.optString("errorid");
		// A missing, empty or "0" errorid means success.
		if(!TextUtils.isEmpty(errorId) && !"0".equals(errorId)){
			// The error JSON goes on the event so callers can read fields beyond errorid and
			// error.
			event.addReturnParam(json);
			try{
				onHandleXError(json);
			}catch(Exception e){
				notifyResultError(event, url, params, ret, e);
				throw e;
			}
		}
		return json;
	}
	
	/**
	 * Called with an error answer; throws the XHttpException that fails the event.
	 */
	protected void onHandleXError(JSONObject jsonObject) throws Exception{
		// A subclass that returns here instead makes the error answer return as a normal result.
		throw new XHttpException(jsonObject);
	}
	
	/**
	 * Saves what url answers into the file at path; the event's progress follows the bytes read.
	 */
	protected void doDownload(Event event,String url,String path) throws Exception{
		HttpURLConnection conn = openConnection(event, XApplication.getApplication().getCompleteHttpUrl(url));
		File file = new File(path);
		// The download goes to path.tmp and is renamed only when complete, so the file at path is
		// never left half written.
		File temp = new File(path + ".tmp");
		try{
			int status = conn.getResponseCode();
			if(status < 200 || status >= 300){
				throw new StringIdException(R.string.toast_server_error);
			}
			File parent = file.getParentFile();
			if(parent != null){
				parent.mkdirs();
			}
			// -1 when the server sends no length; progress is then not set.
			long total = conn.getContentLength();
			long read = 0;
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(temp);
			try{
				byte[] buf = new byte[8192];
				int len;
				while((len = is.read(buf)) != -1){
					if(event.isCancel()){
						// A cancel surfaces as an IOException, so the partial temp file is deleted
						// below.
						throw new IOException("cancelled");
					}
					os.write(buf, 0, len);
					read += len;
					if(total > 0){
						// E.g. 3 MB read of 12 MB gives 25.
						event.setProgress((int)(read * 100 / total));
					}
				}
			}finally{
				os.close();
				is.close();
			}
			if(file.exists()){
				// renameTo onto an existing file does not work on every platform, so the old file
				// is removed first.
				file.delete();
			}
			if(!temp.renameTo(file)){
				throw new IOException("rename failed");
			}
		}catch(IOException e){
			temp.delete();
			throw new StringIdException(com.garbenor.library.R.string.toast_disconnect);
		}finally{
			conn.disconnect();
		}
	}
	
	private HttpURLConnection openConnection(Event event,String url) throws StringIdException{
		final HttpURLConnection conn;
		try{
			conn = (HttpURLConnection)new URL(url).openConnection();
		}catch(IOException e){
			throw new StringIdException(com.garbenor.library.R.string.toast_disconnect);
		}
		conn.setConnectTimeout(ConnectTimeout);
		conn.setReadTimeout(ReadTimeout);
		conn.setUseCaches(false);
		// Cancelling the event disconnects, which makes a blocked read fail with an IOException.
		event.setCanceller(new EventCanceller() {
			@Override
			public void cancelEvent(Event e) {
				conn.disconnect();
			}
		});
		return conn;
	}
	
	private static void readServerTime(HttpURLConnection conn){
		long date = conn.getDate();
		// getDate is 0 without a Date header, and the server time is then left as it is.
		if(date > 0){
			XApplication.setServerTime(date);
		}
	}
	
	private static String encodeParams(RequestParams params) throws IOException{
		StringBuilder sb = new StringBuilder();
		List<BasicNameValuePair> list = params.getParamsList();
		for(BasicNameValuePair pair : list){
			// Params with a null value are left out of the query.
			if(pair.getValue() == null){
				continue;
			}
			if(sb.length() > 0){
				sb.append('&');
			}
			// URLEncoder writes spaces as '+', as application/x-www-form-urlencoded expects.
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8"))
				.append('=')
				.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
	
	/**
	 * The text values and then the files as the parts of a multipart/form-data body.
	 */
	private static byte[] encodeMultipart(RequestParams params,String boundary) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for(BasicNameValuePair pair : params.getParamsList()){
			bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
					+ "\"\r\n\r\n" + pair.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for(Map.Entry<String, File> entry : params.getFileParams().entrySet()){
			File file = entry.getValue();
			bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileHelper.copyStream(new FileInputStream(file), bos);
			bos.write("\r\n".getBytes("UTF-8"));
		}
		// Each part opens with --boundary, and the body ends with --boundary--.
		bos.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return bos.toByteArray();
	}
	
	private static String readString(InputStream is) throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileHelper.copyStream(is, bos);
		// The answer is decoded as UTF-8 whatever charset the server names.
		return bos.toString("UTF-8");
	}
	
	private void notifyResultError(Event event,String url,RequestParams params,String ret,Exception e){
		for(HttpResultErrorHandler handler : XApplication.getManagers(HttpResultErrorHandler.class)){
			handler.onHandleHttpResultError(event, url, params, ret, e);
		}
	}
}
