// Stand-in for the Dahua proxy library's DHProxyRateParam (com.mm.android.dhproxy.client): filled by the native
// ToUProxy library in DHProxyClient.queryRate. The app passes it through and reads nothing from it.
package com.mm.android.dhproxy.client;

public class DHProxyRateParam {
}
