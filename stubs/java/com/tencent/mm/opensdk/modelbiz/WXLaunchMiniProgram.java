// Stand-in for WeChat OpenSDK's WXLaunchMiniProgram (com.tencent.mm.opensdk.modelbiz): the request that
// opens a WeChat mini program and its response.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLaunchMiniProgram {

	public static class Req extends BaseReq {

		/** The released version of the mini program. */
		public static final int MINIPROGRAM_TYPE_RELEASE = 0;

		/** The mini program's original id. */
		public String userName;
		public int miniprogramType = MINIPROGRAM_TYPE_RELEASE;
	}

	public static class Resp extends BaseResp {

		/** Data the mini program returns to the app. */
		public String extMsg;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
		}
	}
}
