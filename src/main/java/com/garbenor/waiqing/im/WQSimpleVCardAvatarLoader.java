package com.garbenor.waiqing.im;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garbenor.core.PicUrlObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.WQApplication;

/**
 * User avatars of this version: an avatar that a configuration registered for the id
 * (WQApplication.registeUserAvactor) or a registered local avatar, else the picture of the user's card.
 */
public class WQSimpleVCardAvatarLoader implements VCardProvider.AvatarLoader {

	@Override
	public boolean loadAvatar(ImageView iv, String id) {
		int registered = WQApplication.getUserAvactor(id);
		// 0 means nothing is registered for the id, and the local avatar is tried next.
		Integer local = registered != 0 ? Integer.valueOf(registered) : LocalAvatar.getAvatarResId(id);
		if (local != null) {
			iv.setImageResource(local);
			return true;
		}
		PicUrlObject vcard = VCardProvider.getInstance().getCache(id);
		// Without a cached card or picture the default user avatar shows; true is returned
		// whatever was found.
		XApplication.setBitmap(iv, vcard == null || TextUtils.isEmpty(vcard.getPicUrl()) ? null : vcard.getPicUrl(),
				R.drawable.avatar_user);
		return true;
	}
}
