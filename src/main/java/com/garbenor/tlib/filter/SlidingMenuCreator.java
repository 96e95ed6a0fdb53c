package com.garbenor.tlib.filter;

/**
 * Filter menu on the right: slides in from the right, and the content darkens while it opens.
 * The same as casex's filter menu (the filtering on close applies to the casex list screens only).
 */
public class SlidingMenuCreator extends com.garbenor.waiqing.xunfang.casex.filter.SlidingMenuCreator {
}
