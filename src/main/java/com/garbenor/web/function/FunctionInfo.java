package com.garbenor.web.function;

import java.io.Serializable;

/**
 * 以网页实现的功能，按功能 id 登记到 WebManager。
 */
public class FunctionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String funId;
}
