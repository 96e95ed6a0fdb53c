// Stand-in for WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's channel to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	/** True when WeChat took the request. */
	boolean sendReq(BaseReq req);
}
