package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import java.io.Serializable;

/**
 * The watermark settings the server sends (json "watermark"): whether name and phone are printed on
 * the watermark.
 */
public class WaterSettings implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Name defaults to on and phone to off. Any value other than 1 turns either one off.
	 */
	public int name = 1;
	public int phone;
	
	public boolean isWaterOnName(){
		return name == 1;
	}
	
	public boolean isWaterOnPhone(){
		return phone == 1;
	}
}
