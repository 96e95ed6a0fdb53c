package com.garbenor.waiqing.locate.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.garbenor.core.XApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiUtil {
	
	
	private WifiManager mWifiManager;
	
	private static WifiUtil sInstance;
	
	private WifiUtil(){
		mWifiManager = (WifiManager) XApplication.getApplication().getSystemService(Context.WIFI_SERVICE);
	}
	
	/**
	 * Lazy singleton without synchronization; the first call must not race another thread.
	 */
	public static WifiUtil getInstance(){
		if (sInstance == null) {
			sInstance = new WifiUtil();
		}
		return sInstance;
	}
	/**
	 * 发起一次wifi扫描
	 */
	public void startScan(){
		mWifiManager.startScan();
	}
	/**
	 * 按信号强度取最强的前3个wifi，格式为 {"bssid":level,...}
	 * @return
	 */
	public String getMainRssi() {
		// Returns an empty string when Wi-Fi is disabled, but "" also results from a null scan
		// list.
		if (!mWifiManager.isWifiEnabled()) {
			return "";
		}
		List<ScanResult> scanResults = mWifiManager.getScanResults();	
		StringBuilder b = new StringBuilder();			
	    Comparator<ScanResult> sComparator = new Comparator<ScanResult>() {
	        public int compare(ScanResult a, ScanResult b) {
	            // Negated so the strongest signal sorts first.
	            return -WifiManager.compareSignalLevel(a.level, b.level);
	        }
	    };
	    
		if (scanResults != null) {
			// Sorts the list returned by the manager in place.
			Collections.sort(scanResults, sComparator);	
			b.append("{");
			// Takes at most 3 entries; for example, two results produce {"a":-40,"b":-70}, and an
			// empty list produces {}.
			int length = Math.min(3, scanResults.size());
			for (int i =  0; i < length; ++i) {
				b.append("\"" + scanResults.get(i).BSSID + "\"");
				b.append(":");
				b.append(scanResults.get(i).level);
				if (i !=  length - 1) {
					b.append(",");
				}
			}
			b.append("}");
		}
		return b.toString();
	}
}
