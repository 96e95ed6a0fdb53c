/*
 * Opens the photo viewer when a String item is tapped in a horizontal list view, using the full
 * URL list that the caller stored as the list's tag.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;

public class ListPhotoHListViewItemClickListener implements AdapterView.OnItemClickListener{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object o = parent.getItemAtPosition(position);
		if(o!=null && o instanceof String){
			String url = (String)o;
			ArrayList<String> pics = (ArrayList<String>)parent.getTag();
			// Taps are ignored when no list was stored in the tag or the item is not a String.
			if(pics != null){
				new ListPhotoItemClickLauncher().launch((Activity)parent.getContext(), url, pics);
			}
		}
	}
}
