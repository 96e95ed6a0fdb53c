/*
 * Ground overlay map item that adds no members beyond XMapItem.
 */
package com.garbenor.map;

public interface XGroundOverlay extends XMapItem{
}
