/*
 * Server paths for the service list, delete, detail, report submission and type selection, used as
 * event codes and request paths.
 */
package com.garbenor.party.pservice;

public class Urls {

	public static final String List = "/party/pioneerService/appList";
	public static final String Delete = "/party/pioneerService/delete";
	public static final String Detail = "/party/pioneerService/detail";
	public static final String Fill = "/party/pioneerService/report";
	public static final String TypeList = "/party/pioneerType/select";
	
}
