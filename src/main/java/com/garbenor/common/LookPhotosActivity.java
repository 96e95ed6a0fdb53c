package com.garbenor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.CommonPagerAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows photos (urls or local paths) one per page, starting at the given one; the title shows
 * the page as "n/total". The right title button saves the shown photo into the pictures folder.
 * Extras: "pic" the photo shown first, "pics" all photos (just "pic" when absent).
 */
public class LookPhotosActivity extends com.garbenor.core.BaseActivity implements ViewPager.OnPageChangeListener{
	
	protected ViewPager mViewPager;
	
	protected ArrayList<String> mPics;
	
	protected CommonPagerAdapter mPagerAdapter;
	
	public static void launch(Activity activity,String currentPhoto,ArrayList<String> photos){
		Intent intent = new Intent(activity, LookPhotosActivity.class);
		intent.putExtras(buildLaunchBundle(currentPhoto, photos));
		activity.startActivity(intent);
	}
	
	public static Bundle buildLaunchBundle(String currentPhoto,ArrayList<String> photos){
		Bundle b = new Bundle();
		b.putString("pic", currentPhoto);
		if(photos != null){
			b.putSerializable("pics", photos);
		}
		return b;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String current = getIntent().getStringExtra("pic");
		mPics = (ArrayList<String>)getIntent().getSerializableExtra("pics");
		// Without "pics" the list holds just "pic", or nothing when that is absent too.
		if(mPics == null){
			mPics = new ArrayList<String>();
			if(current != null){
				mPics.add(current);
			}
		}else{
			// A copy, so removing pages does not change the caller's list.
			mPics = new ArrayList<String>(mPics);
		}
		mViewPager = new ViewPager(this);
		mViewPager.setBackgroundColor(0xff000000);
		getBaseScreen().addContentView(mViewPager, new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPagerAdapter = new CommonPagerAdapter() {
			@Override
			protected View getView(View convertView, int position, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView)convertView;
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String pic = mPics.get(position);
				// Urls load with the default image as placeholder. A local path that can't be
				// shown falls back to the same image.
				if(pic != null && pic.startsWith("http")){
					XApplication.setBitmap(iv, pic, R.drawable.default_add_photo);
				}else if(pic == null || !XApplication.setBitmapFromFile(iv, pic)){
					iv.setImageResource(R.drawable.default_add_photo);
				}
				return iv;
			}

			@Override
			public int getCount() {
				return mPics.size();
			}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
				// pages removed from mPics disappear in reload.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);
		// A "pic" not in the list opens the first page.
		int index = current == null ? 0 : mPics.indexOf(current);
		mViewPager.setCurrentItem(index < 0 ? 0 : index, false);
		mViewTitleRight = addTextButtonInTitleRight(R.string.save);
		updateTitle();
	}
	
	/**
	 * Shows mPics again after it changed; with no photos left the screen closes.
	 */
	public void reload(){
		// Reload with no photos left closes the screen instead of showing an empty pager.
		if(mPics.isEmpty()){
			finish();
			return;
		}
		mPagerAdapter.notifyDataSetChanged();
		updateTitle();
	}
	
	protected void updateTitle(){
		if(mPics.size() > 0){
			// The page is shown 1-based, e.g. the third of five is "3/5". An empty list keeps the
			// old title.
			setTitleText((mViewPager.getCurrentItem() + 1) + "/" + mPics.size());
		}
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		if(mPics.isEmpty()){
			return;
		}
		final String pic = mPics.get(mViewPager.getCurrentItem());
		if(TextUtils.isEmpty(pic)){
			return;
		}
		// Saving may download, so it runs off the UI thread; the toast is posted back to the UI
		// thread.
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				final boolean saved = savePhoto(pic);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(saved){
							mToastManager.show(R.string.save_success);
						}else{
							mToastManager.show(R.string.load_fail);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Copies the photo (downloading a url) into the public pictures folder.
	 */
	protected boolean savePhoto(String pic){
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The name is the text after the last '/', e.g. ".../img/a.jpg" gives "a.jpg". A name
		// without a dot is replaced by the current ms time plus ".jpg".
		String name = pic.substring(pic.lastIndexOf('/') + 1);
		if(TextUtils.isEmpty(name) || name.indexOf('.') < 0){
			name = System.currentTimeMillis() + ".jpg";
		}
		File dest = new File(dir, name);
		FileHelper.checkOrCreateDirectory(dest.getAbsolutePath());
		// Anything not starting with "http" is treated as a local path and copied.
		if(!pic.startsWith("http")){
			return FileHelper.copyFile(dest.getAbsolutePath(), pic);
		}
		try{
			return FileHelper.saveStream(new URL(pic).openStream(), dest.getAbsolutePath());
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
