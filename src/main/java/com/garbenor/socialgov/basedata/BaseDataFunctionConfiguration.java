/*
 * Registers itself with WQApplication from a static initializer, and its constructor binds event
 * codes to HTTP runners for non-public, school, social and grid member data before adding itself
 * to XApplication's managers. When a user initializes, it listens for and pushes the
 * "basicData/basic/auth" event. onEventRunEnd copies four booleans from the returned "auth" object
 * into fields, which the getters expose. On user release it stops listening and resets every flag
 * to false, so the flags read false before the first auth response and after release. A launcher
 * for the "basic_data_center" item opens BootStartActivity.
 */
package com.garbenor.socialgov.basedata;

import android.app.Activity;
import android.content.Context;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.activity.BootStartActivity;
import com.garbenor.socialgov.basedata.http.GetFildConfig;
import com.garbenor.socialgov.basedata.http.ObtainAddUserNoPublicFileds;
import com.garbenor.socialgov.basedata.http.ObtainAddUserSchoolFileds;
import com.garbenor.socialgov.basedata.http.ObtainAddUserSocialFileds;
import com.garbenor.socialgov.basedata.http.ObtainGridFileds;
import com.garbenor.socialgov.basedata.http.ObtainNoPublicFileds;
import com.garbenor.socialgov.basedata.http.ObtainSchoolFileds;
import com.garbenor.socialgov.basedata.http.ObtainSocialFileds;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.http.HttpCacheProtocol;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.xunfang.ui.video.VideoCenterTabActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataFunctionConfiguration extends FunctionConfiguration implements InnerActivityLaunchItemBuilder,
																					UserReleaseListener,
																					UserInitialListener,
																					EventManager.OnEventListener{

	public static final String FunId = "basedata";
	static{
		// Runs once when the class is loaded, creating the single registered instance with FunId
		// and VideoCenterTabActivity; the two zeros are passed through unchanged.
		WQApplication.registerFunctionInfo(R.string.basedata_name, 
										0, 0, 
										new BaseDataFunctionConfiguration(FunId, VideoCenterTabActivity.class));
	}
	
	/**
	 * Set only from a successful auth response and cleared on user release; exposed through
	 * can_com_add rather than a getter of matching name.
	 */
	private boolean can_com_edit;
	private boolean can_com_del;
	private boolean can_wangge_view;
	private boolean company_can_preview;
	
	public BaseDataFunctionConfiguration(String id, Class<?> clazz) {
		super(id, clazz);
		// Each event code gets its own runner instance. List codes use GetFildConfig, while
		// details, delete and auth codes use a SimpleRunner built with that same code string.
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_nopublic", new ObtainNoPublicFileds());
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_nopublic_adduser", new ObtainAddUserNoPublicFileds());
		AndroidEventManager.getInstance().registerEventRunner("basicData/nonPublic/list", new GetFildConfig());
		AndroidEventManager.getInstance().registerEventRunner("basicData/nonPublic/details", new SimpleRunner("basicData/nonPublic/details"));
		AndroidEventManager.getInstance().registerEventRunner("basicData/nonPublic/delete", new SimpleRunner("basicData/nonPublic/delete"));
		
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_school", new ObtainSchoolFileds());
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_school_adduser", new ObtainAddUserSchoolFileds());
		AndroidEventManager.getInstance().registerEventRunner("basicData/school/list", new GetFildConfig());
		AndroidEventManager.getInstance().registerEventRunner("basicData/school/details", new SimpleRunner("basicData/school/details"));
		AndroidEventManager.getInstance().registerEventRunner("basicData/school/delete", new SimpleRunner("basicData/school/delete"));
		
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_social", new ObtainSocialFileds());
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_nopublic_social", new ObtainAddUserSocialFileds());
		AndroidEventManager.getInstance().registerEventRunner("basicData/social/list", new GetFildConfig());
		AndroidEventManager.getInstance().registerEventRunner("basicData/social/details", new SimpleRunner("basicData/social/details"));
		AndroidEventManager.getInstance().registerEventRunner("basicData/social/delete", new SimpleRunner("basicData/social/delete"));
		
		AndroidEventManager.getInstance().registerEventRunner("basicData/basic/auth", new SimpleRunner("basicData/basic/auth"));
		
		AndroidEventManager.getInstance().registerEventRunner("http_custom_filed_grid", new ObtainGridFileds());
		AndroidEventManager.getInstance().registerEventRunner("basicData/gridMember/details", new SimpleRunner("basicData/gridMember/details"));
		AndroidEventManager.getInstance().registerEventRunner("basicData/gridMember/list", new GetFildConfig());
		XApplication.addManager(this);
	}
	
	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider infoProvider, ItemConfiguration itemConfiguration) {
		// Any other item id returns null, so this builder supplies a launcher for that one item
		// only.
		if("basic_data_center".equals(infoProvider.id())){
			return new ItemLauncher() {
				
				@Override
				public int itemIcon() {
					return R.drawable.jiceng_bt_data;
				}
				
				@Override
				public void onLaunch(Context context) {
					// The context is cast to Activity, so callers must pass an Activity; any other
					// Context throws ClassCastException here.
					SystemUtils.launchActivity((Activity)context, BootStartActivity.class);
				}
			};
		}
		return null;
	}
	
	@Override
	public void onUserInitial(String userId, boolean justCreate) {
		// The listener is added before the push so that this object is already registered when the
		// pushed request ends and onEventRunEnd is called.
		AndroidEventManager.getInstance().addEventListener("basicData/basic/auth", this);
		AndroidEventManager.getInstance().pushEvent("basicData/basic/auth", HttpCacheProtocol.getInstance());
	}
	
	@Override
	public void onUserRelease(String userId) {
		// Clearing all four flags prevents the next user from inheriting the previous user's
		// values while their own auth request is still pending.
		AndroidEventManager.getInstance().removeEventListener("basicData/basic/auth", this);
		can_com_edit = false;
		can_com_del = false;
		can_wangge_view = false;
		company_can_preview = false;
	}
	
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> items) {
		
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// Failed or unrelated events leave the flags as they were, which is false after a release
		// or before the first successful response.
		if (event.isEventCode("basicData/basic/auth") && event.isSuccess()) {
			JSONObject jsonObject=event.findReturnParam(JSONObject.class);
			try {
				// getJSONObject throws JSONException when "auth" is absent, and the catch then
				// leaves all four flags unchanged. optBoolean returns false for a missing key, so
				// {"auth":{"can_edit":true}} sets can_com_edit to true and the other three flags
				// to false.
				JSONObject jsonObject2=jsonObject.getJSONObject("auth");
				 can_com_edit=jsonObject2.optBoolean("can_edit");
				can_com_del=jsonObject2.optBoolean("can_del");
				can_wangge_view=jsonObject2.optBoolean("grid_member_can_preview");
				company_can_preview=jsonObject2.optBoolean("company_can_preview");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reports the server's "can_edit" value, not a separate add flag.
	 */
	public boolean can_com_add() {
		return can_com_edit;
	}
	
	public boolean can_com_del() {
		return can_com_del;
	}
	
	public boolean can_wangge_view() {
		return can_wangge_view;
	}
	
	/**
	 * Returns false until a successful auth response sets it from "company_can_preview".
	 */
	public boolean isCompany_can_preview() {
		return company_can_preview;
	}
}
