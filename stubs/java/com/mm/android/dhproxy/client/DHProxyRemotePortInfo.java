// Stand-in for the Dahua proxy library's DHProxyRemotePortInfo (com.mm.android.dhproxy.client): filled by the
// native ToUProxy library in DHProxyClient.queryRemoteInfo. The app passes it through and reads nothing from it.
package com.mm.android.dhproxy.client;

public class DHProxyRemotePortInfo {
}
