/*
 * Shows the app's QR code with two actions. The download button saves the bundled QR drawable to
 * the device gallery, off the main thread. The title-bar share button passes the on-screen image,
 * together with the app name, share text and link, to a share sheet. onInitAttribute supplies the
 * title, back button and layout that the findViewById calls in onCreate search.
 */
package com.garbenor.socialgov.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.share.ShareActionSheet;
import com.garbenor.share.SimplePlatformActionListener;
import com.garbenor.share.sharesdk.ShareUtils;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

public class AppQrCodeActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView mIvCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tvDownload).setOnClickListener(this);
		mIvCode = (ImageView) findViewById(R.id.ivCode);
		// The drawing cache must be enabled for getDrawingCache in showShareDialog to return the
		// rendered QR image.
		mIvCode.setDrawingCacheEnabled(true);
		mIvCode.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mIvCode.buildDrawingCache();
		View add = addImageButtonInTitleRight(R.drawable.nav_bt_share);
		add.setPadding(0, 0, WUtils.dipToPixel(10), 0);
		add.requestLayout();
	}
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = true;
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.app_qr_code;
		baseAttribute.mActivityLayoutId = R.layout.app_qr_code_activity;
	}
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		showShareDialog();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvDownload){
			saveQrBitmap();
		}
	}
	
	public void saveQrBitmap(){
		showXProgressDialog();
		// Decodes the packaged drawable on the calling thread; the saved image comes from the
		// resource, not from the ImageView.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.app_qr_code);
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				// Inserts the bitmap into the MediaStore images collection and then recycles it,
				// because the bitmap is not used after the save.
				MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title", getString(R.string.app_name));
				bmp.recycle();
				// The toast and the dismissal of the progress dialog touch the UI, so they are
				// posted back to the main thread handler.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					
					@Override
					public void run() {
						mToastManager.show(R.string.save_success);
						dismissXProgressDialog();
					}
				});
				
			}
		});
		
	}
	private void showShareDialog(){
		// Rebuilds the cache just before reading it, so the shared bitmap matches what the
		// ImageView currently draws.
		mIvCode.buildDrawingCache();
		ShareUtils.ShareInfo info = new ShareUtils.ShareInfo();
		info.title = getString(R.string.app_name);
		info.content = getString(R.string.share_app_conteng);
		info.site_url = getString(R.string.share_app_url);
		info.imageData = mIvCode.getDrawingCache();
		
		ShareActionSheet sheet = new ShareActionSheet(this,info,new SimplePlatformActionListener());
		sheet.setShareTypeVisibility("12");
		sheet.show();
	}

}
