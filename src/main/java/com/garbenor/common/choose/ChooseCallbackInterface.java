package com.garbenor.common.choose;

/**
 * The callback a ChooseProvider hands its result to; each provider defines the methods of its
 * own callback.
 */
public interface ChooseCallbackInterface {
}
