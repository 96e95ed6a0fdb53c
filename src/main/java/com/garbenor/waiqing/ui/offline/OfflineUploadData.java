/*
 * One offline upload record: its HTTP form values by name, an id taken from the "id" value, and
 * upload error texts.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.IDObject;

import java.util.HashMap;

public class OfflineUploadData extends IDObject{
	private static final long serialVersionUID = 1L;
	
	public static String KEY_PicHttpName = "pic_http_name";

	public final HashMap<String, String> mHttpValues;
	public String mUploadError;
	public String mUploadSubError;
	
	public OfflineUploadData(HashMap<String, String> values) {
		super(values.get("id"));
		// The map is kept as passed, not copied, so the provider's later merges change it.
		mHttpValues = values;
	}
}
