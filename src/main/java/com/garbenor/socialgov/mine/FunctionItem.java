/*
 * A grid entry holding a label, an icon, an optional subtitle and up to three launch targets, set
 * through chainable setters. run chooses one target in a fixed order: the web URL first, then the
 * app package and class pair, then the Function callback. With none set, run does nothing.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.text.TextUtils;

import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.utils.WUtils;

public class FunctionItem {
	
	protected String name;
	protected int iconId;
	protected Function mFunction;
	
	protected String webUrl,appPkgName,appClassName;
	protected String subhead;

	public FunctionItem(){
	}
	
	public FunctionItem(String name,int iconId){
		this.name = name;
		this.iconId = iconId;
	}
	
	public FunctionItem(int resId,int iconId){
		// The string resource is resolved once, here; the item then keeps the text, not the
		// resource id.
		this(WUtils.getString(resId), iconId);
	}
	
	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}
	
	public FunctionItem setLaunchWebUrl(String url){
		webUrl = url;
		return this;
	}
	
	public FunctionItem setLaunchApp(String packageName,String className){
		appPkgName = packageName;
		appClassName = className;
		return this;
	}
	
	public FunctionItem setFunction(Function f){
		mFunction = f;
		return this;
	}
	
	public void run(Context context){
		// A non-empty URL wins even if an app target or a Function is also set.
		if(!TextUtils.isEmpty(webUrl)){
			UpdatePointsWebViewActivity.launch(context, webUrl);
		}else if(!TextUtils.isEmpty(appPkgName)&&!TextUtils.isEmpty(appClassName)){
			SocialUtils.launchThirdApp(context, appPkgName, appClassName);
		}else if(mFunction!=null){
			mFunction.run(context);
		}
	}

	public String getSubhead() {
		return subhead;
	}

	public FunctionItem setSubhead(String subhead) {
		this.subhead = subhead;
		return this;
	}
	
	/**
	 * A callback for entries whose action is neither a URL nor an app launch; it receives the
	 * Context passed to run.
	 */
	public interface Function{
		public void run(Context context);
	}
	
}
