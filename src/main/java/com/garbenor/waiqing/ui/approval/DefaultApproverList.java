/*
 * A record keyed by a user id that carries that user's default approvers in mApprovers, which
 * stays null until assigned.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.DataContext;

import java.util.List;

public class DefaultApproverList extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	public DefaultApproverList(String userid){
		super(userid);
	}
	
	public List<DataContext> mApprovers;

}
