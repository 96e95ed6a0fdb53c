package com.garbenor.waiqing.infoitem.updater;

/**
 * Fixed arrow visibility chosen at construction time.
 */
public class InfoItemArrowShower implements InfoItemArrowProtocol{

	private boolean mShowArrow;
	
	private static final long serialVersionUID = 1L;

	public InfoItemArrowShower(boolean showArrow){
		mShowArrow = showArrow;
	}
	
	@Override
	public boolean isShowArrow() {
		return mShowArrow;
	}

}
