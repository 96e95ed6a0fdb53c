package com.garbenor.waiqing.ui;

/**
 * Every callback is empty, so a subclass overrides only the events it cares about.
 */
public class SimpleAnimatorListener extends com.garbenor.common.SimpleAnimatorListener{
}
