package com.garbenor.waiqing;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 一个填写项或筛选项的值：id是提交给服务端的值，showString是界面上显示的文字，
 * object放额外的数据（位置、人员列表...），时间段用start_time和end_time。
 */
public class DataContext implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String showString;
	public Object object;
	public long start_time;
	public long end_time;

	public DataContext(String id){
		this(id, id);
	}

	public DataContext(String id,String showString){
		this.id = id;
		this.showString = showString;
	}

	public DataContext(String id,String showString,Object object){
		this.id = id;
		this.showString = showString;
		this.object = object;
	}

	public DataContext(String id,long startTime,long endTime,String showString){
		this.id = id;
		this.start_time = startTime;
		this.end_time = endTime;
		this.showString = showString;
	}

	/**
	 * 设置时间段，返回自己。
	 */
	public DataContext setStartAndEndTime(long startTime,long endTime){
		start_time = startTime;
		end_time = endTime;
		return this;
	}

	public String getId(){
		return id;
	}

	public long getStartTime(){
		return start_time;
	}

	public long getEndTime(){
		return end_time;
	}

	/**
	 * 浅拷贝，object共用。
	 */
	public DataContext copy(){
		DataContext dc = new DataContext(id, showString, object);
		dc.start_time = start_time;
		dc.end_time = end_time;
		return dc;
	}

	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		if(o instanceof DataContext){
			DataContext other = (DataContext)o;
			return TextUtils.equals(id, other.id)
					&& TextUtils.equals(showString, other.showString)
					&& start_time == other.start_time
					&& end_time == other.end_time
					&& (object == null ? other.object == null : object.equals(other.object));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return showString == null ? "" : showString;
	}
}
