/*
 * Shows the sign-in form for company, user and password, and starts a login by pushing an
 * HTTP_Login event. LoginFinishPlugin, registered in onCreate, opens MainActivity and finishes
 * this screen when that event succeeds. onCreate sets the login-running flag, which onDestroy
 * clears, and it drops any server info. Company and user are prefilled from shared preferences,
 * and only the company is saved back on submit. Debug builds add two hidden helpers: tapping the
 * company label cycles preset logins read from a file on external storage, and tapping the logo
 * five times in quick succession switches the server.
 */
package com.garbenor.waiqing.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.ui.experience.ExperienceRegisterActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Runnable{
	
	@ViewInject(idString="etCompany")
	EditText mEditTextCompany;
	@ViewInject(idString="etUser")
	EditText mEditTextUser;
	@ViewInject(idString="etPwd")
	EditText mEditTextPwd;
	@ViewInject(idString="btnExperience")
	View mViewExperience;
	
	/**
	 * Counts logo taps in debug builds. It goes back to 0 after five taps switch the server, or
	 * once a second passes without a tap.
	 */
	private int mClickLogoTimes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDestroyWhenLoginActivityLaunch = false;
		super.onCreate(savedInstanceState);
		setIsXProgressFocusable(true);
		FinalActivity.initInjectedView(this);
		
		mEventManager.runEvent(EventCode.LoginActivityLaunched);
		
		WQApplication.setLoginRunning(true);
		WQApplication.setServerInfo(null);
		
		// 54 dp converted to pixels and used as the minimum width of all three labels, so they
		// line up.
		int minWidth = WUtils.dipToPixel(54);
		
		TextView tv_company = (TextView)findViewById(R.id.tvCompany);
		tv_company.setMinimumWidth(minWidth);
		tv_company.setText(R.string.company);
		
		TextView tv_user = (TextView)findViewById(R.id.tvUser);
		tv_user.setMinimumWidth(minWidth);
		tv_user.setText(R.string.username);
		
		TextView tv_pwd = (TextView)findViewById(R.id.tvPwd);
		tv_pwd.setMinimumWidth(minWidth);
		tv_pwd.setText(R.string.password);
		
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.viewLogo).setOnClickListener(this);
		
		mViewExperience.setOnClickListener(this);
		// The button is hidden first. Each ExperienceBtnPlugin manager then gets it and may show
		// or change it, so with no plugin it stays hidden.
		mViewExperience.setVisibility(View.GONE);
		for(ExperienceBtnPlugin plugin : XApplication.getManagers(ExperienceBtnPlugin.class)){
			plugin.onHandleExperienceBtn(this, mViewExperience);
		}
		
		registerPlugin(new LoginFinishPlugin());
		
		mIsEditTextClickOutSideSwallowTouch = false;
		
		registerEditTextForClickOutSideHideIMM(mEditTextUser);
		registerEditTextForClickOutSideHideIMM(mEditTextCompany);
		registerEditTextForClickOutSideHideIMM(mEditTextPwd);
		
		// Empty when nothing is stored. com_name is written back on each valid submit, but
		// httpuser is not written in this class.
		mEditTextCompany.setText(WQSharedPreferenceDefine.getStringValue("com_name", ""));
		mEditTextUser.setText(WQSharedPreferenceDefine.getStringValue("httpuser", ""));
		
		if(SystemUtils.isDebug()){
			// debug builds: tapping the company label cycles through preset logins
			findViewById(R.id.tvCompany).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The index advances before use and wraps to 0. With two entries, the first
					// tap shows entry 1, the next entry 0, then entry 1 again.
					if(mClickLoginInfos.size()>0){
						++mClickLoginInfoIndex;
						if(mClickLoginInfoIndex>=mClickLoginInfos.size()){
							mClickLoginInfoIndex = 0;
						}
						LoginInfo info = mClickLoginInfos.get(mClickLoginInfoIndex);
						mEditTextCompany.setText(info.company);
						mEditTextUser.setText(info.name);
						mEditTextPwd.setText(info.pwd);
					}
				}
			});
			// Any failure reading or parsing the file is ignored. The two defaults are added
			// inside the same try, so a failure before that point leaves the list empty and taps
			// do nothing.
			try {
				JSONObject jsonObj = WUtils.safeToJsonObject(FileHelper.readFileToString(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"xbmods"+
						File.separator+"logininfos.txt"));
				mClickLoginInfos.addAll(JsonParseUtils.parseArrays(jsonObj, "list", LoginInfo.class));
				// Defaults are used only when the file yields no entries.
				if(mClickLoginInfos.size() == 0){
					mClickLoginInfos.add(new LoginInfo("demo00001", "demo_user", "PASSWORD_PLACEHOLDER"));
					mClickLoginInfos.add(new LoginInfo("demo00001", "c1", "PASSWORD_PLACEHOLDER"));
				}
			}catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		WQApplication.setLoginRunning(false);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		baseAttribute.mHasTitle = false;
	}

	private int mClickLoginInfoIndex = 0;
	private List<LoginInfo> mClickLoginInfos = new ArrayList<LoginActivity.LoginInfo>();
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Fields are checked in the order company, user, password. The first empty one gets its
		// own toast and stops the submit, so nothing is saved or sent.
		if(id == R.id.btnOK){
			String company = SystemUtils.getTrimText(mEditTextCompany);
			String user = SystemUtils.getTrimText(mEditTextUser);
			String pwd = SystemUtils.getTrimText(mEditTextPwd);
			if(TextUtils.isEmpty(company)){
				mToastManager.show(R.string.login_toast_input_company);
				return;
			}
			if(TextUtils.isEmpty(user)){
				mToastManager.show(R.string.login_toast_input_user);
				return;
			}
			if(TextUtils.isEmpty(pwd)){
				mToastManager.show(R.string.login_toast_input_pwd);
				return;
			}
			// This is reached only with all three fields filled, so the stored company is never
			// empty here.
			WQSharedPreferenceDefine.setStringValue("com_name", company);
			
			// Old server info is cleared in memory and through ServerInfo.delete before the
			// request goes out.
			WQApplication.setServerInfo(null);
			ServerInfo.delete();
			
			// The result is handled by LoginFinishPlugin, which listens for HTTP_Login.
			pushEvent(WQEventCode.HTTP_Login, user,pwd,false);
		}else if(id == R.id.viewLogo){
			if(SystemUtils.isDebug()){
				// five quick taps on the logo switch the server
				if(++mClickLogoTimes>=5){
					URLUtils.switchServer();
					mClickLogoTimes = 0;
				}
				XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
				XApplication.getApplication().getMainThreadHandler().postDelayed(this, 1000);
			}
		}else if(id == R.id.btnExperience){
			SystemUtils.launchActivity(this, ExperienceRegisterActivity.class);
		}
	}

	/**
	 * Posted by logo taps; it resets the count when no tap follows within a second.
	 */
	@Override
	public void run() {
		mClickLogoTimes = 0;
	}
	
	/**
	 * Lets managers decide how the experience button looks or acts; onCreate passes the button to
	 * every registered one.
	 */
	public static interface ExperienceBtnPlugin extends AppBaseListener{
		public void onHandleExperienceBtn(BaseActivity ba, View viewBtn);
	}
	
	public static interface LoginActivityLunchInterrupt extends AppBaseListener{
		public Class<?> abtainlaunchLoginActivity();
	}
	/**
	 * One preset login for the debug company-label helper.
	 */
	static protected class LoginInfo{
		String company;
		String name;
		String pwd;
		public LoginInfo(String company,String name,String pwd){
			this.company = company;
			this.name = name;
			this.pwd = pwd;
		}
		
		/**
		 * Fills the fields from the JSON object with JsonParseUtils.parse.
		 */
		public LoginInfo(JSONObject jsonObj){
			JsonParseUtils.parse(jsonObj, this);
		}
	}
}
