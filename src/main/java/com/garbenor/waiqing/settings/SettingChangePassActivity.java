/*
 * Lets the user change their password by entering the current password, a new one and the new one
 * again, checking them locally before sending anything. onCreate binds the annotated views and
 * registers ModifyPskRunner for URLUtils.SettingModifyPsk, so the event pushed by the title-right
 * button reaches that runner, which encrypts both values and posts them. onEventRunEnd receives
 * the finished event; on success it stores the new password under "pwd", shows a toast and closes
 * the screen. Both sides share the event's parameter order: old password at index 0, new password
 * at index 1.
 */
package com.garbenor.waiqing.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.android.exutil.AESUtils;
import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.http.LoginRunner;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.util.StringUtils;

public class SettingChangePassActivity extends BaseActivity{
	
	/**
	 * Bound by id string in FinalActivity.initInjectedView, so these fields are null until
	 * onCreate has made that call.
	 */
	@ViewInject(idString="viewBg")
	View mViewBg;
	@ViewInject(idString="viewBgNew")
	View mViewBgNew;
	@ViewInject(idString="viewBgRe")
	View mViewBgRe;
	
	@ViewInject(idString="tvNameNew")
	TextView mTextViewNameNew;
	@ViewInject(idString="tvName")
	TextView mTextViewName;
	@ViewInject(idString="tvNameRe")
	TextView mTextViewNameRe;
	
	@ViewInject(idString="etPwd")
	EditText mEditTextPass;
	@ViewInject(idString="etPwdNew")
	EditText mEditTextPassNew;
	@ViewInject(idString="etPwdRe")
	EditText mEditTextPassRe;
	
	SectionAdapter mSectionAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; the registrations below read the EditText fields, so this
        // call has to come before them.
        FinalActivity.initInjectedView(this);	
        
        addTextButtonInTitleRight(R.string.ok);
        
        registerEditTextForClickOutSideHideIMM(mEditTextPass);
        registerEditTextForClickOutSideHideIMM(mEditTextPassNew);
        registerEditTextForClickOutSideHideIMM(mEditTextPassRe);
        
        WUtils.initBottomTabUI(this);
        
        // Links the event code to its runner, so pushEvent in onTitleRightButtonClicked runs
        // ModifyPskRunner.
        mEventManager.registerEventRunner(URLUtils.SettingModifyPsk, new ModifyPskRunner());
    }
    
    protected void onTitleRightButtonClicked(View v) {
    	super.onTitleRightButtonClicked(v);
    	String old = mEditTextPass.getText().toString();
    	String oldNew = mEditTextPassNew.getText().toString();
    	String old2 = mEditTextPassRe.getText().toString();
    	boolean bCan = true;
    	// Only the first failing check shows a toast: with an empty old password and a mismatched
    	// repeat, only the old-password hint appears.
    	if(TextUtils.isEmpty(old)){
    		bCan = false;
    		mToastManager.show(R.string.change_pass_old_hint);
    	}else if(TextUtils.isEmpty(oldNew)){
    		bCan = false;
    		mToastManager.show(R.string.change_pass_new_hint);
    	}else if(TextUtils.isEmpty(old2)){
    		bCan = false;
    		mToastManager.show(R.string.change_pass_re_hint);
    	}else if(!oldNew.equals(old2)){
    		bCan = false;
    		mToastManager.show(R.string.change_pass_twice_conflict);
    	}
    	if(bCan){
    		// Index 0 gets the old password already passed through LoginRunner.getEncrptPwd, while
    		// index 1 gets the new password as typed.
    		pushEvent(URLUtils.SettingModifyPsk, LoginRunner.getEncrptPwd(old),oldNew);
    	}
    }
    
    protected void onInitAttribute(BaseAttribute baseAttribute) {
    	super.onInitAttribute(baseAttribute);
    	baseAttribute.mTitleTextStringId = R.string.user_info_change_pass;
    	baseAttribute.mActivityLayoutId = R.layout.setting_activity_change_pass;
    }
    
    @Override
    public void onEventRunEnd(Event event) {
    	super.onEventRunEnd(event);
    	if(URLUtils.SettingModifyPsk.equals(event.getStringCode())){
    		if(event.isSuccess()){
    			// Parameter 1 is still the new password as typed, because the runner encrypts
    			// copies held in local variables and never writes them back to the event.
    			SharedPreferenceDefine.setStringValue("pwd", event.getParamAtIndex(1));
    			mToastManager.show(R.string.toast_modify_success);
    			finish();
    		}
    	}
    }
    
    /**
     * Runs the modify-password request for the event pushed by this screen, reading the old
     * password from parameter 0 and the new one from parameter 1.
     */
    static class ModifyPskRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = new RequestParams();
			String oldPwd = event.getParamAtIndex(0);
			String newPwd = event.getParamAtIndex(1);
			try {
				// Each value is AES-encrypted with the given key bytes and then Base64-encoded; if
				// encryption throws, the catch only prints the error, and the values posted are
				// whatever the variables held at that point.
				oldPwd=StringUtils.encodeBase64(AESUtils.encrypt(oldPwd, "REPLACE_WITH_KEY".getBytes()));
				newPwd=StringUtils.encodeBase64(AESUtils.encrypt(newPwd, "REPLACE_WITH_KEY".getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			params.add("oldpwd", oldPwd);
			String oldNew = event.getParamAtIndex(1);
			params.add("pwd", newPwd);
			
			doPost(event, URLUtils.SettingModifyPsk, params);
			
			event.setSuccess(true);
		}
    	
    }
}
