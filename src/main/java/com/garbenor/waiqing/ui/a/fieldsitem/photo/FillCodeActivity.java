package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.ViewEnableTextWatcher;

/**
 * Coded photo: enter the code first, then take the picture; returns "code" (the code) and "pic"
 * (the picture path), and the caller prints the watermark.
 */
public class FillCodeActivity extends BaseActivity implements BaseActivity.ChoosePictureEndPlugin{

	private EditText mEditText;
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.encode;
		ba.mActivityLayoutId = R.layout.activity_edit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEditText = (EditText) findViewById(R.id.et);
		registerEditTextForClickOutSideHideIMM(mEditText);
		
		View btnPhoto = addTextButtonInTitleRight(R.string.photograph);
		// The watcher ties the photo button's enabled state to the code text.
		mEditText.addTextChangedListener(new ViewEnableTextWatcher(btnPhoto));
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchCameraPhoto(false);
			}
		});
		// Registered so that onPictureChoosed is called when the camera returns a picture.
		registerPlugin(this);
	}

	@Override
	public void onPictureChoosed(String sourcePath, String compressPath) {
		Intent data = new Intent();
		// The code is trimmed before it is returned.
		data.putExtra("code", SystemUtils.getTrimText(mEditText));
		// Returns the source path, not the compressed one, so the caller watermarks the full
		// picture.
		data.putExtra("pic", sourcePath);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
