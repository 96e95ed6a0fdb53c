/*
 * Holds the option ids "1" to "12"; isAssginType compares a selected option's id against these
 * values.
 */
package com.garbenor.socialgov.casex;

public class AssginType {

	public static final String Type_1="1",Type_2="2",Type_3="3",Type_4="4",Type_5="5",Type_6="6"
							  ,Type_7="7",Type_8="8",Type_9="9",Type_10="10",Type_11="11",Type_12="12";
	
}
