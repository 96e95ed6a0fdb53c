// Stand-in for the Dahua SDK's LivePreviewModule (com.garbenor.waiqing_dahuavideo): live preview of a
// logged-in device. It keeps the login handle, starts and stops the preview of a channel on the given
// SurfaceView and saves snapshots to the album, but plays nothing; without a login handle (0) no preview
// starts.
package com.garbenor.waiqing_dahuavideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.garbenor.player.CameraFile;

import java.io.FileOutputStream;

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
	 * Saves the preview picture as a JPEG in the album; false when not previewing.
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
