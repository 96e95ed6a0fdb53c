/*
 * Serializable voice record pairing a clip URL with its length in seconds.
 */
package com.garbenor.waiqing.ui.a.voice;

import java.io.Serializable;

public class Voice implements Serializable{

	private static final long serialVersionUID = 1L;
	public String url;
	public int time;//s
	
}
