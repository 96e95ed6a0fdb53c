package com.garbenor.common.choose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;

import java.io.File;

/**
 * Lets the user pick any file with the system picker and hands its local path to the callback; a
 * file given as content is first copied into the app's cache.
 */
public class ChooseFileProvider extends ChooseProvider<ChooseFileProvider.ChooseFileCallback>{
	
	public static interface ChooseFileCallback extends ChooseCallbackInterface{
		public void onFileChoosed(String path);
	}
	
	public ChooseFileProvider() {
		super(15004);
	}

	@Override
	protected boolean onChoose(Activity activity, Bundle bundle) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(Intent.createChooser(intent, null), mRequestCode);
		return true;
	}

	@Override
	protected void onChooseResult(Activity activity, int requestCode, Intent data) {
		if(data == null || data.getData() == null){
			return;
		}
		String path = toLocalPath(activity, data.getData());
		if(path != null && mCallBack != null){
			mCallBack.onFileChoosed(path);
		}
	}
	
	private static String toLocalPath(Activity activity,Uri uri){
		if("file".equals(uri.getScheme())){
			return uri.getPath();
		}
		String name = null;
		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
		if(cursor != null){
			try{
				final int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if(index >= 0 && cursor.moveToFirst()){
					name = cursor.getString(index);
				}
			}finally{
				cursor.close();
			}
		}
		if(name != null){
			name = new File(name).getName();
			if(name.length() == 0 || ".".equals(name) || "..".equals(name)){
				name = null;
			}
		}
		if(name == null){
			name = String.valueOf(System.currentTimeMillis());
		}
		File file = new File(SystemUtils.getExternalCachePath(activity) + File.separator + "choose" + File.separator + name);
		file.getParentFile().mkdirs();
		try{
			return FileHelper.saveStream(activity.getContentResolver().openInputStream(uri), file.getAbsolutePath()) ? 
					file.getAbsolutePath() : null;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
