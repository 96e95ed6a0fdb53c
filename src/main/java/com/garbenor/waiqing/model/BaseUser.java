package com.garbenor.waiqing.model;

import com.garbenor.core.PicUrlObject;
import com.garbenor.utils.JsonImplementation;

/**
 * 人员或部门；组织架构、选人列表的每一行都是一个BaseUser。头像即名片的图片（VCardProvider）。
 * mParent是多级列表里所在的上级部门，不来自服务端。
 */
@JsonImplementation(idJsonKey="id,uid")
public class BaseUser extends PicUrlObject{

	private static final long serialVersionUID = 1L;

	public String name;
	public String avatar;
	public String duty_name;
	public String dept_name;

	public BaseUser mParent;

	public BaseUser(String id) {
		super(id);
	}

	/**
	 * 名称就是name字段（由JSON的name填入，调用方也直接读写它）。
	 */
	@Override
	public String getName() {
		return name == null ? "" : name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 头像地址就是avatar。
	 */
	@Override
	public String getPicUrl() {
		return avatar;
	}

	/**
	 * 是否部门，部门可以展开下一级。
	 */
	public boolean isDept(){
		return false;
	}

	public void setIsDept(boolean isDept){
	}

	/**
	 * 部门下的人数，人员为0。
	 */
	public int getNum(){
		return 0;
	}

	/**
	 * 名称下方显示的说明，没有时为null。
	 */
	public String getInfo(){
		return null;
	}

	/**
	 * 在层级路径里显示的名称。
	 */
	public String getLevelName(){
		return getName();
	}
}
