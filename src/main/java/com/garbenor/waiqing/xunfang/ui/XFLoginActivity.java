/*
 * Drives the login screen in one of three modes chosen in onCreate. An error-only mode is used
 * when the launching intent carries "showerror". A device mode is used when
 * XunFangManager.mIsX1Phone is set, and it hands login to an activity in the settings package
 * through startActivityForResult. Otherwise a form mode has the user type company, user and
 * password, and onClick checks them, stores the company, clears server info and pushes
 * WQEventCode.HTTP_Login. Login is marked as running in onCreate and cleared in onDestroy, and
 * debug builds add tap shortcuts for switching servers and filling in saved credentials.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginActivity;
import com.garbenor.waiqing.activity.LoginFinishPlugin;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.ui.experience.ExperienceRegisterActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XDialog;
import com.garbenor.waiqing.xunfang.XFLoginRunner;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * As a Runnable, run() is posted one second after each debug logo tap, so a pause that long resets
 * the tap count.
 */
public class XFLoginActivity extends BaseActivity implements View.OnClickListener,Runnable{
	
	@ViewInject(idString="etCompany")
	EditText mEditTextCompany;
	@ViewInject(idString="etUser")
	EditText mEditTextUser;
	@ViewInject(idString="etPwd")
	EditText mEditTextPwd;
	
	@ViewInject(idString="btnExperience")
	View mViewExperience;
	@ViewInject(idString="llinput")
	LinearLayout llinput;
	/**
	 * Counts debug logo taps and returns to zero after five taps or when run() fires.
	 */
	private int mClickLogoTimes;
	
	/**
	 * Index of the credentials shown last. A tap advances it before reading, so the first tap
	 * shows entry 1 when the list has at least two entries.
	 */
	private int mClickLoginInfoIndex = 0;
	/**
	 * Filled only in debug builds, from logininfos.txt or from two built-in entries.
	 */
	private List<LoginInfo> mClickLoginInfos = new ArrayList<LoginInfo>();
	
	/**
	 * Credentials for the debug shortcut. The JSON constructor fills the fields through
	 * JsonParseUtils.parse, which lets parseArrays build entries from the file.
	 */
	protected static class LoginInfo{
		String company;
		String name;
		String pwd;
		
		public LoginInfo(String company,String name,String pwd){
			this.company = company;
			this.name = name;
			this.pwd = pwd;
		}
		
		public LoginInfo(JSONObject jobj){
			JsonParseUtils.parse(jobj, this);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class
		// creates the activity.
		mDestroyWhenLoginActivityLaunch = false;
		super.onCreate(savedInstanceState);
		VedioLiveDebugLog.write("XFLoginActivity onCreate");
		setIsXProgressFocusable(true);
		// Injection must run before mViewExperience and llinput are used below, or they would
		// still be null.
		FinalActivity.initInjectedView(this);
		mEventManager.runEvent(EventCode.LoginActivityLaunched);
		// Paired with setLoginRunning(false) in onDestroy. Server info is also cleared, so nothing
		// cached from an earlier session is reused.
		WQApplication.setLoginRunning(true);
		WQApplication.setServerInfo(null);
		
		// Error-only mode shows a dialog that cannot be cancelled, whose button finishes the
		// activity. It hides the form and buttons and returns before any listener is set.
		if(getIntent().hasExtra("showerror")){
			VedioLiveDebugLog.write("XFLoginActivity onCreate 1");
			final XDialog dlg = new XDialog(this);
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);;
			dlg.setTitle(getString(R.string.duijiang_authorization_tiptitle));
			if(getIntent().hasExtra("showerror")){
				// Copies the intent's message into the shared static field that the dialog reads
				// on the next line.
				XFLoginRunner.Error_11003_str = getIntent().getStringExtra("showerror");
			}
			dlg.setMessage(XFLoginRunner.Error_11003_str);
			dlg.setPositiveButton(WUtils.getString(R.string.duijiang_good), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					WQApplication.runOnBackground(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				}
			});
			dlg.show();
			findViewById(R.id.llinput).setVisibility(View.GONE);
			findViewById(R.id.btnOK).setVisibility(View.GONE);
			findViewById(R.id.btnExperience).setVisibility(View.GONE);
			return;
		}
		
		
		// 非中文环境下标签的最小宽度更大
		int minWidth = WUtils.dipToPixel(WQApplication.isChinaEnvironment()?54:60);
		TextView tvCompany = (TextView)findViewById(R.id.tvCompany);
		tvCompany.setMinimumWidth(minWidth);
		tvCompany.setText(R.string.company);
		TextView tvUser = (TextView)findViewById(R.id.tvUser);
		tvUser.setText(R.string.username);
		tvUser.setMinimumWidth(minWidth);
		TextView tvPwd = (TextView)findViewById(R.id.tvPwd);
		tvPwd.setText(R.string.password);
		tvPwd.setMinimumWidth(minWidth);
		
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.viewLogo).setOnClickListener(this);
		
		mViewExperience.setOnClickListener(this);
		// Hidden by default. Each registered ExperienceBtnPlugin gets the view and may show it or
		// change it.
		mViewExperience.setVisibility(View.GONE);
		
		for(LoginActivity.ExperienceBtnPlugin plugin : XApplication.getManagers(LoginActivity.ExperienceBtnPlugin.class)){
			plugin.onHandleExperienceBtn(this, mViewExperience);
		}
		
		VedioLiveDebugLog.write("XFLoginActivity onCreate");
		// In device mode the form and OK button are hidden. If mIsCanChange is set, login moves to
		// the settings activity; otherwise a dialog that cannot be cancelled says the device is
		// bound, and its button closes the screen.
		if(XunFangManager.mIsX1Phone){
			VedioLiveDebugLog.write("XFLoginActivity onCreate 1");
			llinput.setVisibility(View.GONE);
			findViewById(R.id.btnOK).setVisibility(View.GONE);
			if(XunFangManager.mIsCanChange){
				VedioLiveDebugLog.write("XFLoginActivity onCreate 2");
				lunchSetActivityForResult();
			}else{
				VedioLiveDebugLog.write("XFLoginActivity onCreate 3");
				final XDialog dlg = new XDialog(this);
				dlg.setTitle(getString(R.string.duijiang_bound_tiptitle));
				dlg.setMessage(getString(R.string.duijiang_bound_tip));
				dlg.setPositiveButton(getString(R.string.duijiang_good), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dlg.setCancelable(false);
				dlg.setCanceledOnTouchOutside(false);
				dlg.show();
			}
		}else{
			VedioLiveDebugLog.write("XFLoginActivity onCreate 4");
			// Form mode: the password field always starts empty, while company and user are filled
			// from preferences, and onClick saves the company under "com_name".
			registerPlugin(new LoginFinishPlugin());
			mIsEditTextClickOutSideSwallowTouch = false;
			registerEditTextForClickOutSideHideIMM(mEditTextUser);
			registerEditTextForClickOutSideHideIMM(mEditTextCompany);
			registerEditTextForClickOutSideHideIMM(mEditTextPwd);
			mEditTextCompany.setText(WQSharedPreferenceDefine.getStringValue("com_name", ""));
			mEditTextUser.setText(WQSharedPreferenceDefine.getStringValue("httpuser", ""));
			
			if(SystemUtils.isDebug()){
				findViewById(R.id.tvCompany).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Wraps around the list: with two entries the index goes 1, 0, 1 and so
						// on. With an empty list a tap does nothing.
						if(mClickLoginInfos.size() > 0){
							++mClickLoginInfoIndex;
							if(mClickLoginInfoIndex >= mClickLoginInfos.size()){
								mClickLoginInfoIndex = 0;
							}
							LoginInfo loginInfo = mClickLoginInfos.get(mClickLoginInfoIndex);
							mEditTextCompany.setText(loginInfo.company);
							mEditTextUser.setText(loginInfo.name);
							mEditTextPwd.setText(loginInfo.pwd);
						}
					}
				});
				// If the file gives no entries, two demo entries are added. Any exception, such as
				// a missing file or bad JSON, is swallowed and skips that step, so the list can
				// stay empty.
				try {
					JSONObject jobj = WUtils.safeToJsonObject(
							FileHelper.readFileToString(
									Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"xbmods"+File.separator+"logininfos.txt"));
					mClickLoginInfos.addAll(JsonParseUtils.parseArrays(jobj, "list", LoginInfo.class));
					if(mClickLoginInfos.size() == 0){
						mClickLoginInfos.add(new LoginInfo("democompany","demouser","PASSWORD_PLACEHOLDER"));
						mClickLoginInfos.add(new LoginInfo("democompany","c1","PASSWORD_PLACEHOLDER"));
					}
				} catch (Exception e) {
				}
			}
		}
	};
	
	/**
	 * Opens the settings package's login activity by class name and passes this package's name
	 * along. Request code 1234 is matched in onActivityResult. If the package is not found, only a
	 * stack trace is printed and the activity stays open with its form hidden.
	 */
	private void lunchSetActivityForResult(){
		try {
			Context ctx = createPackageContext("com.android.settings",
					Context.CONTEXT_RESTRICTED);

			Intent intent = new Intent();
			intent.putExtra("package_name", getPackageName());
			intent.setClassName(ctx, "com.garbenor.settings.XLoginActivity");
			startActivityForResult(intent, 1234);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result for request 1234 finishes this activity, whether or not the main screen was
		// launched.
		if(requestCode == 1234){
			/*仅登录成功才跳转主页，1234 是设置模块的登录页*/
			if(resultCode == RESULT_OK){
				XunFangManager.updateUserInfoFromSystem();
				if(IMKernel.canLogin()){
					SystemUtils.launchActivity(this, MainActivity.class);
				}
			}
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Refreshes user info from the system on every destroy, including after the settings login
		// has returned.
		XunFangManager.updateUserInfoFromSystem();
		WQApplication.setLoginRunning(false);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
		// The base class applies these attributes when it builds the screen: no title bar and the
		// login layout.
		baseAttribute.mActivityLayoutId = R.layout.activity_login;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Fields are checked in order: company, then user, then password. The first empty one
		// shows its toast and stops the login.
		if(id == R.id.btnOK){
			String company = SystemUtils.getTrimText(mEditTextCompany);
			String user = SystemUtils.getTrimText(mEditTextUser);
			String pwd = SystemUtils.getTrimText(mEditTextPwd);
			if(TextUtils.isEmpty(company)){
				mToastManager.show(R.string.login_toast_input_company);
				return;
			}else if(TextUtils.isEmpty(user)){
				mToastManager.show(R.string.login_toast_input_user);
				return;
			}else if(TextUtils.isEmpty(pwd)){
				mToastManager.show(R.string.login_toast_input_pwd);
				return;
			}
			//用户重新输入企业名 则重新获取服务器
			WQSharedPreferenceDefine.setStringValue("com_name", company);
			WQApplication.setServerInfo(null);
			ServerInfo.delete();
			
			// Login goes on wherever HTTP_Login is handled. The password is passed only in the
			// event and is not saved here.
			pushEvent(WQEventCode.HTTP_Login, user,pwd,false);
		}else if(id == R.id.viewLogo){
			if(SystemUtils.isDebug()){
				// Five taps, each within one second of the last, switch servers. removeCallbacks
				// followed by postDelayed replaces the pending reset, so every tap pushes it back
				// by one second.
				if(++mClickLogoTimes >= 5){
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
	
	@Override
	public void run() {
		mClickLogoTimes = 0;
	}
	
}
