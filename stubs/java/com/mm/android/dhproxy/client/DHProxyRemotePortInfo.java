package com.mm.android.dhproxy.client;

/**
 * Filled by the native ToUProxy library in DHProxyClient.queryRemoteInfo; the app passes it through and reads
 * nothing from it.
 */
public class DHProxyRemotePortInfo {
}
