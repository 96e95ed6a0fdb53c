/*
 * Request path for the settings options; it also serves as their event code and activity tag key.
 */
package com.garbenor.infoitem.photo;

public class Urls {

	public static final String Settings = "/basic/setting/options";
}
