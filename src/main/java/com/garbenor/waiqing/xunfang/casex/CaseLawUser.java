/*
 * Models a law-enforcement user that carries an enforcement code, read from JSON.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.model.BaseUser;

/**
 * Lists both id and uid as JSON keys for the user's id.
 */
@JsonImplementation(idJsonKey="id,uid")
public class CaseLawUser extends BaseUser{

	@JsonAnnotation(jsonKey="code,enforcement_code")
	public String enforcement_code;	//执法证号
	
	public CaseLawUser(String id) {
		super(id);
	}

	private static final long serialVersionUID = 1L;
}
