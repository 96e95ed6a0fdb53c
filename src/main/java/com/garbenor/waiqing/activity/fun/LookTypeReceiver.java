/*
 * Contract for any object that can be handed a LookType value.
 */
package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.ui.a.filteritem.LookType;

public interface LookTypeReceiver {
	void setLookType(LookType lookType);
}
