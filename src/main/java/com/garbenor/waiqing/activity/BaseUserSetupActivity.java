package com.garbenor.waiqing.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.activity.BaseUserLookActivity.BaseUserLook;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class BaseUserSetupActivity extends BaseUserMultiLevelActivity {

	public static class SetRunner extends XHttpRunner{
		
		String mUrl;
		
		public SetRunner(String url){
			mUrl = url;
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			@SuppressWarnings("unchecked")
			HashMap<String, String> http = event.findParam(HashMap.class);
			RequestParams params = new RequestParams(http);
			doPost(event,mUrl, params);
			event.setSuccess(true);
		}
	}
	
	public static abstract class SetupInfo{
		
		public abstract Collection<BaseUserLook> getSetupUsers();
		
		@JsonAnnotation(listItem = IdAndName.class)
		public IdAndName me_dept;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getString(R.string.user_setup_people,getTitleFunName());
		baseAttribute.mAddBackButton = true;
	}
	
	public String getTitleFunName(){
		return FunUtils.getFunName(this);
	}
	
	protected HashMap<String, String> buildHttp(){
		HashMap<String, String> http = new HashMap<String, String>();
		StringBuffer sbUsers = new StringBuffer();
		StringBuffer sbDepts = new StringBuffer();
		for(BaseUser user : getChooseItems()){
			if(user.isDept()){
				sbDepts.append(user.getId());
				sbDepts.append(",");
			}else{
				sbUsers.append(user.getId());
				sbUsers.append(",");
			}
		}
		
		String sUsers = sbUsers.length() > 0 ? sbUsers.substring(0, sbUsers.length()-1):"";
		String sDepts = sbDepts.length() > 0 ? sbDepts.substring(0, sbDepts.length()-1):"";
		
		http.put("uids", sUsers);
		http.put("dept", sDepts);
		return http;
	}

	@Override
	protected void onSuccessFinishEventEnd(Event e) {
		setResult(RESULT_OK);
		super.onSuccessFinishEventEnd(e);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		if(event.isEventCode(getExcuteEventCode()) && event.isSuccess()){
			disableRefresh();
			if(isRootLevel((String)event.getParamAtIndex(0)) && getChooseItemCount() <= 0){
				SetupInfo setupInfo = event.findReturnParam(SetupInfo.class);
				if(setupInfo != null){
					List<BaseUserLook> list = event.findReturnParam(List.class);
					String myDept = null;
					if(list.size() > 0){
						myDept = list.get(0).dept_id;
					}
					if(setupInfo.me_dept != null){
						BaseUserLook blu = buildUser(setupInfo.me_dept.id, setupInfo.me_dept.name, true);
						if(blu != null){
							for(BaseUserLook tmp : list){
								tmp.mParent = blu;
							}
						}
					}
					for(BaseUserLook user : setupInfo.getSetupUsers()){
						BaseUserLook otherParent = user;
						for(String id : user.parents){
							if(TextUtils.equals(id, user.getId())){
								continue;
							}
							BaseUserLook c = buildUser(id,"", true);
							otherParent.mParent = c;
							if(id.equals(myDept)){
								break;
							}
							otherParent = c;
						}
					}
					
					addAllChoose(setupInfo.getSetupUsers());
				}
			}
		}
		super.onEventRunEnd(event);
	}
	
	public abstract BaseUserLook buildUser(String id,String name,boolean isDept);

	@Override
	public boolean isMultiChoose() {
		return true;
	}
	
	@Override
	public boolean isDepartSelectable() {
		return true;
	}
}
