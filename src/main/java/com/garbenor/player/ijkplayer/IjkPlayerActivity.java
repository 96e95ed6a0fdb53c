/*
 * Hosts an IjkPlayerView whose playback is owned by a registered IjkPlayerPlugin, which reads the
 * intent extras and starts the stream. While resumed, the activity keeps the screen on and listens
 * to device orientation, snapping raw angles to 0, 90, 180 or 270 with hysteresis. The picture
 * button captures the current frame, writes it to a JPEG file on a background thread, and shows a
 * toast on success.
 */
package com.garbenor.player.ijkplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.player.CameraFile;
import com.garbenor.video_easyplayer.R;

import java.io.FileOutputStream;
import java.io.IOException;

import org.jalrinix.video.VideoParent;

public class IjkPlayerActivity extends BaseActivity implements View.OnClickListener{

    public static final String Extra_CheckNetWork = "check_network";
    IjkPlayerView mIjkPlayerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plugin looks up R.id.surface itself when attached and starts playback from the "url"
        // extra; this activity keeps its own reference only for screenshots.
        mRtspEasyPlayerPlugin = new IjkPlayerPlugin();
        registerPlugin(mRtspEasyPlayerPlugin);
        mIjkPlayerView = findViewById(R.id.surface);
        mVideoParent = findViewById(R.id.vp);
        findViewById(R.id.picture).setOnClickListener(this);
    }

    IjkPlayerPlugin mRtspEasyPlayerPlugin;


    public boolean isPlayUrl(String url){
        String extra_url = getIntent().getStringExtra("url");
        // Returns true only when the argument equals the "url" extra; a missing extra gives false.
        return url.equals(extra_url);
    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mAddBackButton = false;
        baseAttribute.mActivityLayoutId = R.layout.ijkplayer_activity;
    }

    @Override
    protected void onResume() {
        // The listener is created lazily and nulled in onPause, so each resume builds and enables
        // a fresh one.
        startOrientationListener();
        super.onResume();
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        stopOrientationListener();
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void startOrientationListener() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN)
                        return;

                    int newOrientation = roundOrientation(orientation, mOrientation);
                    if (newOrientation != mOrientation) {
                        mOrientation = newOrientation;

                        onOrientationChanged(newOrientation);
                    }
                }
            };
            mOrientationListener.enable();
        }
    }

    public void stopOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    /**
     * Snaps an angle to the nearest multiple of 90 only when it differs from the history by at
     * least 50 degrees on the circle. For example, history 0 and angle 40 stays 0. History 0 and
     * angle 60 gives (60+45)/90*90 = 90. History 0 and angle 320 has distance min(320, 40) = 40,
     * so it stays 0. Angle 330 from an unknown history gives 375/90*90 % 360 = 0.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 50);
        }

        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    OrientationEventListener mOrientationListener;
    /**
     * Starts at 0 rather than ORIENTATION_UNKNOWN, so the first reading is compared against 0
     * instead of always snapping.
     */
    int mOrientation;
    VideoParent mVideoParent;
    
    @Override
    public void onClick(View view) {
    	if(view.getId() == R.id.picture) {
    		if(mIjkPlayerView != null) {
                mIjkPlayerView.taskShotPic(new GSYVideoShotListener() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						// A null bitmap means no frame was captured, so nothing is saved.
						if(bitmap==null) return;
						XApplication.runOnBackground(new Runnable() {
							@Override
							public void run() {
								// The file write runs through XApplication.runOnBackground, and
								// the toast appears only when compress reports success.
								if(saveBitmapInFile(CameraFile.generatePictureFilePath(),bitmap)) {
									ToastManager.getInstance().show(R.string.xunfang_video_savepic);
								}
							}
						});
					}
				});
    		}
    	}
    }
    /**
     * Returns the result of JPEG compression at quality 100. An IOException, such as a path that
     * cannot be opened, or an OutOfMemoryError is logged and yields false. The stream is closed in
     * finally on every path.
     */
    private boolean saveBitmapInFile(String path,Bitmap bmp){
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(path);
			return bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} finally {
			if (fOut != null)
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;
	}
    
}
