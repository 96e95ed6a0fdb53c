// Stand-in for the Dahua proxy library's DHProxyEventNotifier (com.mm.android.dhproxy.client): the receiver of
// the native library's P2P traversal events, registered through DHProxyClient.regP2PTraversalInfoHandler. The
// app registers none of its own.
package com.mm.android.dhproxy.client;

public interface DHProxyEventNotifier {
}
