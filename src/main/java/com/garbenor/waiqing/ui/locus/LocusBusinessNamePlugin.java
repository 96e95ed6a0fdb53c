/*
 * Declares a fun-id plugin that returns a business name for a fun id.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface LocusBusinessNamePlugin extends FunIdBasePlugin{
	String getBusinessName(String funId);
}
