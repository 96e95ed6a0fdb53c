/*
 * Plugin for FillActivity that adds a Submit text button to the activity's title bar, or to its
 * parent XActivityGroup's title bar when the activity has none, and calls requestSubmit when the
 * button is clicked. The button starts disabled, goes through every registered
 * SubmitButtonInitPlugin, and is handed to a ViewCheckInfoItemEmptyPlugin registered on the
 * activity. Static helpers let other code relabel, remove or hide the button through the
 * activity's registered plugin.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.ui.ViewCheckInfoItemEmptyPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;

public class SubmitButtonActivityPlugin extends ActivityPlugin<FillActivity> implements View.OnClickListener{
	
	private View mView;

	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		
		View v = null;
		
		if(activity.getBaseScreen().hasTitle()){
			v = activity.addTextButtonInTitleRight(R.string.submit);
		}else{
			// If there is no parent or it is not an XActivityGroup, no button is created and mView
			// stays null.
			Activity parent = activity.getParent();
			if(parent != null && parent instanceof XActivityGroup){
				v = ((XActivityGroup)parent).addTextButtonInTitleRight(R.string.submit);
			}
		}
		
		if(v != null){
			mView = v;
			TextView tv = (TextView) v;
			
			// Init plugins run before the listener and the disabled state are applied, so they can
			// restyle the label.
			Collection<SubmitButtonInitPlugin> listInitPlugins = XApplication.getManagers(SubmitButtonInitPlugin.class);
			for(SubmitButtonInitPlugin plugin : listInitPlugins){
				plugin.onInitSubmitButton(tv);
			}
			
			v.setOnClickListener(this);
			WUtils.setViewEnable(v, false);
			activity.registerPlugin(new ViewCheckInfoItemEmptyPlugin(v));//提交按钮需要加一个检查控制器
		}
	}
	
	public static void modifyButtonText(BaseActivity activity,int strId){
		Collection<SubmitButtonActivityPlugin> cs = activity.getPlugins(SubmitButtonActivityPlugin.class);
		// Only the first registered plugin is changed because of the break; an empty collection
		// leaves the activity untouched.
		for(SubmitButtonActivityPlugin plugin : cs){
			View view = plugin.mView;
			if(view != null && view instanceof TextView){
				((TextView)view).setText(strId);
			}
			break;
		}
	}
	
	public static void removeButton(BaseActivity activity){
		Collection<SubmitButtonActivityPlugin> cs = activity.getPlugins(SubmitButtonActivityPlugin.class);
		for(SubmitButtonActivityPlugin plugin : cs){
			if(plugin.mView != null){
				WUtils.removeViewFromParent(plugin.mView);
			}
			break;
		}
	}

	public static void hideButton(BaseActivity activity){
		Collection<SubmitButtonActivityPlugin> cs = activity.getPlugins(SubmitButtonActivityPlugin.class);
		for(SubmitButtonActivityPlugin plugin : cs){
			if(plugin.mView != null){
				plugin.mView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Reacts only to clicks on its own button view.
		if (mView == v) {
			mActivity.requestSubmit();
		}
	}
}
