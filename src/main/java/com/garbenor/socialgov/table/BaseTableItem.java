/*
 * A table row item identified only by the id string it passes to IDObject.
 */
package com.garbenor.socialgov.table;

import com.garbenor.core.IDObject;

public class BaseTableItem extends IDObject{
	
	public BaseTableItem(String id) {
		super(id);
	}
}
