/*
 * Shows the logged-in user's profile as a sectioned list with a spacer, a one-row header (avatar,
 * name, address), a block of personal rows, an account block and a tip row. onCreate fills the
 * rows from the locally kept card through updateUI, and a later GetUserDetail result for the same
 * user fills them again. Tapping the avatar background offers camera or album. The picked local
 * file is uploaded by the upload helper, and onUploadFinish then pushes a ModifyAvatar event
 * carrying the uploaded URL. When that event succeeds, the avatar is reloaded and the helper's
 * entry for the path is dropped.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.XApplication;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.Sex;
import com.garbenor.waiqing.model.UserDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingUserInfoActivity extends PullToRefreshTabButtonActivity 
														implements View.OnClickListener , XUploadFileHelper.OnUploadListener{
	
	/**
	 * Read only while the account section is built in onCreateAdapter, so changing it later does
	 * not add or remove the change-password row of a list already built.
	 */
	public static boolean canChangePassword = true;
	
	/**
	 * The header adapter's constructor runs the injector for this class on its inflated row view,
	 * so these four fields are looked up by id name in that row.
	 */
	@ViewInject(idString="ivAvatar")
	ImageView mImageViewAvatar;
	@ViewInject(idString="tvInfo")
	TextView mTextViewName;
	@ViewInject(idString="viewBgAvatar")
	View mViewBgAvatar;
	@ViewInject(idString="viewBgName")
	View mViewBgName;
	
	/**
	 * String resource ids that serve both as row labels and as the keys used to find rows again.
	 * They are assigned in onInitAttribute, and onCreateAdapter and updateUI rely on them.
	 */
	int mInfoItemUserAdavarId;
	int mInfoItemNameId;
	int mInfoItemSexId;
	int mInfoItemDeptId;
	int mInfoItemDutiesId;
	int mInfoItemMobileId;
	int mInfoItemTelId;
	int mInfoItemAccountId;
	int mInfoItemChangePassId;
	int mInfoItemCodeId;
	int mInfoItemAddressId;
	
	SectionAdapter mSectionAdapter;
	AvatarInfoItemAdapter mAvatarInfoItemAdapter;
	InfoItemAdapter infoAdapter;
	/**
	 * Holds the code row while it is out of the list, so a later card that has a code can put the
	 * same item back.
	 */
	InfoItemAdapter.InfoItem mCodeInfoItem;
	
	/**
	 * Local path of the last picked picture. onUploadFinish uses it to ask the helper for the
	 * uploaded URL, and the ModifyAvatar success branch uses it to remove that entry.
	 */
	String mToUploadFilePath;
	/**
	 * Server id from the last card passed to updateUI; requestGetUserInfo does nothing while it is
	 * empty.
	 */
	String mId;
	
	protected XUploadFileHelper mUploadHelper;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is off, which is why onPullDownToRefresh is left empty.
        disableRefresh();
        mIsCropPhotoSquare = true;
        
        findViewById(R.id.prlv).setBackgroundColor(getResources().getColor(R.color.bg_setting_color));
        // Fills the rows from the card already held for the local user. A null card leaves every
        // value row at the empty text it was created with.
        UserDetail user = (UserDetail)VCardProvider.getInstance().loadVCard(IMKernel.getLocalUser(), true);
        updateUI(user);
        
        // Without this listener, GetUserDetail results would not reach onEventRunEnd.
        addAndManageEventListener(WQEventCode.HTTP_GetUserDetail);
        
        VCardProvider.getInstance().setAvatar(mImageViewAvatar, IMKernel.getLocalUser());
        VCardProvider.getInstance().setName(mTextViewName, IMKernel.getLocalUser());
        mViewBgAvatar.setOnClickListener(this);
        mViewBgName.setOnClickListener(this);
        mImageViewAvatar.setOnClickListener(this);
           
        // The helper is kept in mUploadHelper because onPictureChoosed, onUploadFinish and the
        // success branch all go through it. Progress is hidden for the upload.
        registerPlugin(mUploadHelper = new XUploadFileHelper(this)
        								 .setShowProgress(false));
        // Makes pushEvent with HTTP_ModifyAvatar execute ModifyAvatarRunner.
        mEventManager.registerEventRunner(WQEventCode.HTTP_ModifyAvatar, new ModifyAvatarRunner());
    }

    @Override
    protected void onDestroy() {
        
    	super.onDestroy();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
    	
        super.onInitAttribute(attribute);
        attribute.mTitleTextStringId = R.string.setting_user_info;
        
        mInfoItemUserAdavarId	 	  = R.string.user_info_avatar;
        mInfoItemNameId				  = R.string.user_info_name;
        mInfoItemSexId 				  = R.string.user_info_sex;
        mInfoItemDeptId 			  = R.string.user_info_dept;
        mInfoItemDutiesId 			  = R.string.user_info_duties;
        mInfoItemCodeId 			  = R.string.user_info_code;
        mInfoItemMobileId		 	  = R.string.mobile;
        mInfoItemTelId				  = R.string.user_info_tel;
        mInfoItemAccountId 			  = R.string.user_info_account;
        mInfoItemChangePassId         = R.string.user_info_change_pass;
    }

    @Override
    public ListAdapter onCreateAdapter() {
    	
    	mSectionAdapter = new SectionAdapter();
    	// Section order here sets the on-screen order: spacer, avatar header, personal rows,
    	// account rows, tip.
    	mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
    	AvatarInfoItemAdapter ia = mAvatarInfoItemAdapter = new AvatarInfoItemAdapter(this);
        mSectionAdapter.addSection(ia);
    
        infoAdapter = new InfoItemAdapter();
        
        // Rows start with empty values and are filled by updateUI. The code row sits at index 3
        // (sex 0, dept 1, duties 2), the position updateUI reinserts it at.
        infoAdapter.addItem(mInfoItemSexId, "",false);
        infoAdapter.addItem(mInfoItemDeptId, "",false);
        infoAdapter.addItem(mInfoItemDutiesId, "",false);
        infoAdapter.addItem(mInfoItemCodeId, "", false);
        infoAdapter.addItem(mInfoItemMobileId, "", false);
        infoAdapter.addItem(mInfoItemTelId, "", false);
        
        mSectionAdapter.addSection(infoAdapter);
        
        InfoItemAdapter accountInfo = new InfoItemAdapter();
        initAccounInfoAdapter(accountInfo);
        mSectionAdapter.addSection(accountInfo);
        mSectionAdapter.addSection(new TipTextAdapter());
        return mSectionAdapter;
        
    }
    
    protected void initAccounInfoAdapter(InfoItemAdapter accountInfo) {
    	// The account row shows the login name kept in the "httpuser" preference, or an empty text
    	// if none is stored.
    	accountInfo.addItem(mInfoItemAccountId,SharedPreferenceDefine.getStringValue("httpuser", ""),false);
        if(canChangePassword){
        	accountInfo.addItem(mInfoItemChangePassId);
        }
	}

	void updateUI(UserDetail user){    	
		
		// A null card changes nothing, including mId.
		if(user != null){
			mId = user.getId();
			 String sexs[] = getResources().getStringArray(R.array.sexes);
	         // Any gender other than MALE shows the second label.
	         String sex = Sex.MALE.getStringValue().equals(user.gender) ? sexs[0] : sexs[1];
	         InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemSexId, sex);
	         InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemDeptId, user.dept_name);
	         InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemDutiesId, user.duty_name);
	         // the code row is only shown when the user has a code
	         InfoItemAdapter.InfoItem infoitem = infoAdapter.removeItemById(XApplication.getApplication().getString(mInfoItemCodeId));
	         if(infoitem == null) infoitem = mCodeInfoItem;
	         mCodeInfoItem = infoitem;
	         if(!TextUtils.isEmpty(user.code)){
	        	 infoAdapter.addItem(3,infoitem);
	        	 InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemCodeId, user.code);
	         }
	         
	         InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemMobileId, user.phone);
	         InfoItemAdapter.updateInfoItem(mSectionAdapter, mInfoItemTelId, user.telephone);
	         updateAvatarInfoItemAdapter(user);
		}
    }
    
    protected void updateAvatarInfoItemAdapter(UserDetail user) {
    	// The header adapter exists only after onCreateAdapter has run, hence the null check.
    	if(mAvatarInfoItemAdapter!=null){
    		 mAvatarInfoItemAdapter.updateAddress(user.address);
    	}
	}

	protected void updateAddress(String address){
    	if(mAvatarInfoItemAdapter!=null){
			mAvatarInfoItemAdapter.updateAddress(address);
		}
    }

	/**
	 * Single-row adapter that inflates its row once and returns that same view from every getView
	 * call, ignoring convertView.
	 */
	class AvatarInfoItemAdapter extends BaseAdapter{
		
		View mConvertView;
		TextView mTvAddress;
		View mLayoutAddress,mLayoutName;
		public AvatarInfoItemAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.setting_adapter_avatar_info_item);
			FinalActivity.initInjectedView(context, SettingUserInfoActivity.class, mConvertView);
			mLayoutName = mConvertView.findViewById(R.id.viewBgName);
			mLayoutAddress = mConvertView.findViewById(R.id.layoutAddress);
			mTvAddress         = (TextView)mConvertView.findViewById(R.id.tvAddress);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
		public void updateAddress(String address){
			// A null address hides the address line and gives the name row the bottom-edge
			// background. Any non-null value, even an empty one, shows the line and switches the
			// name row to the middle background.
			if(address == null){
				mLayoutAddress.setVisibility(View.GONE);
				mLayoutName.setBackgroundResource(R.drawable.selector_gen_table_bottom);
			}else{
				mLayoutName.setBackgroundResource(R.drawable.selector_gen_table_middle);
				mLayoutAddress.setVisibility(View.VISIBLE);
				mTvAddress.setText(address);
			}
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
			return 0;
		}
	};
    
	@Override
	public void choosePhoto(boolean crop,String action){
		// Stored in a field because the menu listener reads it after this method has returned.
		mIsChoosePhotoCrop = crop;
		
		Context context = getDialogContext();
        List<Menu> menus = new ArrayList<Menu>();
        menus.add(new Menu(1,R.string.photograph));
        menus.add(new Menu(2,R.string.choose_from_albums));
        MenuFactory.getInstance().showMenu(context, menus, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            	// which 0 starts the camera and 1 the album, matching the order in which the two
            	// entries were added.
            	if(which==0){
            		launchCameraPhoto(mIsChoosePhotoCrop);
            	}else if(which==1){
            		launchPictureChoose(mIsChoosePhotoCrop);
            	}
            }
        });
	}
	
	@Override
	protected void onPictureChoosed(String filePath,String action){
        super.onPictureChoosed(filePath,action);
        
        List<XUploadFileHelper.FileInfo> listFileInfo = new ArrayList<XUploadFileHelper.FileInfo>();
        // Only a local path is queued and remembered. For a path starting with "http" the helper
        // gets an empty list, and mToUploadFilePath keeps its previous value.
        if(!filePath.startsWith("http")){
        	mToUploadFilePath = filePath;
            listFileInfo.add(new XUploadFileHelper.FileInfo(filePath, "avatar"));
        }
        mUploadHelper.setFileInfo(listFileInfo);
        mUploadHelper.requestUpload();
    }
    
    @Override
    protected void onInfoItemClicked(InfoItemAdapter.InfoItem item,View v){
    	super.onInfoItemClicked(item, v);
    	
    	// Rows are matched by their label string id, the same id given to addItem.
    	if(item.equalTextId(mInfoItemChangePassId)){		
            SystemUtils.launchActivity(this, SettingChangePassActivity.class);
        }
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		
	}
   
    @Override
    public void onClick(View v) {
    	
    	// Tapping the avatar background opens the camera/album menu. Tapping the image itself
    	// opens LookAvatarActivity, because isSettedAvatar returns true in every case.
    	if(v.getId() == R.id.viewBgAvatar){
    		choosePhoto();
    	}else if(v.getId() == R.id.ivAvatar){
    		if(isSettedAvatar())
    		{
    			Intent intent = new Intent(this, LookAvatarActivity.class);
    			startActivity(intent);
    		}
    	}    
    }
    
    private boolean isSettedAvatar() {
		return true;
	}

	@Override
    protected void onSetCropExtra(Intent intent) {
    	super.onSetCropExtra(intent);
    	
    	// Together with the square crop set in onCreate, this asks the cropper for a 200 by 200
    	// result.
    	intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
    }

	@Override
	public void onUploadFinish() {
		// Turns the local path into the URL the helper recorded for it and sends that to the
		// server through ModifyAvatarRunner.
		if(mToUploadFilePath != null){
			pushEvent(WQEventCode.HTTP_ModifyAvatar, mUploadHelper.getUrl(mToUploadFilePath));
		}else{
			Log.e("DEBUG", "filePath is empty");
		}
	}
	
	private static class TipTextAdapter extends HideableAdapter{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				TextView tvText = new TextView(context);
				convertView = tvText;
				tvText.setText(R.string.user_info_extra_info);
				SystemUtils.setTextColorResId(tvText, R.color.blue);
				tvText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_icon_info, 0, 0, 0);
				tvText.setCompoundDrawablePadding(SystemUtils.dipToPixel(context, 2));
				tvText.setPadding(SystemUtils.dipToPixel(context, 12), SystemUtils.dipToPixel(context, 8), 0, 0);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Posts the uploaded avatar URL as the "avatar" form field. Success is set only when doPost
	 * returns without throwing.
	 */
	static class ModifyAvatarRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			
			RequestParams params = new RequestParams();
			params.add("avatar", (String)event.getParamAtIndex(0));
			doPost(event, URLUtils.SettingModifyAvatar, params);
			event.setSuccess(true);
		}
	}
	
	public final void requestGetUserInfo(){
		// Works only after updateUI has stored an id. The request runs without a progress display.
		if(!TextUtils.isEmpty(mId))
			pushEventNoProgress(WQEventCode.HTTP_GetUserDetail, mId);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
        if(code == WQEventCode.HTTP_GetUserDetail){
        	// A result is applied only when its first parameter equals the local user, so details
        	// fetched for anyone else leave this screen unchanged.
        	if(event.isSuccess() && IMKernel.getLocalUser().equals(event.getParamAtIndex(0))){
        		updateUI(event.findReturnParam(UserDetail.class));
        	}
        }else if(code==WQEventCode.HTTP_ModifyAvatar){
        	if(event.isSuccess()){
        		mToastManager.show(R.string.toast_modify_success);
        		// The kept card is loaded again, so that it and this screen show the new picture.
        		VCardProvider.getInstance().setAvatar(mImageViewAvatar, IMKernel.getLocalUser(), true);
        		// Failures while removing the helper's entry are printed and otherwise ignored, so
        		// the success toast and avatar reload still stand.
        		try{
        			if(mToUploadFilePath != null){
    					mUploadHelper.removeUrl(mToUploadFilePath);
    				}
        		}catch (Exception e) {
        			e.printStackTrace();
				}
        	}
        }
	}

}
