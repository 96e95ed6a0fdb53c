/*
 * Contract for objects that expose a string identifier.
 */
package com.garbenor.core;

public interface IDProtocol {
    String getId();
}
