/*
 * Holds the login response after JsonParseUtils builds it in SocialManager. The annotation names
 * id,uid as the JSON keys for the identifier, and the public string fields mirror user,
 * organization and points values from the response.
 */
package com.garbenor.socialgov;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="id,uid")
public class LoginResult extends IDObject {
	
	public String avatar;
	public String user_name;
	public String role_name;
	public String dept_name;
	public String branch_name;//所属支部
	public String grid_name;//所属网格
	public String party_name;//所属部门政治面貌
	public String home_address;//家庭住址
	public String integral;//累计积分
	public String use_integral;//消耗积分
	public String role_type;
	public String is_relay;

	public LoginResult(String id) {
		super(id);
	}
}
