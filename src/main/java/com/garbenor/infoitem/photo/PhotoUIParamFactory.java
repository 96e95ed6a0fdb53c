/*
 * Hands out a new UIParam made by its no-argument constructor, with no settings changed.
 */
package com.garbenor.infoitem.photo;

import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;

public class PhotoUIParamFactory {
	
	public static UIParam createDefaultUIParam(){
		return new UIParam();
	}
}
