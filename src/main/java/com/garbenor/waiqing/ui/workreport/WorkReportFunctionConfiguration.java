/*
 * Configures one work report function: the constructor turns on drafts, adds the configuration as
 * an application manager and hooks a function-name text provider for unread counts.
 * setNotifyMessageInfo attaches a message plugin whose config decides what opening a report
 * notification does. As a ManageReportSetPlugin it also adds a report-form entry to the
 * manage-report settings screen, and detail views open WorkReportViewPagerActivityGroup.
 */
package com.garbenor.waiqing.ui.workreport;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.NewNoticeNotificationManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.im.ui.NotifyMessagePluginConfig;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.managereport.ManageReportSetActivity;
import com.garbenor.waiqing.ui.managereport.ManageReportSetPlugin;
import com.garbenor.work_report.R;

import java.util.ArrayList;

public class WorkReportFunctionConfiguration extends FunctionConfiguration implements ManageReportSetPlugin{
    
    public WorkReportFunctionConfiguration(String funId,Class<?> cls){
        super(funId,cls);
        setHasDraft(true);
        XApplication.addManager(this);
        NewNoticeNotificationManager.getInstance().registerSubUnreadChangeHandler(funId, 
        		new NewNoticeNotificationManager.FunNameNotifyTextProvider(funId));
    }

    /**
     * Builds the message plugin for this function's notifications and returns this so that
     * registration calls can chain it.
     */
    public WorkReportFunctionConfiguration setNotifyMessageInfo(String bodyType,int messageType){
        new MessagePlugin(new WorkReportNotifyMessagePluginConfig(messageType,getFunId())
                            .setBodyType(bodyType));
        return this;
    }
    
    @Override
    public Class<?> getDetailTabActivityClass() {
    	return WorkReportViewPagerActivityGroup.class;
    }
    
    public static boolean ShowBusinessSummary = true;
	
	@Override
	public void onAddSetItem(ManageReportSetActivity activity) {
		// Filtered-out functions get no entry; the key joins "work_report" with the http type
		// mapped from the fun id.
		if(!WQApplication.filterFunction(getFunId())){
			activity.registerSetItem("work_report" + WorkReportUtils.funIdToHttpType(getFunId()), 
					FunUtils.getIcon(getFunId()), 
					activity.getString(R.string.manage_report_form,
					FunUtils.getFunName(getFunId())));
		}
	}
    
    private static class WorkReportNotifyMessagePluginConfig extends NotifyMessagePluginConfig{

    	public WorkReportNotifyMessagePluginConfig(int notifyType,
				String funId) {
			super(notifyType, funId);
		}

		@Override
		public int getNotifyStringId() {
			return R.string.message_workreport_notify;
		}
		
		@Override
		public void onOpenMessage(XMessage message, ChatActivity activity) {
			// A notification of one's own opens the detail tabs for the user in the message; any
			// other opens a blank fill form for the function.
			if(message.isFromSelf()){
				ArrayList<BaseUser> users = new ArrayList<BaseUser>();
				BaseUser user = new BaseUser(message.getUserId());
				String name = message.getUserName();
				// Falls back to the cached vcard name when the message carries no user name.
				if(TextUtils.isEmpty(name)){
					name = VCardProvider.getInstance().getCacheName(message.getUserId());
				}
				user.setName(name);
				users.add(user);
				
				Bundle bundle = new Bundle();
				// The detail screen receives a one-element list holding that single user.
				bundle.putSerializable("users", users);
				
                FunctionManager.getFunctionConfiguration(mFunId).launchDetailTabActivity(activity, bundle);
			}else{
				FunUtils.launchFillActivity(activity, mFunId);
			}
		}
    	
		@Override
		public String getBodyType() {
			return null;
		}
    }
}
