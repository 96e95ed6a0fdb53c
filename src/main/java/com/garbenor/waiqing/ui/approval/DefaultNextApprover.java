/*
 * A record keyed by a user id, with a package-visible slot for the next approver that was found.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.DataContext;

public class DefaultNextApprover extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	public DefaultNextApprover(String userid){
		super(userid);
	}
	
	DataContext mFindResult;
}
