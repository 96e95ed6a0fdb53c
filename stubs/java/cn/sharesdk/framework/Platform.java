// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share target (WeChat, QQ, ...). The
// platforms' apps and services are not part of this build, so share() reports an error
// ("not available") for the share action to the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	/** Share type of a web page link. */
	public static final int SHARE_WEBPAGE = 4;

	/** The action code of share() reported to the listener. */
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(Platform.this, ACTION_SHARE,
						new UnsupportedOperationException(mName + " sharing is not available in this build"));
			}
		});
	}

	/** What to share: texts, links and one image (bitmap, local path or URL). */
	public static class ShareParams {

		/**
		 * These setters drop their values; ShareSDK's ShareParams keeps them for the share.
		 */
		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setShareType(int shareType) {
		}
	}
}
