/*
 * Holds a column's display name and an optional comparator; setComparator returns the same column
 * so calls can chain.
 */
package com.garbenor.waiqing.ui.a.table;

import java.util.Comparator;

public class Column<Item>{

	String mName;
	Comparator<Item> mComparator;
	
	public Column(String name) {
		
		mName = name;
	}
	
	public Column<Item> setComparator(Comparator<Item> c){
		
		mComparator = c;
		return this;
	}
	
	public String getName(){
		
		return mName;
	}
}
