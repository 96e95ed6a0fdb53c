/*
 * Empty marker type that carries camera changes between map calls.
 */
package com.garbenor.map;

public interface XCameraUpdate {
}
