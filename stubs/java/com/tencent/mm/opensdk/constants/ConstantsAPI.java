// Stand-in for WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk.constants): request/response types.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
	int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
