package com.garbenor.im.extention.roster;

import com.garbenor.core.NameObject;

/**
 * A member of a group chat, or an organisation group (discussion) the user can chat in.
 */
public class IMContact extends NameObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The list reply gives a missing name as the empty string, not null.
	 */
	public IMContact(String id, String name) {
		super(id, name);
	}
}
