// Stand-in for WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

	public abstract int getType();
}
