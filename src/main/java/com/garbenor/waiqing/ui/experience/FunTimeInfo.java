/*
 * Holds an id, a fun_id, and start and end times that stay zero until assigned.
 */
package com.garbenor.waiqing.ui.experience;

import com.garbenor.core.IDObject;

public class FunTimeInfo extends IDObject {

	private static final long serialVersionUID = 1L;

	public String fun_id;
	public long start_time;
	public long end_time;

	public FunTimeInfo(String id, String fun_id) {
		super(id);
		this.fun_id = fun_id;
	}

}
