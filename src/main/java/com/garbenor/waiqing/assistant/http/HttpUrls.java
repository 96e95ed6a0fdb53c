/*
 * Keeps the server address and the API endpoint URLs built from it as mutable statics; ChangeHost
 * rebuilds them all together.
 */
package com.garbenor.waiqing.assistant.http;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrls {
	public static String Host="http://assistant.example/";
	public static String HostDIR=Host+"cases";
	public static String HostAPI=HostDIR+"/api";
	public static String Modulelist=HostAPI+"/helper/module/list";
	public static String Documentlist=HostAPI+"/helper/document/list";
	
	public static void ChangeHost(String host){
		URL furl;
		try {
			furl = new URL(host);
			String strindex=furl.getHost();
			Host=host.substring(0, host.indexOf(strindex)+strindex.length())+"/";
			HostDIR=host;
			HostAPI=HostDIR+"/api";
			Modulelist=HostAPI+"/helper/module/list";
			Documentlist=HostAPI+"/helper/document/list";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
