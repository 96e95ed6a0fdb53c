/*
 * Connects a photo field handler to the in-app album screen. Launching opens AlbumActivity with
 * the handler's limit, its current photos and request code 3001. The returned intent then either
 * removes photos or replaces the selection.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Intent;

import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;

import java.util.ArrayList;

public class ChooseAlbumPictureProvider implements PhotoFillItemHandler.ChoosePictureProvider{

	@Override
	public void onLaunchChoosePicture(PhotoFillItemHandler handler) {
		AlbumActivity.launchForResult(handler.getActivity(),
				handler.getMaxCount(), 3001,
				new ArrayList<String>(handler.getPhotos()), true);
	}

	@Override
	public void onActivityResult(PhotoFillItemHandler handler, Intent data) {
		// Deletions win: an intent that carries both extras only applies the removal.
		if(data.hasExtra("deletepics")){
			handler.removePics((ArrayList<String>)data.getSerializableExtra("deletepics"));
		}else{
			if(data.hasExtra("exportpics")){
				handler.setChoosePics((ArrayList<String>)data.getSerializableExtra("exportpics"));
			}
		}
	}
}
