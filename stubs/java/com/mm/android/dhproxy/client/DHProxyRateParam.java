package com.mm.android.dhproxy.client;

/**
 * Filled by the native ToUProxy library in DHProxyClient.queryRate; the app passes it through and reads
 * nothing from it.
 */
public class DHProxyRateParam {
}
