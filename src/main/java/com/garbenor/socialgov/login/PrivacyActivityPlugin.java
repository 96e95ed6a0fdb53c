/*
 * Shows a privacy policy and remembers, for each key, whether it has been accepted. checkPrivacy
 * reads "privacy_key_<key>" with true as the default, meaning not yet accepted. view(key) stores
 * the key in the host's intent and opens PrivacyViewActivity for a result. A RESULT_OK answer
 * writes false under that key and calls onPrivacyOk on the host when it implements
 * PrivacyOkListener. Without a key, the policy only opens in WebViewActivity and no result is
 * tracked.
 */
package com.garbenor.socialgov.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.socialgov.basedata.http.SimpleGetRunner;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.utils.WUtils;

public class PrivacyActivityPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener,BaseActivity.OnActivityEventEndPlugin{

	private static final int RequestCode = 11000;
	
	private View ivChecker;
	
	/**
	 * Reuses the plugin stored under the class-name tag, so repeated calls on one activity return
	 * the same instance; otherwise a new one is registered.
	 */
	public static PrivacyActivityPlugin get(BaseActivity activity){
		PrivacyActivityPlugin plugin = (PrivacyActivityPlugin)activity.getIdTag(PrivacyActivityPlugin.class.getName());
		if(plugin == null){
			plugin = new PrivacyActivityPlugin();
			activity.registerPlugin(plugin);
		}
		return plugin;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// Stores this instance where get looks for it.
		activity.setIdTag(PrivacyActivityPlugin.class.getName(), this);
		AndroidEventManager.getInstance().registerEventRunner("/notice/privacy/policy", new SimpleGetRunner("/notice/privacy/policy"));
	}
	
	@Override
	public void onClick(View v){
		// Each tap flips the view's selected state.
		v.setSelected(!v.isSelected());
	}
	
	public void view(){
		view(null);
	}
	
	public void view(String privacy_key){
		String url = URLUtils.getHttpPerfix(WUtils.getServerType());
		// The prefix loses its last two characters before the API path is appended; a 20-character
		// prefix keeps its first 18.
		launchPrivacyViewActivity(privacy_key ,url.substring(0,url.length()-2) + "wq/api/notice/privacy/policy");
	}
	
	public void launchPrivacyViewActivity(String privacy_key,String url){
		if(TextUtils.isEmpty(privacy_key)){
			Intent intent = new Intent(mActivity,WebViewActivity.class);
			intent.putExtra("url", url);
			mActivity.startActivity(intent);
		}else{
			// The key rides on the host's own intent so that onPrivacyResult can read it back when
			// the result arrives.
			mActivity.getIntent().putExtra("extra_privacy_key", privacy_key);
			Intent intent = new Intent(mActivity,PrivacyViewActivity.class);
			intent.putExtra("url", url);
			mActivity.startActivityForResult(intent, RequestCode);	
		}

	}
	
	public boolean isSelected(){
		return ivChecker.isSelected();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RequestCode == requestCode){
			onPrivacyResult(resultCode);
		}
	}
	
	private void onPrivacyResult(int result){
		if(result == Activity.RESULT_OK){
			String key = mActivity.getIntent().getStringExtra("extra_privacy_key");
			// Storing false makes checkPrivacy return false for this key, so the policy is not
			// shown again.
			SharedPreferenceDefine.setBooleanValue(fomartPrivacyKey(key), false);
			if(mActivity instanceof PrivacyOkListener){
				((PrivacyOkListener)mActivity).onPrivacyOk();
			}
		}
	}
	
	/**
	 * For example, "masses" becomes "privacy_key_masses".
	 */
	private static String fomartPrivacyKey(String key){
		return String.format("privacy_key_%s", key);
	}
	
	public static boolean checkPrivacy(String privacy_key){
		return SharedPreferenceDefine.getBooleanValue(fomartPrivacyKey(privacy_key), true);
	}
	
	public static interface PrivacyOkListener{
		public void onPrivacyOk();
	}

	@Override
	public void onActivityEventEnd(Event event) {
	}
}
