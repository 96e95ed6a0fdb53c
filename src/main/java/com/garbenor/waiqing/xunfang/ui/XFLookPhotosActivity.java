/*
 * A photo viewer that puts a "more" image button in the title where the base class had its right
 * view. The button's menu offers two saves. Choice 0 runs the base class's title-right action, and
 * choice 1 loads the current page's image through the shared image loader and writes it to the
 * album folder on a background thread. launch() passes the current URL as "pic" and the list as
 * "pics".
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing_xunfang.R;

import java.io.File;
import java.util.ArrayList;

public class XFLookPhotosActivity extends LookPhotosActivity implements DialogInterface.OnClickListener{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRelativeLayoutTitle.removeView(mViewTitleRight);
		addImageButtonInTitleRight(R.drawable.nav_btn_more);
	}
	
	public static void launch(Activity act,String currentUrl,ArrayList<String> pics){
		Intent intent = new Intent(act, XFLookPhotosActivity.class);
		intent.putExtra("pic", currentUrl);
		intent.putExtra("pics", pics);
		act.startActivity(intent);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		menus.add(new Menu(1, R.string.xunfang_save_photo_location));
		menus.add(new Menu(2,R.string.xunfang_save_photo_app));
		// The menu's click goes to this activity's onClick, which branches on which values 0 and
		// 1.
		MenuFactory.getInstance().showMenu(getDialogContext(), menus, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0){
			super.onTitleRightButtonClicked(mViewTitleRight);
		}else if(which == 1){
			// Uses the URL of the page now shown in the pager. An empty URL makes the choice do
			// nothing.
			final String photoUrl = mPics.get(mViewPager.getCurrentItem());
			if(!TextUtils.isEmpty(photoUrl)){
				XApplication.getImageLoader().loadImage(photoUrl, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The progress dialog is dismissed in each of the failed, complete and
						// cancelled callbacks, so every path closes it.
						showXProgressDialog();
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						dismissXProgressDialog();
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
						dismissXProgressDialog();
						XApplication.runOnBackground(new Runnable() {
							@Override
							public void run() {
								// The bitmap is written only when external storage is available;
								// otherwise no file and no toast. The path is the first album
								// folder plus a new name from AlbumPlug.
								if(WQApplication.checkExternalStorageAvailable()){
									FileHelper.saveBitmapToFile(AlbumPlug.getAlbumFoler().get(0)+File.separator + AlbumPlug.newFileName(), loadedImage);
									mToastManager.show(R.string.save_success);
								}
							}
						});
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dismissXProgressDialog();
					}
				});
			}
		}
	}
	
	
}
