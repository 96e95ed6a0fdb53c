package com.garbenor.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 生成标记图标；每次调用都取 XMap 当前地图实现的 XBitmapDescriptorCreator。
 */
public final class XBitmapDescriptorFactory {

	private static XBitmapDescriptorCreator creator(){
		return XMap.getMapCreator().createBitmapDescriptorCreator();
	}

	public static XBitmapDescriptor fromResource(int resId){
		return creator().fromResource(resId);
	}

	public static XBitmapDescriptor fromBitmap(Bitmap bitmap){
		return creator().fromBitmap(bitmap);
	}

	public static XBitmapDescriptor fromView(View view){
		return creator().fromView(view);
	}
}
