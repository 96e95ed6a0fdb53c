/*
 * Measures this app's network traffic for each HTTP result, but only in debug builds.
 * onHandleHttpResult passes each result to update, which reads the process uid's cumulative
 * TrafficStats counters. It adds the change since the previous reading to a stored per-day
 * TrafficDB row and appends a text summary to a file on external storage. The static last-reading
 * fields are shared state: start records the baseline, and update calls start itself on its first
 * run.
 */
package com.garbenor.waiqing;

import android.net.TrafficStats;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.LoggerSystemOutHandler;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.HttpResultHandler;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.json.JSONObject;

public class TrafficManager implements HttpResultHandler{
	
	/**
	 * Set once a baseline exists; until then update only records the baseline and counts nothing
	 * for that call.
	 */
	private static boolean inited;
	private static long lastRxBytes;
	private static long lastTxBytes;
	
	@Override
	public void onHandleHttpResult(Event event, String url, RequestParams param, String response, JSONObject jsonBody) {
		TrafficManager.update(response,url, param);
	}

	public static void start(){
		lastRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
		lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
		inited = true;
	}
	
	public static void update(String response,String url,RequestParams param){
		synchronized (TrafficManager.class) {
		// Nothing is measured outside debug builds or when the url is empty.
		if(false == SystemUtils.isDebug() || TextUtils.isEmpty(url))
			return;
		if(inited == false){
			start();
			return;
		}
		long rxByte = TrafficStats.getUidRxBytes(Process.myUid());
		long txByte = TrafficStats.getUidTxBytes(Process.myUid());
		String id = String.valueOf(WUtils.getDayZeroClockSecond(System.currentTimeMillis()));
		TrafficDB traffic = XDB.getInstance().readById(id, TrafficDB.class,false);
		// A missing row means the id has changed, so every stored row is deleted and a zeroed row
		// is started; after the save, the table holds only the current id's row.
		if(traffic == null){
			traffic = new TrafficDB(id);
			XDB.getInstance().deleteAll(TrafficDB.class,false);
		}
		// Deltas against the previous reading: received 1000 then 1500 and sent 200 then 260 give
		// dis 500 and send 60, so usedBytes grows by 560. The baseline then moves to the new
		// readings.
		long dis = rxByte - lastRxBytes;
		long send = txByte - lastTxBytes;
		lastRxBytes = rxByte;
		lastTxBytes = txByte;
		traffic.usedBytes += dis;
		traffic.usedBytes += send;
		traffic.receiveBytes += dis;
		traffic.sendBytes += send;
		
		XApplication.getLogger().info("used:" + traffic.usedBytes +" dis接收:" + dis + " dis发送:" + send);
		// httpBytes adds the default-charset byte lengths of the response, url and parameter text,
		// separately from the TrafficStats deltas.
		if(!TextUtils.isEmpty(response)){
			traffic.httpBytes += response.getBytes().length;
		}
		if(!TextUtils.isEmpty(url)){
			traffic.httpBytes += url.getBytes().length;
		}
		String paramStr = param.toString();
		if(!TextUtils.isEmpty(paramStr)){
			traffic.httpBytes += paramStr.getBytes().length;
		}
		
		XDB.getInstance().updateOrInsert(traffic,false);
		BufferedWriter bw = null;
		try {
			// One file per id under a traffic directory, opened in append mode so each call adds a
			// block after the earlier ones.
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "traffic" + File.separator + id + ".txt";
			FileHelper.checkOrCreateDirectory(path);
			bw = new BufferedWriter(new FileWriter(path,true));
			bw.write(LoggerSystemOutHandler.df.format(new Date()) + ":");
			
			bw.newLine();
			bw.write(WUtils.getSubUrl(url));
			bw.newLine();
			bw.write("dis:" + (dis+send) + " send:" + send + " recv:" + dis);
			bw.newLine();
			bw.write("total:" + traffic.usedBytes+ " send:" + traffic.sendBytes + " recv:" +traffic.receiveBytes);
			bw.newLine();
			
			bw.newLine();
			bw.newLine();
			bw.flush();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				IoUtils.closeSilently(bw);
			}
		}
	}
	
	private static class TrafficDB extends IDObject{
		private static final long serialVersionUID = 1L;
		
		public long usedBytes;
		public long sendBytes;
		public long receiveBytes;
		public long httpBytes;
		
		public TrafficDB(String id) {
			super(id);
		}
	}
}
