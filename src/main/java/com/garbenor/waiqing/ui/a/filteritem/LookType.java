package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.activity.choose.SubordinateActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Look range: all, subordinates, subordinates and me, mine. Sent to the server as view_type and
 * other parameters; list screens decide by it e.g. whether to show one's own drafts.
 */
public class LookType implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the view_type values. SubordinateAndMeLookType also sends HttpValue_All, so the
	 * value alone does not tell every range apart; use the id or the type methods for that.
	 */
	public static final String HttpValue_All = "1";
	public static final String HttpValue_Sub = "2";
	public static final String HttpValue_Me = "3";
	
	private String mId;
	private String mName;
	private String mHttpValue;
	/**
	 * Exposed through getStaffActivity by AllLookType, the subclass that implements
	 * LookTypeStaffActivityProtocol.
	 */
	protected Class<?> mStaffClass;
	
	public LookType(String id,String name){
		mId = id;
		mName = name;
	}
	
	public String getId(){
		return mId;
	}
	
	public String getName(){
		return mName;
	}
	
	public LookType setName(String name){
		mName = name;
		return this;
	}
	
	public String getHttpValue(){
		return mHttpValue;
	}
	
	public LookType setHttpValue(String httpValue){
		mHttpValue = httpValue;
		return this;
	}
	
	public LookType setStaffClass(Class<?> staffClass){
		mStaffClass = staffClass;
		return this;
	}
	
	/**
	 * The base answers are not all, not subordinate, and includes me. Each range overrides only
	 * what differs.
	 */
	public boolean isAll(){
		return false;
	}
	
	public boolean isSubordinate(){
		return false;
	}
	
	/**
	 * Whether the range includes oneself (decides whether one's own drafts show)
	 */
	public boolean isContainMe(){
		return true;
	}
	
	/**
	 * Request parameters added besides the look range parameter.
	 */
	public void onAddHttpValues(HashMap<String, String> values){
	}
	
	@Override
	public boolean equals(Object o) {
		// Ranges are equal by id only, so a name change does not affect list or set lookups. A
		// null id matches nothing.
		if(o instanceof LookType){
			return mId != null && mId.equals(((LookType)o).mId);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}
	
	public static class AllLookType extends LookType implements LookTypeStaffActivityProtocol{
		private static final long serialVersionUID = 1L;
		
		/**
		 * The chooser is the organisation screen. The name comes from the same string resource as
		 * SubordinateAndMeLookType's.
		 */
		public AllLookType(){
			super("looktype_all", WUtils.getString(R.string.all));
			setHttpValue(HttpValue_All);
			setStaffClass(OrgActivity.class);
		}

		@Override
		public boolean isAll() {
			return true;
		}

		@Override
		public Class<?> getStaffActivity() {
			return mStaffClass;
		}

		/**
		 * null means the chooser opens without extra parameters.
		 */
		@Override
		public Bundle getStaffActivityBundle() {
			return null;
		}
	}
	
	public static class SubordinateLookType extends LookType{
		private static final long serialVersionUID = 1L;
		
		public SubordinateLookType(){
			super("looktype_sub", "下属的");
			setHttpValue(HttpValue_Sub);
			setStaffClass(SubordinateActivity.class);
		}

		@Override
		public boolean isSubordinate() {
			return true;
		}

		/**
		 * Subordinates only, so one's own drafts stay hidden.
		 */
		@Override
		public boolean isContainMe() {
			return false;
		}
	}
	
	public static class SubordinateAndMeLookType extends LookType{
		private static final long serialVersionUID = 1L;
		
		public SubordinateAndMeLookType(){
			super("looktype_subandme", WUtils.getString(R.string.all));
			// The server scopes "all" to the leader's subordinates and the leader.
			setHttpValue(HttpValue_All);
			// Same chooser as SubordinateLookType. Only the sent value and isContainMe differ.
			setStaffClass(SubordinateActivity.class);
		}

		@Override
		public boolean isSubordinate() {
			return true;
		}
	}
	
	public static class MeLookType extends LookType implements LookTypeFSHStaffDefaultValueProtocol{
		private static final long serialVersionUID = 1L;
		
		/**
		 * There is no staff chooser. With nobody chosen, the staff condition sends
		 * getDefaultValue.
		 */
		public MeLookType(){
			super("looktype_me", WUtils.getString(R.string.wode));
			setHttpValue(HttpValue_Me);
		}

		@Override
		public String getDefaultValue() {
			return IMKernel.getLocalUser();
		}
	}
}
