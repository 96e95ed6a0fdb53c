/*
 * Starts the photo viewing activity configured for the current function, or LookPhotosActivity
 * when that configuration gives no class.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.common.LookPhotosActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;

/**
 * 子界面点击图片后统一的图片查看启动类
 *
 */
public class ListPhotoItemClickLauncher {

	public void launch(Activity activity,String selectUrl,ArrayList<String> pics){
		Class<?> cls = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity)).getListPhotoItemLaunchClass();
		if(cls == null){
			cls = LookPhotosActivity.class;
		}
		// The viewer receives the selected URL under "pic" and the whole list under "pics".
		Bundle b = new Bundle();
		b.putString("pic", selectUrl);
		b.putSerializable("pics", pics);
		SystemUtils.launchActivity(activity, cls, b);
	}

}
