/*
 * Reads a JSON "detail" extra to get a recognition type, then launches photo capture as soon as
 * the screen is created. When a picture is chosen, it is copied to a temp file and shown. That
 * file is passed with the type to OcrRecognizer, which reports back to this activity. A non-OK
 * result for request 15000 closes the screen.
 */
package com.garbenor.web.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.FilePaths;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.web.R;

import org.json.JSONObject;

public class OCRActivity2 extends BaseActivity implements OcrRecognizer.OcrCallback{
	private String mJsonData;
	private String mType;
	ImageView mIvPic;
	Bitmap bitmap;
	/**
	 * The field is not cleared afterwards, so this runs only before a new decode or on destroy.
	 */
	public void recycleBitmap(){
		if(bitmap != null){
			bitmap.recycle();
		}
	}
	/**
	 * Any Throwable from decoding, such as running out of memory, falls back to
	 * XApplication.setBitmapFromFile, whose result is returned.
	 */
	public boolean setPic(String path){
		try {
			recycleBitmap();
			bitmap = BitmapFactory.decodeFile(path);
			mIvPic.setImageBitmap(bitmap);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return XApplication.setBitmapFromFile(mIvPic, path);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 15000 && resultCode != RESULT_OK){
			finish();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		mJsonData = getIntent().getStringExtra("detail");
		super.onCreate(bundle);
		try {
			// If the extra is missing or not valid JSON, the exception is caught and mType stays
			// null.
			mType = new JSONObject(mJsonData).optString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mIvPic = (ImageView) findViewById(R.id.ivPic);
		launchCameraPhoto(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap();
	}
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.web_case_ocr_activity2;
	}
	
	@Override
	protected void onPictureChoosed(String filePath, String spec) {
		super.onPictureChoosed(filePath, spec);
		// The picture goes through one fixed temp path, so each pick overwrites the previous one.
		String temp = FilePaths.getTempFilePath("ocr/temp.jpg");
		FileHelper.copyFile(temp, filePath);
		setPic(temp);
		
		
		OcrRecognizer.getInstance(this).recognize(mType, temp);
 	}
	@Override
	public void onOcrResult(int status, String description) {
		
	}
}
