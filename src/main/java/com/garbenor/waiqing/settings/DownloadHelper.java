package com.garbenor.waiqing.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

import java.io.File;

/**
 * Download of a new version's installer: one download at a time, progress and result go to the
 * DownloadListener (on the main thread). State: 0 idle, 1 downloading, 2 downloaded and not
 * installed.
 */
public class DownloadHelper {

	/**
	 * Every callback is posted to the main looper. onProgress gets a percentage of the size the
	 * downloader reports.
	 */
	public static interface DownloadListener{
		public void onProgress(int progress);

		public void onFinish(String filePath);

		public void onFail();

		public void onCheckError();
	}

	public static final int Status_Idle = 0;
	public static final int Status_Downloading = 1;
	public static final int Status_Downloaded = 2;

	private static DownloadHelper instance;

	private static boolean sRunningBackground;

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadHelper getInstance(){
		if(instance == null){
			instance = new DownloadHelper();
		}
		return instance;
	}

	/**
	 * The download dialog went to the background; the download goes on.
	 */
	public static boolean isRunningBackground(){
		return sRunningBackground;
	}

	public static void setRunningBackground(boolean background){
		sRunningBackground = background;
	}

	/**
	 * volatile because the download callbacks write it from another thread while the UI reads it
	 * without the lock.
	 */
	private volatile int mStatus;
	private CheckUpdate.Reply mReply;
	private DownloadListener mDownloadListener;
	private Downloader mDownloader;

	private DownloadHelper(){
	}

	public int getStatus(){
		return mStatus;
	}

	public void setStatus(int status){
		mStatus = status;
	}

	public boolean isDownloading(){
		return mStatus == Status_Downloading;
	}

	public void setmReply(CheckUpdate.Reply reply){
		mReply = reply;
	}

	public CheckUpdate.Reply getmReply(){
		return mReply;
	}

	/**
	 * The update is mandatory only when the reply's is_must is exactly "1".
	 */
	public boolean isMustUpdate(){
		return mReply != null && "1".equals(mReply.is_must);
	}

	public void setmDownloadListener(DownloadListener listener){
		mDownloadListener = listener;
	}

	private static File getDownloadDir(){
		Context context = XApplication.getApplication();
		File dir = new File(SystemUtils.getExternalPath(context), "Download");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Where the installer is saved (the file name from the download address); null without update
	 * information.
	 */
	public String getFilePath(){
		if(mReply == null || mReply.url == null){
			return null;
		}
		// The file name is the text after the last '/', so ".../app/v2.apk" is saved as "v2.apk".
		// An address with no '/' keeps its whole text, because lastIndexOf gives -1 and -1 + 1 is
		// 0.
		return new File(getDownloadDir(), mReply.url.substring(mReply.url.lastIndexOf('/') + 1)).getAbsolutePath();
	}

	/**
	 * Downloads on a background thread; does nothing while downloading or without update
	 * information.
	 */
	public synchronized void download(){
		// Runs under the lock, so two quick taps start only one download. Status_Downloaded does
		// not block a new download.
		if(isDownloading() || mReply == null || mReply.url == null){
			return;
		}
		mStatus = Status_Downloading;
		final Downloader downloader = new Downloader(XApplication.getApplication(), mReply.url, getDownloadDir(), 1);
		mDownloader = downloader;
		downloader.setListener(new Downloader.DownloadProgressListener() {
			@Override
			public void onDownloadSize(final int size) {
				// The total is read at each callback. While it is 0 no progress is sent, which
				// also avoids dividing by zero.
				final int total = downloader.getFileSize();
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mDownloadListener != null && total > 0){
							// The product is taken in long first. 30,000,000 of 60,000,000 bytes
							// gives 50, whereas int math on size * 100 would pass the int range.
							mDownloadListener.onProgress((int)(size * 100L / total));
						}
					}
				});
			}

			@Override
			public void onDownloadFinish(final String path) {
				mStatus = Status_Downloaded;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mDownloadListener != null){
							mDownloadListener.onFinish(path);
						}
					}
				});
			}

			@Override
			public void onHttpException(Exception e) {
				// A failure goes back to idle, so download can be called again.
				mStatus = Status_Idle;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mDownloadListener != null){
							mDownloadListener.onFail();
						}
					}
				});
			}
		});
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				downloader.download();
			}
		});
	}

	/**
	 * Stops and drops the current downloader. The status goes back to idle even after a finished
	 * download.
	 */
	public synchronized void stop(){
		if(mDownloader != null){
			mDownloader.stop();
			mDownloader = null;
		}
		mStatus = Status_Idle;
	}
}
