/*
 * Look-range filter that generates its look types with a SimpleLookTypeGenerator.
 */
package com.garbenor.waiqing.ui.a.filteritem;

public class SimpleLookRangeFilterItem extends LookRangeFilterItem{
	
	public SimpleLookRangeFilterItem(){
		setLookTypeGenerator(new SimpleLookTypeGenerator());
	}
}
