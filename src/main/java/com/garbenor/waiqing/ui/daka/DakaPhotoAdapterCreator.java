/*
 * Gives the photo field a new PhotoAdapter on each call, with the check-in add-photo drawable as
 * its add button.
 */
package com.garbenor.waiqing.ui.daka;

import com.garbenor.daka.R;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProvider;

public class DakaPhotoAdapterCreator implements PhotoViewProvider.PhotoAdapterCreator{

	@Override
	public PhotoAdapter onCreatePhotoAdapter() {
		PhotoAdapter adapter = new PhotoAdapter();
		adapter.setAddPhotoResId(R.drawable.check_add_photo);
		return adapter;
	}
	
}
