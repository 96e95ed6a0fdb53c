/*
 * Wraps one UIParam and returns it either as given or set up for video, with no add text, the
 * add-video icon and a limit of one item.
 */
package com.garbenor.infoitem.photo;

import com.garbenor.infoitem.R;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;

public class UIParamBuilder {

	UIParam uiParam;
	public UIParamBuilder() {
		this(new UIParam());
	}

	public UIParamBuilder(UIParam uiParam) {
		super();
		this.uiParam = uiParam;
	}
	
	public UIParam build(){
		return uiParam;
	}
	
	/**
	 * This changes the wrapped UIParam itself, so a later build() also returns the video settings.
	 */
	public UIParam buildVideo(){
		uiParam
			.setAddPhotoText(false)
			.setAddPhotoResId(R.drawable.bt_add_video)
			.setMaxCount(1)
			;
		return uiParam;
	}
}
