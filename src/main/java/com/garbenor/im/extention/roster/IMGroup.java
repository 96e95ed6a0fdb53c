package com.garbenor.im.extention.roster;

import com.garbenor.core.NameObject;
import com.garbenor.im.IMKernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A group chat with its members and each member's role ("1" admin, "0" member).
 */
public class IMGroup extends NameObject {

	private static final long serialVersionUID = 1L;

	private final List<IMContact> mMembers = new ArrayList<IMContact>();
	private final HashMap<String, String> mMapIdToRole = new HashMap<String, String>();

	public IMGroup(String id, String name) {
		super(id, name);
	}

	/**
	 * Adding the same id twice lists it twice but keeps only the last role, so getMemberCount
	 * counts it twice.
	 */
	public void addMember(IMContact member, String role) {
		mMembers.add(member);
		mMapIdToRole.put(member.getId(), role);
	}

	/**
	 * This is the live list; changes made through it do not reach the role map.
	 */
	public List<IMContact> getMembers() {
		return mMembers;
	}

	public boolean hasMember(String userId) {
		return mMapIdToRole.containsKey(userId);
	}

	public int getMemberCount() {
		return mMembers.size();
	}

	public String getMemberRole(String userId) {
		return mMapIdToRole.get(userId);
	}

	/**
	 * Also false when the local user is not a member, since the role is then null.
	 */
	public boolean isSelfAdmin() {
		return "1".equals(getMemberRole(IMKernel.getLocalUser()));
	}
}
