package com.garbenor.waiqing.infoitem.updater;

import java.io.Serializable;

/**
 * Serializable so an arrow setting can travel with serialized item data.
 */
public interface InfoItemArrowProtocol extends Serializable{

	public boolean isShowArrow();
}
