package com.garbenor.im;

import java.io.Serializable;

/**
 * Account and server of an IM login: user id, password, XMPP domain, host and port.
 */
public class IMLoginInfo implements Serializable {

	/**
	 * Serialized copies are checked against this value; keep it while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String mUser;
	private final String mPwd;
	private final String mServer;
	/**
	 * A null ip and port 0 mean not yet known; readLoginInfo leaves them that way.
	 */
	private final String mIP;
	private final int mPort;

	public IMLoginInfo(String user, String pwd, String server, String ip, int port) {
		mUser = user;
		mPwd = pwd;
		mServer = server;
		mIP = ip;
		mPort = port;
	}

	public String getUser() {
		return mUser;
	}

	public String getPwd() {
		return mPwd;
	}

	public String getServer() {
		return mServer;
	}

	public String getIP() {
		return mIP;
	}

	public int getPort() {
		return mPort;
	}
}
