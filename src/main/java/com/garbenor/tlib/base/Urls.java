/*
 * Holds a relative request path for the settings options list.
 */
package com.garbenor.tlib.base;

public class Urls {

    public static final String Settings = "/basic/setting/options";
}
