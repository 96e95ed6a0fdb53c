/*
 * Lets a photo field pick pictures from either the system gallery picker or the in-app album,
 * chosen from a two-entry menu. Both paths use request code 3001, so onActivityResult tells them
 * apart by extra: "pics" comes from ChoosePictureActivity, while "deletepics" and "exportpics"
 * come from the album. System picks are merged with the existing photos off the UI thread, and the
 * merged list is handed to the handler back on the UI thread.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.NameObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseWaterAlbumAndSystemAlbumPictureProvider implements PhotoFillItemHandler.ChoosePictureProvider{

	@Override
	public void onLaunchChoosePicture(final PhotoFillItemHandler handler) {
		Context context = handler.getActivity().getDialogContext();
		List<Menu> list = new ArrayList<Menu>();
		list.add(new Menu(1, R.string.xunfang_task_selectsystemalbum));
		list.add(new Menu(2, R.string.xunfang_task_selectwateralbum));
		MenuFactory.getInstance().showMenu(context, list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row position, so 0 is the system album entry added first and
				// 1 is the in-app album entry; any other value does nothing.
				if(which == 0){
					Bundle bundle = new Bundle();
					// The system picker only gets the free slots: with a max of 9 and 4 photos
					// already attached, it may return at most 5.
					bundle.putInt("maxchoosecount", handler.getMaxCount() - handler.getPhotoCount());
					SystemUtils.launchActivityForResult(handler.getActivity(),
							ChoosePictureActivity.class, bundle, 3001);
				}else{ 
					if(which == 1){
						AlbumActivity.launchForResult(handler.getActivity(),
								handler.getMaxCount(), 3001,
								new ArrayList<String>(handler.getPhotos()), true);
					}
				}				
			}
		});
	}
	
	@Override
	public void onActivityResult(final PhotoFillItemHandler handler, final Intent data) {
		if (data.hasExtra("pics")) {
			XApplication.runOnBackground(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<NameObject> list = (ArrayList<NameObject>)data.getSerializableExtra("pics");
					final ArrayList<String> piclist = new ArrayList<String>();
					// The merge works on its own list built from the current photos, and only the
					// finished list is passed to the handler on the UI thread.
					final ArrayList<String> oldpic = new ArrayList<String>(handler.getPhotos());
					// Each picked id is dropped from the old list before all picks are appended,
					// so a re-picked photo moves to the end instead of appearing twice: old
					// [a,b,c] with picks [b,d] gives [a,c,b,d].
					for(NameObject no : list){
						piclist.add(no.getId());
						oldpic.remove(no.getId());
					}
					oldpic.addAll(piclist);
					WQApplication.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							handler.setChoosePics(oldpic);
						}
					});
				}
			});
		}else if(data.hasExtra("deletepics")){
			// The in-app album returns the photos deleted there when left with back.
			handler.removePics((ArrayList<String>)data.getSerializableExtra("deletepics"));
		}else{
			if(data.hasExtra("exportpics")){
				handler.setChoosePics((ArrayList<String>)data.getSerializableExtra("exportpics"));
			}
		}
	}
}
