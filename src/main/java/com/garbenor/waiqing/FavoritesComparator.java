package com.garbenor.waiqing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders function ids by use: functions registered earlier come first; those not registered come
 * last, by the number of their id.
 */
public class FavoritesComparator implements Comparator<String>{

	private final List<String> mOrder = new ArrayList<String>();

	/**
	 * The order is a snapshot taken at construction. Functions registered later count as
	 * unregistered.
	 */
	public FavoritesComparator(){
		for(com.garbenor.waiqing.function.FunctionInfo fi : WQApplication.getFunctionInfos()){
			mOrder.add(fi.getId());
		}
	}

	@Override
	public int compare(String lhs, String rhs) {
		int i1 = mOrder.indexOf(lhs);
		int i2 = mOrder.indexOf(rhs);
		if(i1 >= 0 && i2 >= 0){
			// Both values are small list positions, so the subtraction cannot overflow.
			return i1 - i2;
		}
		if(i1 >= 0){
			return -1;
		}
		if(i2 >= 0){
			return 1;
		}
		return Long.compare(parse(lhs), parse(rhs));
	}

	private static long parse(String id){
		try {
			return Long.parseLong(id);
		} catch (Exception e) {
			// Non-numeric ids sort after every numeric one and compare equal among themselves.
			return Long.MAX_VALUE;
		}
	}
}
