package com.garbenor.waiqing.model;

import com.garbenor.core.PicUrlObject;
import com.garbenor.utils.JsonImplementation;

/**
 * A person or a department; every row of the organisation and of people choosers is a BaseUser. The
 * avatar is the business card's picture (VCardProvider). mParent is the department above in a
 * multi-level list, not from the server.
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
	 * The name is the name field (filled from the JSON's name; callers read and write it directly
	 * too).
	 */
	@Override
	public String getName() {
		// Never returns null: a missing name reads as an empty string, while the field itself may
		// still be null.
		return name == null ? "" : name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The avatar address is avatar.
	 */
	@Override
	public String getPicUrl() {
		return avatar;
	}

	/**
	 * Whether it is a department; a department opens its next level.
	 */
	public boolean isDept(){
		return false;
	}

	/**
	 * Ignored here, so a plain BaseUser always stays a person; Subordinate overrides it to store
	 * the flag.
	 */
	public void setIsDept(boolean isDept){
	}

	/**
	 * Number of people in the department; 0 for a person.
	 */
	public int getNum(){
		return 0;
	}

	/**
	 * The note shown below the name; null when there is none.
	 */
	public String getInfo(){
		// A person has no note by default; subclasses decide what is shown.
		return null;
	}

	/**
	 * The name shown in the level path.
	 */
	public String getLevelName(){
		return getName();
	}
}
