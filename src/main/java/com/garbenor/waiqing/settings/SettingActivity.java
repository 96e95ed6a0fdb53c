/*
 * Settings tab screen built as one list of stacked sections in a SectionAdapter: a spacer, the
 * user header, rows chosen by the static Show* flags, and a logout button. The header shows the
 * local user's avatar, name and info text; the info text is refreshed when an HTTP_GetUserDetail
 * event for that user succeeds. Rows are told apart by string resource id, and the header and
 * logout rows by the item objects "head" and "LoginOut". Logout asks for confirmation, runs
 * WQApplication.logout on a background thread, then opens the login screen. LoginOutBtnPlugin
 * plugins can replace the logout button text and the dialog message.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.activity.main.FeedBackActivityPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.UserDetail;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends PullToRefreshTabButtonActivity{
	
	/**
	 * Static and read in onCreateAdapter, so a change affects every SettingActivity whose list is
	 * built afterwards.
	 */
	public static boolean ShowLoveService = true,
			ShowScore = true,
			ShowLoginOut = true,
	        ShowCheckUpdate = true,
			ShowFeedback = false,
			ShowSafeTutorial = true,
			ShowMessageNotifySet = true;
	
	/**
	 * Row id of the header; the logout row uses 21335.
	 */
	private static final int USER_INFO_ITEM_ID = 21334;
	
	/**
	 * These hold string resource ids, used both as row text and as the keys onInfoItemClicked
	 * compares against; onInitAttribute sets them.
	 */
	private int mInfoItemAboutId;
	private int mInfoItemCheckUpdateId;
	private int mInfoItemTutorialId;
	private int mInfoItemMessageNotifyId;
	
	/**
	 * UserInfoAdapter injects these from its inflated header row, not from the activity layout.
	 */
	@ViewInject(idString="userAdavar")
	ImageView mImageViewUserAvatar;
	@ViewInject(idString="tvName")
	TextView mTextViewName;
	@ViewInject(idString="tvOccupation")
	TextView mTextViewOccupation;
	
	SectionAdapter mSectionAdapter;
	
	private boolean showAddressbook(){
		return getIntent().getBooleanExtra("showAddressbook", true);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	disableRefresh();
    	
    	// Whatever detail is loaded here fills the info text now; a later successful
    	// HTTP_GetUserDetail event for the local user replaces it.
    	UserDetail detail = (UserDetail) VCardProvider.getInstance()
    				.loadVCard(IMKernel.getLocalUser(), false);
    	updateUI(detail);
    	VCardProvider.getInstance().setAvatar(mImageViewUserAvatar,
    				IMKernel.getLocalUser(), true);
    	VCardProvider.getInstance().setName(mTextViewName, IMKernel.getLocalUser());
		// Registering the code is what routes the event to onEventRunEnd below.
		addAndManageEventListener(WQEventCode.HTTP_GetUserDetail);
		
        findViewById(R.id.prlv).setBackgroundColor(getResources().getColor(R.color.bg_setting_color));
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
    	super.onInitAttribute(baseAttribute);
    	
    	baseAttribute.mTitleTextStringId = R.string.setting;
    	
    	mInfoItemMessageNotifyId = R.string.setting_new_message_notify;
		mInfoItemAboutId = R.string.setting_about;
		mInfoItemCheckUpdateId = R.string.setting_check_update;
		mInfoItemTutorialId = R.string.setting_tutorial;
    }
    
	@Override
    public ListAdapter onCreateAdapter() {
    	
    	// The order of addSection calls is the on-screen order: 14dp spacer, header, notify,
    	// about, feedback, tutorial, update, the subclass hook, 30dp spacer, logout.
    	mSectionAdapter = new SectionAdapter();
    	mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
    	mSectionAdapter.addSection(new UserInfoAdapter(this));
    	
    	InfoItemAdapter infoAdapter;
    	
    	if(ShowMessageNotifySet){
    		infoAdapter = new InfoItemAdapter();
    		infoAdapter.addItem(mInfoItemMessageNotifyId);
    		mSectionAdapter.addSection(infoAdapter);
    	}
    	
    	infoAdapter = new InfoItemAdapter();
		infoAdapter.addItem(mInfoItemAboutId);
		mSectionAdapter.addSection(infoAdapter);
		
		// The feedback section gets its own spacer and starts empty; FeedBackActivityPlugin
		// receives the adapter to fill it.
		if (ShowFeedback) {
			infoAdapter = new InfoItemAdapter();
			mSectionAdapter.addSection(new BlankAdapter(
					SystemUtils.dipToPixel(this, 14)));
			registerPlugin(new FeedBackActivityPlugin(infoAdapter, false));
			mSectionAdapter.addSection(infoAdapter);
		}
    	if(ShowSafeTutorial){
    		infoAdapter = new InfoItemAdapter();
    		infoAdapter.addItem(mInfoItemTutorialId);
    		mSectionAdapter.addSection(infoAdapter);
    	}
    	
    	
		if(ShowCheckUpdate){
			infoAdapter = new InfoItemAdapter();
			// The update row carries the current version name after a label as its second text.
			String updateStatus = XApplication.getApplication().getString(R.string.update_cur_version) + SystemUtils.getVersionName(this); 
         	infoAdapter.addItem(mInfoItemCheckUpdateId,updateStatus,true);
			mSectionAdapter.addSection(infoAdapter);
		}
		
		// Empty here; a subclass can add sections between the update row and the final spacer.
		createLogoutAccoutAdapter(mSectionAdapter);
		
		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 30)));
		if(ShowLoginOut){
			mSectionAdapter.addSection(new LoginOutAdapter(this));
		}
    	
    	return mSectionAdapter;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		// These strings are exactly what UserInfoAdapter and LoginOutAdapter return from getItem.
		if("head".equals(item)){
			launchSettingUserInfoActivity();
		}else if("LoginOut".equals(item)){
			String msg = null;
			// Plugins are asked in order; the first non-empty message wins, otherwise the default
			// string is used.
			for(LoginOutBtnPlugin plugin : this.<LoginOutBtnPlugin>getPlugins(LoginOutBtnPlugin.class)){
				msg = plugin.getDialogMsg();
				if(TextUtils.isEmpty(msg) == false){
					break;
				}
			}
			if(TextUtils.isEmpty(msg)){
				msg = getString(R.string.setting_login_out_dialog_msg);
			}
			showYesNoDialog(R.string.ok, R.string.cancel, msg, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the OK button acts. logout runs on a background thread, and the dialog
					// dismissal and launch are posted back through runOnUIThread because they
					// touch the UI.
					if(which == DialogInterface.BUTTON_POSITIVE){
						setIsXProgressFocusable(true);
						showXProgressDialog();
						WQApplication.runOnBackground(new Runnable() {
							
							@Override
							public void run() {
								WQApplication.logout();
								WQApplication.runOnUIThread(new Runnable() {
									
									@Override
									public void run() {
										dismissXProgressDialog();
										launchLoginActivity();
									}
								});
							}
						});
					}
				}
			});
		}
	}

	protected void launchSettingUserInfoActivity(){
		SystemUtils.launchActivity(this, SettingUserInfoActivity.class);
	}
	
	public void launchLoginActivity(){
		SystemUtils.launchActivity(this, WQApplication.getLoginClass());
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
		super.onInfoItemClicked(item, view);
		
		if(item.equalTextId(mInfoItemCheckUpdateId)){
			// The background flag on DownloadHelper is cleared before the user-started check.
			DownloadHelper.setRunningBackground(false);
			new CheckUpdate(this).check(true);
		}else if(item.equalTextId(mInfoItemAboutId)){
			SystemUtils.launchActivity(this, SettingAboutActivity.class);
		}else if(item.equalTextId(mInfoItemMessageNotifyId)){
			SystemUtils.launchActivity(this, SettingNewMessageNotifyActivity.class);
		}else if(item.equalTextId(mInfoItemTutorialId)){
			SystemUtils.launchActivity(this, TutorialTabActivity.class);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.getEventCode() == WQEventCode.HTTP_GetUserDetail
				&& event.isSuccess()){
			// Only details for the local user reach the header, so other users' fetched details do
			// not overwrite it.
			if(IMKernel.getLocalUser().equals(event.getParamAtIndex(0))){
				updateUI(event.findReturnParam(UserDetail.class));
			}
		}
	}
	
	protected void updateUI(UserDetail detail){
		if(detail != null){
			// A null info string is shown as empty text.
			mTextViewOccupation.setText(detail.getInfo()==null?"":detail.getInfo());
		}
	}
	
	/**
	 * Single-row adapter that always returns the one view it inflated, ignoring convertView. It is
	 * an inner class because it calls the activity's getPlugins.
	 */
	class LoginOutAdapter extends BaseAdapter{
		
		View mConvertView;
		
		public LoginOutAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.setting_adapter_login_out_bar);
			// 扩展退出登录按钮文字，按顺序第一个有效文字有效
			String btnText = null;
			// Same rule as the dialog message: the first plugin with non-empty text sets the
			// button label; otherwise the layout's own text stays.
			for(LoginOutBtnPlugin plugin : getPlugins(LoginOutBtnPlugin.class)){
				btnText = plugin.getBtnText();
				if(TextUtils.isEmpty(btnText) == false){
					break;
				}
			}
			if(TextUtils.isEmpty(btnText) == false){
				((TextView)mConvertView.findViewById(R.id.btn)).setText(btnText);
			}
			FinalActivity.initInjectedView(context, SettingActivity.class, mConvertView);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		
		@Override
		public int getCount() {
			return 1;
		}
		
		@Override
		public Object getItem(int position) {
			return "LoginOut";
		}
		
		@Override
		public long getItemId(int position) {
			return 21335;
		}
		
	}

	/**
	 * Single-row header adapter. Its constructor inflates the header layout and injects the
	 * avatar, name and info views into the SettingActivity fields.
	 */
	static class UserInfoAdapter extends BaseAdapter{
		
		View mConvertView;
		
		public UserInfoAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.setting_adapter_user_info);
			FinalActivity.initInjectedView(context, SettingActivity.class, mConvertView);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		
		@Override
		public int getCount() {
			return 1;
		}
		
		@Override
		public Object getItem(int position) {
			return "head";
		}
		
		@Override
		public long getItemId(int position) {
			return USER_INFO_ITEM_ID;
		}
		
	}
	
	/**
	 * Hook called from onCreateAdapter with the adapter being built; it adds nothing here.
	 */
	public void createLogoutAccoutAdapter(SectionAdapter mSectionAdapter){
		
	}
	
	/**
	 * Plugins returning null or empty text defer to the next plugin, and in the end to the default
	 * text.
	 */
	public interface LoginOutBtnPlugin extends ActivityBasePlugin{
		public String getBtnText();
		public String getDialogMsg();
	}
	
}
