package com.garbenor.waiqing.model;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of the login (/index/login): the user, the unit's server, the bought functions and the home folders.
 * <pre>
 * {"uid":..,"name":..,"avatar":..,"home_name":..,"is_leader":0|1,"com_name":..,"is_manage":0|1,"loc_auth":..,
 *  "url":..,"imurl":..,"im_port":..,"com_id":..,
 *  "fun_ids":["1","2"],"fun_intro_name":..,"fun_intro_url":..,"folders":[{"fun_id":..,"name":..,"childs":[{"fun_id":..,"part_id":..,"name":..}]}],
 *  "module_list":[...]}
 * </pre>
 */
public class LoginResult{

	public String uid = "";
	public String name = "";
	public String avatar = "";
	public String home_name = "";
	public boolean is_leader;
	public String com_name = "";
	/** Whether the management reports are shown. */
	public boolean is_manage;
	/** Location permission; 0 is none, and the location functions are filtered out. */
	public int loc_auth;

	public ServerInfo mServerInfo;

	/**
	 * Ids of the functions the unit bought.
	 */
	@JsonAnnotation(jsonKey="fun_ids",listItem=String.class)
	public List<String> mFunIds = new ArrayList<String>();

	/**
	 * The function folders of the home page as sent; FunctionManager parses them into FunFolders.
	 */
	@JsonAnnotation(jsonKey="folders")
	public JSONArray mFolders;

	public String fun_intro_name = "";
	public String fun_intro_url = "";

	/**
	 * The module list as sent; null when the login answer has none.
	 */
	@JsonAnnotation(jsonKey="module_list")
	public JSONArray mModuleList;

	/**
	 * JsonParseUtils fills the fields from the object. ServerInfo then reads url, imurl, im_port
	 * and com_id from the same object; those keys are not fields of this class.
	 */
	public LoginResult(JSONObject jo){
		JsonParseUtils.parse(jo, this);
		mServerInfo = new ServerInfo(jo);
	}

	/**
	 * One cell of the home page: a function, or a folder holding functions.
	 */
	public static class FunItem implements Serializable{

		private static final long serialVersionUID = 1L;

		public String fun_id = "";
		public String part_id = "";
		public String name = "";

		@JsonAnnotation(jsonKey="childs",listItem=FunItem.class)
		protected List<FunItem> mChilds = new ArrayList<FunItem>();

		public FunItem(JSONObject jo){
			JsonParseUtils.parse(jo, this);
		}

		public boolean isFolder(){
			// A cell is a folder only when it has at least one child. A folder sent with an empty
			// childs list counts as a function.
			return mChilds.size() > 0;
		}

		public List<FunItem> getChilds(){
			return mChilds;
		}

		/**
		 * The children without the functions this device cannot use.
		 */
		public List<FunItem> getFilterChilds(){
			// Builds a new list on each call, so changing it leaves mChilds as it is. Children for
			// which filterFunction returns true are dropped.
			List<FunItem> list = new ArrayList<FunItem>();
			for(FunItem item : mChilds){
				if(!WQApplication.filterFunction(item.fun_id)){
					list.add(item);
				}
			}
			return list;
		}
	}

	/**
	 * Adds nothing to FunItem, so isFolder still depends on the childs list.
	 */
	public static class FunFolder extends FunItem{

		private static final long serialVersionUID = 1L;

		public FunFolder(JSONObject jo){
			super(jo);
		}
	}
}
