/*
 * Plain data for one statistic entry. Two items are equal when their name hash codes match, so
 * name must be non-null.
 */
package com.garbenor.waiqing.ui.a.statistic;

public class CircleItem{
	
	public int type;
	public String name;
	public int num;
	public String color;
	
	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o instanceof CircleItem){
			return hashCode() == o.hashCode();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
