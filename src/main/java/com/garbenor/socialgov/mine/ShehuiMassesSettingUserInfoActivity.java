/*
 * Shows and edits the signed-in user's profile: avatar, name, gender and home address, plus the
 * account row and a password-change entry. initUi fills the header views from the locally kept
 * card and routes their clicks to onClick, which opens a photo menu, a gender menu, a name dialog
 * or an address picker. Each edit ends in a pushed event that carries the encrypted stored account
 * and password. onEventRunEnd matches the finished event by its code and by the tag added when it
 * was pushed, updates the matching view and asks for the user detail again. Avatar changes go
 * through mUploadHelper first, and onUploadFinish turns the uploaded file's URL into the
 * modify-avatar request.
 */
package com.garbenor.socialgov.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aliyun.android.exutil.AESUtils;
import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.settings.LookAvatarActivity;
import com.garbenor.waiqing.settings.SettingChangePassActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XFLoginRunner;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.util.StringUtils;

public class ShehuiMassesSettingUserInfoActivity extends PullToRefreshTabButtonActivity implements View.OnClickListener, XUploadFileHelper.OnUploadListener{
	/**
	 * Request code sent to the address picker and checked again in onActivityResult; only a
	 * RESULT_OK reply with this code starts the address update.
	 */
	public static final int RequestCode_Address = 11000;
	/**
	 * Static, so one setting covers every instance of this screen; it is read when the account
	 * section is built, so it has effect only if set before the list adapter is created.
	 */
	public static boolean canChangePassword = true;

    /**
     * Created in onCreate and registered as a plugin; it uploads the chosen avatar file and
     * reports back through onUploadFinish.
     */
    protected XUploadFileHelper mUploadHelper;
    
    /**
     * String resource ids set in onInitAttribute; they label the account rows and are compared
     * with a clicked row to recognise the password entry.
     */
    int mInfoItemAccountId;
    int mInfoItemChangePassId;

    @ViewInject(idString="ivAvatar")
    ImageView mImageViewAvatar;
    @ViewInject(idString="tvInfo")
    TextView mTextViewName;  //姓名
    
    @ViewInject(idString="viewBgName")
    View mViewBgName;    	//姓名上面的白条
    @ViewInject(idString="viewBgGender")
    View mViewBgGender;		//性别上面的白条
    @ViewInject(idString="tvGenderInfo")
    TextView mTvGender;  //性别
    @ViewInject(idString="layoutAddress")
    View mViewBgAddress;    	//详细地址上面的白条
    @ViewInject(idString="tvAddress")
    TextView mTvAddress;    	//详细地址
    @ViewInject(idString="viewBgAvatar")
    View mViewBgAvatar;		//头像上面的白条
    
    /**
     * Local path of the last picture queued for upload; onUploadFinish looks up its remote URL,
     * and after a successful avatar change the helper's stored URL for it is removed.
     */
    String mToUploadFilePath;
	
    /**
     * Id of the local user, taken from the card in initUi; while it is null or empty,
     * requestGetUserInfo sends nothing.
     */
    String mId;
    
    MassesAvatarInfoItemAdapter mMassesAvatarInfoItemAdapter;
    SectionAdapter mSectionAdapter;
	
	/**
	 * The user-detail listener and the header views are set up before the upload helper and
	 * runners exist. The two SimpleRunners use their request paths as event codes, so they must be
	 * registered before any address, gender or name edit is pushed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		findViewById(R.id.prlv).setBackgroundColor(getResources().getColor(R.color.bg_setting_color));
		// Asks the base photo flow for a square crop, matching the equal outputX and outputY set
		// in onSetCropExtra.
		mIsCropPhotoSquare = true;
		
		addAndManageEventListener(WQEventCode.HTTP_GetUserDetail);
		initUi();
		
        mUploadHelper = new XUploadFileHelper(this).setShowProgress(false);
        registerPlugin(mUploadHelper);
        mEventManager.registerEventRunner(WQEventCode.HTTP_ModifyAvatar, new ModifyAvatarRunner());

		mEventManager.registerEventRunner("/core/login/residenceEdit", new SimpleRunner("/core/login/residenceEdit"));
		mEventManager.registerEventRunner("/basic/user/infoEdit", new SimpleRunner("/basic/user/infoEdit"));
		
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
    	super.onInitAttribute(ba);
    	ba.mTitleTextStringId = R.string.setting_user_info;
    	mInfoItemAccountId = R.string.user_info_account;
    	mInfoItemChangePassId = R.string.user_info_change_pass;
    }
    
    /**
     * Builds the list from four sections in order: a 14 dp blank gap, the avatar adapter, the
     * account rows and the blue tip text at the bottom.
     */
    @Override
    public ListAdapter onCreateAdapter() {
    	mSectionAdapter = new SectionAdapter();
    	mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
    	mMassesAvatarInfoItemAdapter = new MassesAvatarInfoItemAdapter(this);
    	mSectionAdapter.addSection(mMassesAvatarInfoItemAdapter);
    	
    	InfoItemAdapter accountInfoItemAdapter = new InfoItemAdapter();
    	initAccounInfoAdapter(accountInfoItemAdapter);
    	mSectionAdapter.addSection(accountInfoItemAdapter);
    	
    	mSectionAdapter.addSection(new TipTextAdapter());
    	return mSectionAdapter;
    }
	
    /**
     * Adds the account row, showing the stored "httpuser" value or an empty string when none is
     * stored, then adds the password row only while canChangePassword is true; subclasses add
     * their rows after these.
     */
    protected void initAccounInfoAdapter(InfoItemAdapter accountInfoItemAdapter) {
    	accountInfoItemAdapter.addItem(mInfoItemAccountId, SharedPreferenceDefine.getStringValue("httpuser", ""),false);
    	if(canChangePassword){
    		accountInfoItemAdapter.addItem(mInfoItemChangePassId);
    	}
	}
    
	/**
	 * The name argument is not used here; the menu always has the two camera and album entries.
	 * The crop flag is stored in mIsChoosePhotoCrop, so the listener reads it when an entry is
	 * picked.
	 */
	@Override
    public void choosePhoto(final boolean useCrop, String name) {
    	mIsChoosePhotoCrop = useCrop;
    	Context context = getDialogContext();
    	ArrayList<Menu> menu = new ArrayList<Menu>();
    	menu.add(new Menu(1, R.string.photograph));
    	menu.add(new Menu(2, R.string.choose_from_albums));
    	DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in the menu list, not the Menu id: 0 is the first entry
				// (photograph, id 1) and 1 is the album (id 2).
				switch (which) {
				case 0:
					launchCameraPhoto(mIsChoosePhotoCrop);
					break;
				case 1:{					
					launchPictureChoose(mIsChoosePhotoCrop);
				}
					break;
				default:
					break;
				}
			}
		};
    	MenuFactory.getInstance().showMenu(context, menu, onClick);
    }
    
    @Override
    protected void onPictureChoosed(String filePath, String filePathThumbnail) {
        super.onPictureChoosed(filePath, filePathThumbnail);
        List<XUploadFileHelper.FileInfo> listInfo = new ArrayList<XUploadFileHelper.FileInfo>();
        // Only a local path is queued; for a path starting with "http" nothing is added, so the
        // helper receives an empty list and mToUploadFilePath is left as it was.
        if(!filePath.startsWith("http")) {
            XUploadFileHelper.FileInfo info = new XUploadFileHelper.FileInfo(filePath, "avatar");
            listInfo.add(info);
            mToUploadFilePath = filePath;
        }
        mUploadHelper.setFileInfo(listInfo);
        mUploadHelper.requestUpload();
    }
    
    @Override
    protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
    	super.onInfoItemClicked(item, view);
    	if(item.equalTextId(mInfoItemChangePassId)){
    		SystemUtils.launchActivity(this, SettingChangePassActivity.class);
    	}
    }

	/**
	 * Handles the header clicks wired in initUi; each view id starts one of the edit flows, and
	 * the large avatar screen opens only when isSettedAvatar allows it.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewBgAvatar:	//更换头像
			choosePhoto();
			break;
			
		case R.id.ivAvatar:  //查看大头像
			if (isSettedAvatar()) {
				Intent intent = new Intent(this,LookAvatarActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.viewBgGender: //选择性别
			selectionGender();
			break;
			
		case R.id.layoutAddress: //修改居住地址
			SocialUtils.launchChooseAddressActivity(this, RequestCode_Address);
			break;
			
		case R.id.viewBgName:  //修改姓名
			rename();
			break;

		default:
			break;
		}
	}
    
	/**
	 * Reads the chosen DataContext from the "result" extra; a null result is skipped, and any
	 * exception, such as a null data intent, is printed and swallowed, which leaves the address
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode_Address && resultCode == Activity.RESULT_OK) {
			try {
				final DataContext dc = (DataContext) data.getSerializableExtra("result");
				if (dc != null) {
					requestChangeAddress(dc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    @Override
    protected void onSetCropExtra(Intent intent) {
    	super.onSetCropExtra(intent);
    	// Asks the cropper for a result 200 by 200 pixels in size.
    	intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
    }
    
    /**
     * Called by mUploadHelper when the upload ends; the remote URL for mToUploadFilePath becomes
     * the single event parameter, which ModifyAvatarRunner reads at index 0.
     */
    @Override
    public void onUploadFinish() {
        if(mToUploadFilePath != null) {
            pushEvent(WQEventCode.HTTP_ModifyAvatar, mUploadHelper.getUrl(mToUploadFilePath));
        }
        else {
            Log.e("DEBUG", "filePath is empty");
        }
    }
    
    @Override
    public void onPullDownToRefresh() {
    }
    
    @Override
    public void onStartLoadMore(XEndlessAdapter xEndlessAdapter) {
    }
   
    /**
     * Only successful events are handled past the base call. Address, gender and name edits all
     * reload the detail afterwards through requestGetUserInfo.
     */
    @Override
    public void onEventRunEnd(Event event) {
    	super.onEventRunEnd(event);
    	int code = event.getEventCode();
    	if(event.isSuccess()) {
    		if(code == WQEventCode.HTTP_ModifyAvatar) {
    			mToastManager.show(R.string.toast_modify_success);
    			// The kept card is loaded again, so that it and this screen show the new picture.
    			VCardProvider.getInstance().setAvatar(mImageViewAvatar, IMKernel.getLocalUser(), true);
    			// The uploaded URL is dropped from the helper once the server has accepted it;
    			// errors here are only printed, so the success toast and the refreshed avatar
    			// stay.
    			try {
                    if(mToUploadFilePath != null) {
                        mUploadHelper.removeUrl(mToUploadFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    		}else if (event.isEventCode("/core/login/residenceEdit")) {
				ToastManager.getInstance().show(R.string.address_change_complete);
				if (mTvAddress != null) {
					mTvAddress.setText(String.valueOf(event.getTag("address")));
				}
				requestGetUserInfo();
			}else if (event.isEventCode("/basic/user/infoEdit")) {
			// Gender and name edits share one event path, so the tag added in selectionGender or
			// rename tells which edit finished; gender is checked first.
			if (event.getTag("gender") != null) {
				ToastManager.getInstance().show(R.string.gender_change_complete);
				if (mTvGender != null) {
					mTvGender.setText(String.valueOf(event.getTag("gender")));
				}
				requestGetUserInfo();
				
			}else if (event.getTag("rename") != null) {
				ToastManager.getInstance().show("姓名修改完成");
				if (mTextViewName != null) {
					mTextViewName.setText(String.valueOf(event.getTag("rename")));
				}
				requestGetUserInfo();
			}
		}
    		
    	}
    }
    
    /**
     * Offers two entries whose ids "1" and "2" are sent as the gender value, while the entry's
     * label is tagged for display. For example, choosing the second entry sends gender "2", and on
     * success onEventRunEnd shows that entry's label in mTvGender.
     */
    public void selectionGender(){
    	ArrayList<Menu> menus = new ArrayList<Menu>();
    	menus.add(new Menu("1", getString(R.string.case_sex_1)));
    	menus.add(new Menu("2", getString(R.string.case_sex_2)));
    	
    	MenuFactory.getInstance().showMenu(this, menus, new OnMenuClickListener() {
			
			@Override
			public void onMenuClicked(Dialog dialog, Menu menu) {
				String account = WQSharedPreferenceDefine.getStringValue("httpuser", null);
				String pwd = WQSharedPreferenceDefine.getStringValue("pwd", null);
				//encrypt
				try {
					// The password first goes through XFLoginRunner.getEncrptPwd; then both values
					// are AES-encrypted with the same key bytes and Base64-encoded. rename and
					// requestChangeAddress repeat these steps.
					pwd = StringUtils.encodeBase64(AESUtils.encrypt(XFLoginRunner.getEncrptPwd(pwd), "REPLACE_WITH_KEY".getBytes()));
					account = StringUtils.encodeBase64(AESUtils.encrypt(account, "REPLACE_WITH_KEY".getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				pushEvent("/basic/user/infoEdit", new HttpMapValueBuilder()
						.put("account", account)
						.put("pwd", pwd)
						.put("gender", menu.getStringId())
						
						.build())
				.addTag("gender", menu.getText());
				dialog.dismiss();
			}
		});
    }
    
    /**
     * Shows an input dialog filled with the current name, with the caret at the end. Any non-empty
     * text is sent as "name" and tagged "rename" for onEventRunEnd.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void rename(){
    	View view = SystemUtils.inflate(this, R.layout.dialog_rename_input);
    	final EditText editText = (EditText) view.findViewById(R.id.etName);
    	if (mTextViewName != null) {
    		String name = mTextViewName.getText().toString();
    		editText.setText(name);
    		editText.setSelection(name.length());
		}
    	new AlertDialog.Builder(ShehuiMassesSettingUserInfoActivity.this)
    	.setView(view)
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = editText.getText().toString();
				// Only the exact empty string is refused, and then just a toast is shown and
				// nothing is sent; text made of spaces passes this check.
				if (text.equals("")) {
					ToastManager.getInstance().show("修改的姓名不能为空");
				}else {
					
					String account = WQSharedPreferenceDefine.getStringValue("httpuser", null);
					String pwd = WQSharedPreferenceDefine.getStringValue("pwd", null);
					//encrypt
					try {
						pwd = StringUtils.encodeBase64(AESUtils.encrypt(XFLoginRunner.getEncrptPwd(pwd), "REPLACE_WITH_KEY".getBytes()));
						account = StringUtils.encodeBase64(AESUtils.encrypt(account, "REPLACE_WITH_KEY".getBytes()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					pushEvent("/basic/user/infoEdit", new HttpMapValueBuilder()
							.put("account", account)
							.put("pwd", pwd)
							.put("name", text)
							
							.build())
					.addTag("rename", text);
				}
			}
		}).setNegativeButton("取消", null).show();
    }
    
    /**
     * Reloads the user detail without a progress indicator; it does nothing until initUi has set
     * mId.
     */
    public final void requestGetUserInfo() {
		if (!TextUtils.isEmpty(mId)) {
			pushEventNoProgress(WQEventCode.HTTP_GetUserDetail, mId);
		}
	}
    
    /**
     * Sends the picked area's id as grid_id together with a fixed "_source" value, and tags the
     * area's display string so onEventRunEnd can show it once the server accepts the change.
     */
    private void requestChangeAddress(final DataContext dc) {
    	String account = WQSharedPreferenceDefine.getStringValue("httpuser", null);
		String pwd = WQSharedPreferenceDefine.getStringValue("pwd", null);
		//encrypt
		try {
			account = StringUtils.encodeBase64(AESUtils.encrypt(account, "REPLACE_WITH_KEY".getBytes()));
			pwd = StringUtils.encodeBase64(AESUtils.encrypt(XFLoginRunner.getEncrptPwd(pwd), "REPLACE_WITH_KEY".getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushEvent("/core/login/residenceEdit", new HttpMapValueBuilder()
			.put("account", account)
			.put("pwd", pwd)
			.put("grid_id", dc.getId())
			.put("_source", "chuxiong")
			.build())
    		.addTag("address", dc.showString);
	}

	/**
	 * Posts the uploaded avatar URL as the "avatar" parameter. The event is marked successful only
	 * if doPost returns; an exception from doPost leaves onEventRun before setSuccess is called.
	 */
	static class ModifyAvatarRunner extends XHttpRunner{

        @Override
        public void onEventRun(Event event) throws Exception {
            
            String url = (String) event.getParamAtIndex(0);
            RequestParams params = new RequestParams();
            params.add("avatar", url);
            
            doPost(event, URLUtils.SettingModifyAvatar, params);
            event.setSuccess(true);
        }
	    
	}
    
    /**
     * A single row of blue info text with an icon, padded 12 dp on the left and 8 dp on top; the
     * TextView is built only when no view is passed in, and a recycled view is returned as it is.
     */
    private static class TipTextAdapter extends HideableAdapter{
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				Context context = parent.getContext();
				TextView tv = new TextView(context);
				view = tv;
				tv.setText(com.garbenor.core.R.string.user_info_extra_info);
				SystemUtils.setTextColorResId(tv, com.garbenor.core.R.color.blue);
				tv.setCompoundDrawablesWithIntrinsicBounds(com.garbenor.core.R.drawable.approval_icon_info, 0, 0, 0);
				tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(context, 2));
				tv.setPadding(SystemUtils.dipToPixel(context, 12), SystemUtils.dipToPixel(context, 8), 0, 0);
			}
			return view;
		}
	}
	

    
    /**
     * Reads the local user's card from VCardProvider and fills the header from it; any gender
     * value other than "1" shows the second label. The click listeners that lead into onClick are
     * set at the end.
     */
    public void initUi() {
    	UserDetail userDetail = (UserDetail) VCardProvider.getInstance().loadVCard(IMKernel.getLocalUser(), true);
    	
    	mId = userDetail.getId();
  	  	VCardProvider.getInstance().setAvatar(mImageViewAvatar, IMKernel.getLocalUser());
  		VCardProvider.getInstance().setName(mTextViewName, IMKernel.getLocalUser());
  		String sex = userDetail.gender;
  		if(sex.equals("1")){
  			mTvGender.setText(WUtils.getString(R.string.case_sex_1));	
  		}else {
  			mTvGender.setText(WUtils.getString(R.string.case_sex_2));
  		}
  		mTvAddress.setText(userDetail.address);
  		
  	  	mViewBgAvatar.setOnClickListener(this);
  	  	mViewBgName.setOnClickListener(this);
  	  	mImageViewAvatar.setOnClickListener(this);
  	  	mViewBgGender.setOnClickListener(this);
  	  	mViewBgAddress.setOnClickListener(this);
    }
    
    private boolean isSettedAvatar() {
    	return true;
    }

}
