package com.garbenor.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A button of the chat's "more" panel. onSend runs on a click; a plugin that starts a screen for
 * a result gets it in onActivityResult.
 */
public abstract class SendPlugin {

	/**
	 * Process-wide counter: the first plugin gets 5001 and each new instance the next code.
	 * ChatActivity matches results by this code.
	 */
	private static final AtomicInteger sRequestCode = new AtomicInteger(5000);

	private final String mId;
	private final int mIconResId;
	private final int mRequestCode = sRequestCode.incrementAndGet();
	private int mSortKey;

	public SendPlugin(String id, int iconResId) {
		mId = id;
		mIconResId = iconResId;
	}

	public String getId() {
		return mId;
	}

	/**
	 * The name is the id, the label given at construction.
	 */
	public String getName() {
		return mId;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * Where the button sits in the panel: smaller keys first, equal keys in the order added.
	 */
	public SendPlugin setSortKey(int sortKey) {
		mSortKey = sortKey;
		return this;
	}

	public int getSortKey() {
		return mSortKey;
	}

	public abstract void onSend(ChatActivity activity);

	public boolean useActivityResult() {
		return false;
	}

	/**
	 * The result (RESULT_OK) of the screen started with getRequestCode().
	 */
	protected void onActivityResult(ChatActivity activity, Intent data) {
	}

	/**
	 * Sends pictures chosen in ChoosePictureActivity.
	 */
	public static class PictureSendPlugin extends SendPlugin {
		public PictureSendPlugin() {
			super(XApplication.getApplication().getString(R.string.picture), android.R.drawable.ic_menu_gallery);
		}

		@Override
		public void onSend(ChatActivity activity) {
			activity.startActivityForResult(new Intent(activity, ChoosePictureActivity.class), getRequestCode());
		}

		@Override
		public boolean useActivityResult() {
			return true;
		}

		@Override
		protected void onActivityResult(ChatActivity activity, Intent data) {
			@SuppressWarnings("unchecked")
			ArrayList<NameObject> pics = (ArrayList<NameObject>) data.getSerializableExtra("pics");
			if (pics != null) {
				for (NameObject pic : pics) {
					XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 3);
					xm.setUrl(pic.getId());
					activity.requestSendMessage(xm, true);
				}
			}
		}
	}

	/**
	 * Sends a photo taken with the camera.
	 */
	public static class CameraSendPlugin extends SendPlugin {
		/**
		 * publicSendPlugins holds one instance for all chat screens, so this is the path of the
		 * last photo requested from any of them.
		 */
		private String mPath;

		public CameraSendPlugin() {
			super(XApplication.getApplication().getString(R.string.photograph), android.R.drawable.ic_menu_camera);
		}

		@Override
		public void onSend(ChatActivity activity) {
			File file = new File(XApplication.getApplication().getExternalCacheDir(),
					"chat_" + System.currentTimeMillis() + ".jpg");
			mPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, getRequestCode());
		}

		@Override
		public boolean useActivityResult() {
			return true;
		}

		@Override
		protected void onActivityResult(ChatActivity activity, Intent data) {
			// data is not read: the camera wrote the photo to mPath.
			XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 3);
			xm.setUrl(mPath);
			activity.requestSendMessage(xm, true);
		}
	}
}
