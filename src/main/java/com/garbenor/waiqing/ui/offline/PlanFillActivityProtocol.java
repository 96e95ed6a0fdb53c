/*
 * Lets plan fill screens give their plan type and PatCliId.
 */
package com.garbenor.waiqing.ui.offline;

public interface PlanFillActivityProtocol {

	public abstract int getPlanType();
	
	public abstract String getPatCliId();
}
