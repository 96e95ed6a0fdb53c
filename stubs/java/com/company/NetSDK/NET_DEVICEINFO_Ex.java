// Stand-in for Dahua NetSDK's NET_DEVICEINFO_Ex (com.company.NetSDK): the device information a login
// returns. The native NetSDK is not in this build; the app only passes this object on.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
}
