package com.garbenor.web.function;

import java.io.Serializable;

/**
 * A function implemented as web pages, registered with WebManager by function id.
 */
public class FunctionInfo implements Serializable {

	/**
	 * A fixed value keeps serialised instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String funId;
}
