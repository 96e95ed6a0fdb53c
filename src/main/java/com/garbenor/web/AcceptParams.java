package com.garbenor.web;

/**
 * Parameters (JSON) of a web page's file choice: the type code (e.g. "1/*") and how many may be
 * chosen.
 */
public class AcceptParams {

	public String acceptType;

	/**
	 * Upper limit on the number of files the page lets the user pick.
	 */
	public int chooseCount;
}
