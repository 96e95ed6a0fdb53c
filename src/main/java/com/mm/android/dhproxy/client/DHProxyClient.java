/*
 * Wraps a native proxy library, loaded when the class is first used, behind one session handle
 * kept in mHandle. init or initWithName must run first: they store the handle returned by the
 * native side. Each other public method passes that handle to its native counterpart only when the
 * handle is neither 0 nor -1. Otherwise it returns -1 without calling native code, except
 * getDeviceInfo, which returns "failed".
 */
package com.mm.android.dhproxy.client;

import android.util.Log;

public class DHProxyClient {
	/**
	 * Starts at -1 so every wrapper refuses to call native code before init; both 0 and -1 count
	 * as "no session".
	 */
	private int mHandle = -1;

	private native int Init(String address, int port, String domainName);
	private native int InitWithName(String address, int port, String domainName, String videoDevName);
	private native int AddPort(String deviceID, int handle, int localPort, int remotePort);
	private native int AddPortSync(String deviceID, int handle, int localPort, int remotePort, int timeOut);
	private native int DelPort(int portID, int handle);
	private native int PortStatus(int proxyPort, int handle);
	private native int Status(int handle);
	private native int Exit(int handle);
	private native int Query(String domainName, int handle);
	private native int QueryRate(int port, DHProxyRateParam dhTransRateParam,int handle);
	private native int QueryRemoteInfo(int proxyPortId, DHProxyRemotePortInfo dhProxyRemotePortInfo,int handle);
	private native int SetLogLevel(int level, int handle);
	private native String GetDeviceInfo(String phoneNum ,int handle);
	private native int RegP2PTraversalInfoHandler(DHProxyEventNotifier eventNotifier, int handle);
	private native int P2PSetOption(int key, int value, int handle);
	private native int P2PGetOption(int key, int handle);

	static {
		// Runs once when the class is initialised; if the library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError and the class becomes unusable.
		System.loadLibrary("ToUProxy");
	}

	public DHProxyClient() {
	}

	public boolean init(String address, int port, String domainName) {
		// The result is stored even when it signals failure, so a failed re-init, say returning 0
		// after an earlier handle of 5, disables every wrapper until a later init succeeds.
		mHandle = Init(address, port, domainName);

		if (mHandle != 0 && mHandle != -1) {
			Log.d("init proxy", ""+mHandle);
			return true;
		}
		return false;
	}

	public boolean initWithName(String address, int port, String domainName, String videoDevName) {
		// Same handle rules as init; the extra name is passed straight to the native side.
		mHandle = InitWithName(address, port, domainName, videoDevName);

		if (mHandle != 0 && mHandle != -1) {
			Log.d("proxy", ""+mHandle);
			return true;
		}
		return false;
	}

	/**
	 * A -1 from here can mean either no session or a native failure, because the guard uses the
	 * same value the native call may return.
	 */
	public int addPort(String deviceId, int localPort, int remotePort) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("addPort proxy", ""+mHandle);
			return AddPort(deviceId, mHandle, localPort, remotePort);
		}
		return -1;
	}

	/**
	 * The timeout is passed unchanged; its unit is decided by the native side.
	 */
	public int addPortSync(String deviceId, int localPort, int remotePort, int timeOut) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("addPortSync proxy", ""+mHandle);
			return AddPortSync(deviceId, mHandle, localPort, remotePort, timeOut);
		}
		return -1;
	}

	public int delPort(int portId) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("delPort proxy", ""+mHandle);
			return DelPort(portId, mHandle);
		}
		return -1;
	}

	public int portStatus(int portId) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("portStatus proxy", ""+mHandle);
			return PortStatus(portId, mHandle);
		}
		return -1;
	}

	public int status() {

		if (mHandle != 0 && mHandle != -1) {
			Log.d("status proxy", ""+mHandle);
			return Status(mHandle);
		}
		return -1;
	}

	public int query(String deviceId) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("query proxy", ""+mHandle);
			return Query(deviceId, mHandle);
		}

		return -1;
	}

	/**
	 * The caller's param object is handed to native code together with the handle; nothing is read
	 * from it on the Java side.
	 */
	public int queryRate(int portId, DHProxyRateParam param) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("queryRate proxy", ""+mHandle);
			return QueryRate(portId, param, mHandle);
		}
		return -1;
	}

	public int queryRemoteInfo(int portId, DHProxyRemotePortInfo param) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("queryRemoteInfo proxy", ""+mHandle);
			return QueryRemoteInfo(portId, param, mHandle);
		}
		return -1;
	}

	public int p2pSetOption(int key,int value){
		if (mHandle != 0 && mHandle != -1) {
			Log.d("p2pSetOption proxy", ""+mHandle);
			return P2PSetOption(key, value, mHandle);
		}
		return -1;
	}

	public int p2pGetOption(int key) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("proxy", ""+mHandle);
			return P2PGetOption(key, mHandle);
		}
		return -1;
	}

	public int setLogLevel(int logLevel) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("proxy", ""+mHandle);
			return SetLogLevel(logLevel, mHandle);
		}
		return -1;
	}

	public String  getDeviceInfo(String deviceId) {
		if (mHandle != 0 && mHandle != -1) {
			Log.d("proxy", ""+mHandle);
			return GetDeviceInfo(deviceId, mHandle);
		}
		// String result, so callers must check for the literal "failed" rather than -1 when there
		// is no session.
		return "failed";
	}

	/**
	 * The notifier object is passed to native code along with the handle; nothing about it is kept
	 * on the Java side.
	 */
	public int regP2PTraversalInfoHandler(DHProxyEventNotifier eventNotifier){
		if (mHandle != 0 && mHandle != -1) {
			Log.d("proxy", ""+mHandle);
			return RegP2PTraversalInfoHandler(eventNotifier, mHandle);
		}
		return -1;
	}

	/**
	 * mHandle keeps its value after Exit, so later calls still pass the same handle to native
	 * code.
	 */
	public int exit() {

		if (mHandle != 0 && mHandle != -1) {
			Log.d("exit proxy", ""+mHandle);
			return Exit(mHandle);
		}
		return -1;
	}
}
