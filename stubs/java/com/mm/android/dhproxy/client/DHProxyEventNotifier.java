package com.mm.android.dhproxy.client;

/**
 * Receiver of the native library's P2P traversal events, registered through
 * DHProxyClient.regP2PTraversalInfoHandler; the app registers none of its own.
 */
public interface DHProxyEventNotifier {
}
