/*
 * A full-screen photo pager that adds a menu layer over the inherited viewer. The title's more
 * button and a long press anywhere each build a menu whose entries carry ids 1 (delete), 2
 * (forward) and 3 (save to album), and onMenuClicked routes on those ids. Delete and save are left
 * out when XunFangManager.mIsX1Phone is set. The "camera" extra from the launch helpers decides
 * whether finish reopens AlbumActivity with the deleted paths. Saving decodes a screen-sized
 * bitmap on a background thread, writes it to MediaStore and posts a toast back to the main
 * thread.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FillPhotoLookActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import java.io.File;
import java.util.ArrayList;

public class MultipleMenuPhotoLookActivity extends FillPhotoLookActivity implements OnMenuClickListener{
	private GestureDetector mGestureDetector;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mViewTitleRight.setVisibility(View.GONE);
		addImageButtonInTitleRight(R.drawable.nav_btn_more);
		// The detector is fed from dispatchTouchEvent, so it sees every touch before child views
		// such as the pager do.
		mGestureDetector = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener(){
			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
				// A long press only offers saving, and on X1 phones no menu is built at all.
				if(!XunFangManager.mIsX1Phone){
					new MenuFactory.Builder(getDialogContext())
					.addMenu(new Menu(3, R.string.xunfang_savetoalbum))
					.setOnMenuClickListener(MultipleMenuPhotoLookActivity.this)
					.build();
				}
			}
		});
	}
	
	/**
	 * Puts the same extras as launch, and the caller gets the result under requestCode; the
	 * "camera" flag is read back in finish.
	 */
	public static void launchForResult(Activity activity,String defaultPhoto,ArrayList<String> pics,int requestCode,boolean fromCamera){
		Intent intent =new Intent(activity,MultipleMenuPhotoLookActivity.class);
		intent.putExtra("pic", defaultPhoto);
		intent.putExtra("pics", pics);
		intent.putExtra("camera", fromCamera);
		activity.startActivityForResult(intent, requestCode);
	}
	public static void launch(Activity activity,String defaultPhoto,ArrayList<String> pics,boolean fromCamera){
		Intent intent =new Intent(activity,MultipleMenuPhotoLookActivity.class);
		intent.putExtra("pic", defaultPhoto);
		intent.putExtra("pics", pics);
		intent.putExtra("camera", fromCamera);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		//默认选项
		MenuFactory.Builder builder = new MenuFactory.Builder(getDialogContext());
		// Delete is offered only when not on an X1 phone, while forward is always added, so this
		// menu never comes up empty.
		if(!XunFangManager.mIsX1Phone){
			builder.addMenu(new Menu(1, R.string.delete));
		}
		builder.addMenu(new Menu(2, R.string.xunfang_jq_menu_3))
			   .setOnMenuClickListener(this)
			   .build();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so long presses are seen without the event being
		// consumed here.
		mGestureDetector.onTouchEvent(ev);
		boolean pass = false;
		// Any exception from the normal dispatch is swallowed, and the event is then reported as
		// not handled.
		try{
			pass = super.dispatchTouchEvent(ev);
		}catch(Exception e){
			
		}
		return pass;
	}
	

	@Override
	public void onMenuClicked(Dialog dialog, Menu menu) {
		// Id 1 hands over to the inherited title-right handler, which bypasses this class's
		// override that builds the menu.
		if(menu.getId() == 1){	
			super.onTitleRightButtonClicked(null);
		}else if(menu.getId() == 2){
			//转发
			int index = mViewPager.getCurrentItem();
			// Forwards only the picture on the pager's current page, wrapped as a one-element
			// list.
			String picPath = mPics.get(index);
			
			Bundle bundle = new Bundle();
			bundle.putString("title", WUtils.getString(R.string.xunfang_jq_menu_3));
			bundle.putString("dialog_msg", WUtils.getString(R.string.xunfang_jq_share_dialog_msg));
			bundle.putBoolean("jump_chat", true);
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(picPath);
			ActivityType.launchForwardMessageActivity(this, pics, 3, bundle);
		}else if(menu.getId() == 3){
			int index = mViewPager.getCurrentItem();
			String url = mPics.get(index);
			// The save runs in the background, so this toast appears as soon as the work is
			// queued.
			insertImageToMediaStore(getApplicationContext(), new File(url),0);
			mToastManager.show(R.string.xunfang_savetoalbumsuccess);
		}
		// The dialog is dismissed for every menu id, including ids not handled above.
		dialog.dismiss();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Only viewers opened from the camera go back to the album, and the deleted paths are
		// attached only when at least one photo was deleted.
		if(getIntent().hasExtra("camera") && getIntent().getBooleanExtra("camera",false)){
			Bundle bundle = new Bundle();
			bundle.putBoolean("camera", true);
			if(mDeletePhotos.size() > 0)
				bundle.putStringArrayList("delete", mDeletePhotos);
			SystemUtils.launchActivity(this, AlbumActivity.class, bundle);
		}
		
	}
	
	public static void addImage(final ContentResolver cr, String name,
			 long dateTaken, int latitude, int longitude, final String filepath) {
		XApplication.runOnBackground(new Runnable() {
			  public void run() {
				  // Decoding is sampled to the screen size, and a null bitmap skips the MediaStore
				  // insert.
				  Bitmap bitmap = SystemUtils.decodeSampledBitmapFromFilePath(filepath, WQApplication.getScreenWidth(), WQApplication.getScreenHeight());
				    if(bitmap != null){
					    MediaStore.Images.Media.insertImage(cr, bitmap, "title", XApplication.getApplication().getString(R.string.app_name)); 
				    }
					// The toast goes through the main thread handler because this run method
					// executes on a background thread.
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							com.garbenor.core.ToastManager.getInstance(XApplication.getApplication()).show(R.string.save_success);
						}
					});
			  }
		});
	}

	public static void insertImageToMediaStore(Context context,File file,int orientation){
		addImage(context.getContentResolver(), 
				file.getName(), 
				XApplication.getFixSystemTime(), 
				orientation,
				(int) file.length(),
				file.getAbsolutePath());
	}

}
