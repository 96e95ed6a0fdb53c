/*
 * Plain data holder for a grid member. It has public String fields set directly by callers, and
 * the id goes to IDObject.
 */
package com.garbenor.socialgov.basedata.modle;

import com.garbenor.core.IDObject;

/**
 * 网格员
 */
public class Grid extends IDObject {
	public String com_id;
	public String grid_id;
	public String name;
	public String sex;
	public String code;
	public String address;
	public String is_local;
	public String dept_id;
	public String lng;
	public String lat;
	public String status;
	public String nation;
	public String id_num;
	public String is_manager;
	public String is_del;
	public String born_time;
	public String education;
	public String political_appearance;
	public String grid_info;
	public String phone;
	
	public Grid(String id) {
		super(id);
	}
	
	/**
	 * Calling equals on the literal means a null field gives false instead of throwing. Any value
	 * other than "1", such as "0", also gives false.
	 */
	public boolean is_manager(){
		return "1".equals(is_manager);
	}

}
