package com.garbenor.im.vcard;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.LocalAvatar;

import java.util.HashMap;

/**
 * Names and avatars of users. A user's card (a PicUrlObject, e.g. the app's user detail) is put
 * here by whoever loads it; names also come from received messages. Views are filled from the
 * cache at once.
 */
public class VCardProvider {

	/**
	 * Anything shown by name.
	 */
	public static interface NameProtocol {
		public String getName();
		
		public void setName(String name);
	}

	/**
	 * Sets the avatar of id on iv; returns false when it can't.
	 */
	public static interface AvatarLoader {
		public boolean loadAvatar(ImageView iv, String id);
	}

	/**
	 * Avatars by chat type (1 user, 2 group, 3 organisation group) for one list: loaders added
	 * for a type come first.
	 */
	public static class AvatarNameManager {
		/**
		 * One loader per type. Adding another for the same type replaces it.
		 */
		private final SparseArray<AvatarLoader> mLoaders = new SparseArray<AvatarLoader>();

		public void addAvatarLoader(int type, AvatarLoader loader) {
			mLoaders.put(type, loader);
		}

		public void setAvatar(ImageView iv, String id, int type) {
			AvatarLoader loader = mLoaders.get(type);
			// When a loader returns false, the defaults apply. Types 2 and 3 get the local group
			// image; every other type gets the user's avatar.
			if (loader != null && loader.loadAvatar(iv, id)) {
				return;
			}
			if (type == 2 || type == 3) {
				iv.setImageResource(LocalAvatar.getAvatarResId(type));
			} else {
				getInstance().setAvatar(iv, id);
			}
		}

		public void setName(TextView tv, String id, String defName, int type) {
			String name = getInstance().getCacheName(id);
			// The type does not matter for names. An empty cached name counts as none.
			tv.setText(TextUtils.isEmpty(name) ? defName : name);
		}
	}

	private static final VCardProvider instance = new VCardProvider();

	public static VCardProvider getInstance() {
		return instance;
	}

	private final HashMap<String, PicUrlObject> mMapIdToVCard = new HashMap<String, PicUrlObject>();
	private final HashMap<String, String> mMapIdToName = new HashMap<String, String>();

	private VCardProvider() {
	}

	public AvatarNameManager createAvatarManager() {
		return new AvatarNameManager();
	}

	/**
	 * Keeps the card of a user.
	 */
	public synchronized void putVCard(PicUrlObject vcard) {
		// An empty name on the card leaves any name already kept for that id.
		mMapIdToVCard.put(vcard.getId(), vcard);
		if (!TextUtils.isEmpty(vcard.getName())) {
			mMapIdToName.put(vcard.getId(), vcard.getName());
		}
	}

	public synchronized void putName(String id, String name) {
		if (id != null && !TextUtils.isEmpty(name)) {
			mMapIdToName.put(id, name);
		}
	}

	public synchronized PicUrlObject getCache(String id) {
		return mMapIdToVCard.get(id);
	}

	public synchronized String getCacheName(String id) {
		return mMapIdToName.get(id);
	}

	/**
	 * The kept card of id. With load, a card not kept yet is loaded now by the runner of the
	 * user detail (/index/info), which puts it here; without, null when none is kept.
	 */
	public PicUrlObject loadVCard(String id, boolean load) {
		// The cache is read again after the event, so a card the event puts here is returned.
		if (load && getCache(id) == null) {
			AndroidEventManager.getInstance().runEvent("/index/info", id);
		}
		return getCache(id);
	}

	public void setAvatar(ImageView iv, String id) {
		setAvatar(iv, id, false);
	}

	/**
	 * The avatar of id on iv: a local one, the card's picture, else the default. With refresh the
	 * card is loaded again (the user may have changed the avatar) and shown once it is back.
	 */
	public void setAvatar(final ImageView iv, final String id, boolean refresh) {
		// A local avatar wins, and no refresh is made for it.
		Integer local = id == null ? null : LocalAvatar.getAvatarResId(id);
		if (local != null) {
			iv.setImageResource(local);
			return;
		}
		// The kept card is shown now. A successful refresh shows it again on the same view.
		showCardAvatar(iv, id);
		if (refresh && id != null) {
			AndroidEventManager.getInstance().pushEventEx("/index/info", new EventManager.OnEventListener() {
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						showCardAvatar(iv, id);
					}
				}
			}, id);
		}
	}

	private void showCardAvatar(ImageView iv, String id) {
		PicUrlObject vcard = id == null ? null : getCache(id);
		if (vcard == null || TextUtils.isEmpty(vcard.getPicUrl())) {
			iv.setImageResource(R.drawable.avatar_user);
		} else {
			XApplication.setBitmap(iv, vcard.getPicUrl(), R.drawable.avatar_user);
		}
	}

	public void setGroupAvatar(ImageView iv, String groupId) {
		Integer local = LocalAvatar.getAvatarResId(groupId);
		// A group without a local avatar gets the type 2 default.
		iv.setImageResource(local == null ? LocalAvatar.getAvatarResId(2) : local);
	}

	public void setName(TextView tv, String id) {
		setName(tv, id, null, false);
	}

	/**
	 * The name of id on tv, defName while none is known.
	 */
	public void setName(TextView tv, String id, String defName, boolean refresh) {
		String name = getCacheName(id);
		tv.setText(TextUtils.isEmpty(name) ? defName : name);
	}
}
