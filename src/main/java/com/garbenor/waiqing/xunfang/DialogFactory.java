package com.garbenor.waiqing.xunfang;

import android.app.Dialog;
import android.content.Context;

import com.garbenor.waiqing_xunfang.R;

/**
 * 巡防界面常用的对话框。
 */
public class DialogFactory {

	/**
	 * 只有一个 "确定" 按钮的说明框，点按钮关闭。
	 */
	public static Dialog createMessageDialog(Context context,int messageResId){
		XDialog dialog = new XDialog(context);
		dialog.setMessage(context.getString(messageResId));
		// 按钮自己会关闭对话框
		dialog.setPositiveButton(context.getString(R.string.ok), null);
		return dialog;
	}
}
