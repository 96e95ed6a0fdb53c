package com.garbenor.waiqing.ui.a.filteritem;

/**
 * 查看范围在没有选人时给员工条件的默认请求值
 */
public interface LookTypeFSHStaffDefaultValueProtocol {

	public String getDefaultValue();
}
