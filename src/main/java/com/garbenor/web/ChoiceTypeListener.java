package com.garbenor.web;

/**
 * 记录用户在选择菜单里选了哪一项（-1 表示没选就关闭了菜单）。
 */
public interface ChoiceTypeListener {

	public void setChoiceType(int which);
}
