/*
 * HTTP runner for the given event code that parses a detail response into a ReportData.
 */
package com.garbenor.waiqing.ui.workreport;

import com.garbenor.core.http.impl.SimpleGetDetailRunner;

public class GetReportDataRunner extends SimpleGetDetailRunner{
	public GetReportDataRunner(String pEventCode) {
		super(pEventCode, ReportData.class);
	}

}
