/*
 * IDObject subtype holding only the id passed to its superclass.
 */
package com.garbenor.socialgov.baseinfo;

import com.garbenor.core.IDObject;

public class WuHan extends IDObject {

	public WuHan(String id) {
		super(id);
	}

}
