/*
 * Serializable record of one update check, with fields read and written only within this package.
 */
package com.garbenor.core.update;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	boolean is_update;
	
	boolean is_must;
	
	String ver;
	
	String url;
	
	String title;
	
	String content;
	
	long time;
	
}
