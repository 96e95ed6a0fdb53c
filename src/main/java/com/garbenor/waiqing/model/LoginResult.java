package com.garbenor.waiqing.model;

import com.garbenor.waiqing.WQApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录（/index/login）的返回：用户、单位服务器、可用功能和首页文件夹。
 * <pre>
 * {"uid":..,"name":..,"avatar":..,"home_name":..,"is_leader":0|1,"com_name":..,"is_manage":0|1,"loc_auth":..,
 *  "url":..,"imurl":..,"im_port":..,"com_id":..,
 *  "fun_ids":["1","2"],"fun_intro_name":..,"fun_intro_url":..,"folders":[{"fun_id":..,"name":..,"childs":[{"fun_id":..,"part_id":..,"name":..}]}],
 *  "module_list":[...]}
 * </pre>
 */
public class LoginResult{

	public String uid;
	public String name;
	public String avatar;
	public String home_name;
	public boolean is_leader;
	public String com_name;
	/** 是否显示管理（管理报表）。 */
	public boolean is_manage;
	/** 定位权限，0为没有，定位相关功能被过滤。 */
	public int loc_auth;

	public ServerInfo mServerInfo;

	/**
	 * 单位购买的功能id。
	 */
	public List<String> mFunIds = new ArrayList<String>();

	/**
	 * 首页的功能文件夹，原样保存，由FunctionManager解析成FunFolder。
	 */
	public JSONArray mFolders;

	public String fun_intro_name;
	public String fun_intro_url;

	/**
	 * 原样保存的模块列表，为null表示登录返回里没有。
	 */
	public JSONArray mModuleList;

	public LoginResult(JSONObject jo){
		uid = jo.optString("uid");
		name = jo.optString("name");
		avatar = jo.optString("avatar");
		home_name = jo.optString("home_name");
		is_leader = jo.optInt("is_leader") == 1 || jo.optBoolean("is_leader");
		com_name = jo.optString("com_name");
		is_manage = jo.optInt("is_manage") == 1 || jo.optBoolean("is_manage");
		loc_auth = jo.optInt("loc_auth");
		mServerInfo = new ServerInfo(jo);
		JSONArray ja = jo.optJSONArray("fun_ids");
		if(ja != null){
			for(int index = 0;index < ja.length();++index){
				mFunIds.add(ja.optString(index));
			}
		}
		mFolders = jo.optJSONArray("folders");
		fun_intro_name = jo.optString("fun_intro_name");
		fun_intro_url = jo.optString("fun_intro_url");
		mModuleList = jo.optJSONArray("module_list");
	}

	/**
	 * 首页的一格：一个功能，或者含有子功能的文件夹。
	 */
	public static class FunItem implements Serializable{

		private static final long serialVersionUID = 1L;

		public String fun_id;
		public String part_id;
		public String name;

		protected List<FunItem> mChilds = new ArrayList<FunItem>();

		public FunItem(JSONObject jo){
			fun_id = jo.optString("fun_id");
			part_id = jo.optString("part_id");
			name = jo.optString("name");
			JSONArray ja = jo.optJSONArray("childs");
			if(ja != null){
				for(int index = 0;index < ja.length();++index){
					JSONObject child = ja.optJSONObject(index);
					if(child != null){
						mChilds.add(new FunItem(child));
					}
				}
			}
		}

		public boolean isFolder(){
			return mChilds.size() > 0;
		}

		public List<FunItem> getChilds(){
			return mChilds;
		}

		/**
		 * 去掉本机不可用的子功能。
		 */
		public List<FunItem> getFilterChilds(){
			List<FunItem> list = new ArrayList<FunItem>();
			for(FunItem item : mChilds){
				if(!WQApplication.filterFunction(item.fun_id)){
					list.add(item);
				}
			}
			return list;
		}
	}

	public static class FunFolder extends FunItem{

		private static final long serialVersionUID = 1L;

		public FunFolder(JSONObject jo){
			super(jo);
		}
	}
}
