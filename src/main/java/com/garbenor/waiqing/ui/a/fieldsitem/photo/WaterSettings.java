package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import java.io.Serializable;

/**
 * 服务器下发的水印设置(json "watermark")：水印上是否印姓名、电话
 */
public class WaterSettings implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public int name = 1;
	public int phone;
	
	public boolean isWaterOnName(){
		return name == 1;
	}
	
	public boolean isWaterOnPhone(){
		return phone == 1;
	}
}
