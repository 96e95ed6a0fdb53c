/*
 * Singleton that switches the app into and out of an experience mode, which is on whenever the
 * "exp_type" preference is non-empty. It adds the stored type to each login request and shows the
 * login screen's experience button only when the server says so. After a user initializes in that
 * mode, it registers FunTimeManager and a UI plugin that adjusts the function, setting and track
 * screens. User release removes both, and an "expenter_offline" IM notice logs the user out and
 * returns to login.
 */
package com.garbenor.waiqing.ui.experience;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LoginParamPlugin;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.LoginActivity;
import com.garbenor.waiqing.activity.main.FunctionActivity;
import com.garbenor.waiqing.im.IMNotice;
import com.garbenor.waiqing.im.IMNoticePlugin;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class ExperienceManager implements UserInitialListener,
		UserReleaseListener, LoginParamPlugin, LoginActivity.ExperienceBtnPlugin, IMNoticePlugin {

    /**
     * Created eagerly, and the private constructor registers the instance with
     * XApplication.addManager when the class loads.
     */
    private static ExperienceManager instance = new ExperienceManager();

    public static ExperienceManager getInstance() {
        return instance;
    }
    private ExperienceUIPlugin mUIPlugin;

    private ExperienceManager() {
    	XApplication.addManager(this);
    }

    /**
     * Reads the preference afresh on each call, so the answer follows the latest
     * setExperienceType.
     */
    public boolean isExperience() {
        return !TextUtils.isEmpty(WQSharedPreferenceDefine.getStringValue("exp_type", null));
    }

    public void setExperienceType(String type) {
        WQSharedPreferenceDefine.setStringValue("exp_type", type);
    }

    @Override
    public void onHandleExperienceBtn(final BaseActivity activity, final View view) {
        // The HTTP runner and this activity's handler are registered on every call before the
        // event is pushed, so the handler is in place when the result arrives.
        AndroidEventManager.getInstance().registerEventRunner("/experience/hasenter", new SimpleRunner(URLUtils.getCompleteUrl("/experience/hasenter")));
        activity.registerActivityEventHandler("/experience/hasenter", new BaseActivity.ActivityEventHandler() {

            @Override
            public void onHandleEventEnd(Event event, BaseActivity acivity) {
                // On failure the view keeps whatever visibility it had; on success it shows only
                // if "has" is true.
                if (event.isSuccess()) {
                    JSONObject json = event.findReturnParam(JSONObject.class);
                    view.setVisibility(WUtils.safeGetBoolean(json, "has") ? View.VISIBLE : View.GONE);
                }
            }
        });
        activity.pushEventNoProgress("/experience/hasenter");
    }

    @Override
    public void onAddLoginParam(RequestParams params, boolean relogin) {
        // Only a first login stores the ext_type carried in the params; a relogin keeps the saved
        // type, and both send it back as exp_type.
        if (!relogin) {
            ExperienceManager.getInstance().setExperienceType(params.getUrlParams("ext_type"));
        }
        params.add("exp_type",
                WQSharedPreferenceDefine.getStringValue("exp_type", null));
    }

    @Override
    public void onUserInitial(String userId, boolean relogin) {
        if (isExperience()) {
        	XApplication.addManager(FunTimeManager.getInstance());

            // The UI plugin is created once and reused across later user sessions.
            if (mUIPlugin == null) {
                mUIPlugin = new ExperienceUIPlugin();
            }
            XApplication.addManager(mUIPlugin);
        }
    }

    @Override
    public void onUserRelease(String userId) {
    	// Both managers are removed whether or not the session was in experience mode.
    	XApplication.removeManager(FunTimeManager.getInstance());
    	XApplication.removeManager(mUIPlugin);
    }

    /**
     * Picks a plugin by the created activity's type; any other activity gets none.
     */
    private static class ExperienceUIPlugin implements ActivityCreateListener {

        @Override
        public void onActivityCreate(BaseActivity activity) {
            if (activity instanceof FunctionActivity) {
                activity.registerPlugin(new ActivityPlugin<BaseActivity>() {

                    @Override
                    protected void onPostCreate(Bundle savedInstanceState) {
                        super.onPostCreate(savedInstanceState);

                        TextView tv = (TextView) WUtils.addTextButtonInTitleLeft(mActivity.getViewTitle(), R.string.experience_switch);
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The saved httpuser and pwd are read before
                                // WQApplication.logout() and handed to ExperienceChooseActivity,
                                // whose practice links log in again with them.
                                AndroidEventManager.getInstance()
                                        .runEvent(EventCode.LoginActivityLaunched);

                                Bundle bundle = new Bundle();
                                bundle.putString("account",
                                        WQSharedPreferenceDefine.getStringValue("httpuser",
                                                null));
                                bundle.putString("pwd", WQSharedPreferenceDefine.getStringValue("pwd",
                                        null));

                                WQApplication.logout();

                                SystemUtils.launchActivity(mActivity,
                                        ExperienceChooseActivity.class, bundle);
                            }
                        });
                    }

                });
            } else if (activity instanceof SettingActivity) {
                activity.registerPlugin(new SettingActivityPlugin());
            } else if (activity instanceof LocusActivity) {
                activity.registerPlugin(new TrackActivityPlugin());
            }
        }
    }

    /**
     * Replaces the settings screen's logout button text and its confirm message with the
     * experience exit strings.
     */
    private static class SettingActivityPlugin implements
    		SettingActivity.LoginOutBtnPlugin {

    	@Override
    	public String getBtnText() {
    		return WUtils.getString(R.string.experience_exit);
    	}

    	@Override
    	public String getDialogMsg() {
    		return WUtils.getString(R.string.experience_exit_dialog_msg);
    	}
    };

    /**
     * Overlays a full-screen tip on the track screen that shows the local user's cached display
     * name.
     */
    private static class TrackActivityPlugin extends
    		ActivityPlugin<BaseActivity> {

    	protected View mViewExperienceTip;

    	@Override
    	protected void onPostCreate(Bundle savedInstanceState) {
    		super.onPostCreate(savedInstanceState);

    		// The null check keeps a repeated onPostCreate on the same plugin from adding a second
    		// overlay.
    		if (mViewExperienceTip == null) {
    			mViewExperienceTip = SystemUtils.inflate(mActivity,
    					R.layout.locus_experience_tip);
    			TextView tvTipAccount = (TextView) mViewExperienceTip
    					.findViewById(R.id.tvTipAccount);
    			tvTipAccount.setText(mActivity.getString(
    					R.string.experience_account_tip, VCardProvider
    							.getInstance().getCacheName(
    									IMKernel.getLocalUser())));
    			mViewExperienceTip.findViewById(R.id.tvOK).setOnClickListener(
    					new View.OnClickListener() {

    						@Override
    						public void onClick(View v) {
    							TipItem.save("guiji");// 设置已显示
    							mViewExperienceTip.setVisibility(View.GONE);
    						}
    					});

    			mActivity.addContentView(mViewExperienceTip,
    					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
    							FrameLayout.LayoutParams.MATCH_PARENT));
    		}
    	}
    };

	@Override
	public void onHandleIMNotice(IMNotice notice) {
		
		// Any other notice type is ignored. The login launch is posted to the main thread handler,
		// so it runs there after the toast and logout, once this handler returns.
		if("expenter_offline".equals(notice.mType)){
			ToastManager.getInstance(XApplication.getApplication()).show(R.string.experience_time_out);
			WQApplication.logout();
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
				
				@Override
				public void run() {
					WQApplication.launchLoginNewTask();
				}
			});
		}
	}
    
    
}
