package com.garbenor.waiqing.im;

import com.garbenor.core.NameObject;

/**
 * A member of an organisation group chat.
 */
public class OrgGroupMember extends NameObject {

	/**
	 * Fixed version id for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Created from the member's id alone.
	 */
	public OrgGroupMember(String id) {
		super(id);
	}
}
