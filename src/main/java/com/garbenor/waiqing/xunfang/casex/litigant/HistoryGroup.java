/*
 * Holds one litigant's case history as parsed from JSON. case_list starts as an empty list rather
 * than null.
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

import com.garbenor.utils.JsonAnnotation;

import java.util.Collections;
import java.util.List;

public class HistoryGroup {
	
	public String counts;
	
	public String litigant_id;
	public String litigant_name;
	
	@JsonAnnotation(listItem = History.class)
	List<History> case_list = Collections.emptyList();
}
