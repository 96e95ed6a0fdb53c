// Stand-in for the Dahua SDK's LivePreviewModule (com.garbenor.waiqing_dahuavideo): live preview of a
// logged-in device. With no device SDK no login succeeds, so it plays nothing: no preview starts and no
// snapshot is taken.
package com.garbenor.waiqing_dahuavideo;

import android.content.Context;
import android.view.SurfaceView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;

public class LivePreviewModule {

	public interface WidthHightInterface{
		public void videoSizeObtain(int width, int hight);
	}

	public LivePreviewModule(Context context, long loginHandle, NET_DEVICEINFO_Ex deviceInfo){
	}

	public void setInfo(long loginHandle, NET_DEVICEINFO_Ex deviceInfo){
	}

	public void initSurfaceView(SurfaceView surfaceView){
	}

	public boolean startPlay(int channel, int streamType, SurfaceView surfaceView, WidthHightInterface sizeListener){
		return false;
	}

	public void stopRealPlay(){
	}

	public boolean snap(int channel, SurfaceView surfaceView){
		return false;
	}
}
