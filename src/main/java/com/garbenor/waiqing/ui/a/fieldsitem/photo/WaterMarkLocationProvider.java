package com.garbenor.waiqing.ui.a.fieldsitem.photo;

/**
 * 给照片水印提供当前位置描述，没有时返回null
 */
public interface WaterMarkLocationProvider {

	public String getLocation();
}
