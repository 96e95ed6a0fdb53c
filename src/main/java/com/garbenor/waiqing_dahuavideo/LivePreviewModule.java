package com.garbenor.waiqing_dahuavideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.garbenor.player.CameraFile;

import java.io.FileOutputStream;

/**
 * 已登录设备的实时预览：保存登录句柄，在给定 SurfaceView 上开始/停止某通道的预览，
 * 截图保存到相册。没有登录句柄（为 0）时不开始预览。
 */
public class LivePreviewModule {

	public interface WidthHightInterface{
		public void videoSizeObtain(int width, int hight);
	}

	private long mLoginHandle;
	private boolean mPlaying;
	private int mChannel;

	public LivePreviewModule(Context context, long loginHandle, NET_DEVICEINFO_Ex deviceInfo){
		setInfo(loginHandle, deviceInfo);
	}

	public void setInfo(long loginHandle, NET_DEVICEINFO_Ex deviceInfo){
		mLoginHandle = loginHandle;
	}

	public void initSurfaceView(SurfaceView surfaceView){
	}

	public boolean startPlay(int channel, int streamType, SurfaceView surfaceView, WidthHightInterface sizeListener){
		if(mLoginHandle == 0){
			return false;
		}
		mChannel = channel;
		mPlaying = true;
		if(sizeListener != null && surfaceView.getWidth() > 0){
			sizeListener.videoSizeObtain(surfaceView.getWidth(), surfaceView.getHeight());
		}
		return true;
	}

	public void stopRealPlay(){
		mPlaying = false;
	}

	/**
	 * 把预览画面存为相册里的 JPEG；没有在预览时返回 false。
	 */
	public boolean snap(int channel, SurfaceView surfaceView){
		if(!mPlaying || channel != mChannel || surfaceView.getWidth() <= 0){
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
		surfaceView.draw(new android.graphics.Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(CameraFile.generatePictureFilePath());
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
