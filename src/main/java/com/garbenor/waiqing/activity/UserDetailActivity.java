/*
 * Shows one user's profile: avatar, name with a gender icon, company info, mobile and phone rows,
 * a contact-list switch when viewing someone else, and a chat button. onCreate takes the user id
 * from the "id" extra, falling back to the local user, and fires the detail request.
 * onCreateAdapter builds the list sections. When a successful result for the same id comes back
 * through onRefreshEventEnd, updateUI stores it in mDetail and fills the rows. mDetail is the
 * state the click handlers read, and the add and delete address-book events keep its is_mycontact
 * flag and the switch drawable in step.
 */
package com.garbenor.waiqing.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.addressbooks.AddInternalAdbRunner;
import com.garbenor.waiqing.addressbooks.DeleteInternalAdbRunner;
import com.garbenor.waiqing.model.Sex;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserDetailActivity extends PullToRefreshTabButtonActivity implements View.OnClickListener{
	
	@ViewInject(idString="ivAvatar")
	ImageView mImageViewAvatar;
	@ViewInject(idString="tvName")
	TextView mTextViewName;
	@ViewInject(idString="tvCompany")
	TextView mTextViewCompany;
	@ViewInject(idString="btn")
	View mViewBtn;
	
	private String mId;
	private UserDetail mDetail;
	
	private SectionAdapter mSectionAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the "id" extra is missing or empty, the page shows the local user's own profile.
		mId = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(mId)){
			mId = IMKernel.getLocalUser();
		}
		setIsHideViewFirstLoad(true);
		super.onCreate(savedInstanceState);
		
		// These runners handle the two address-book event codes that the contact switch pushes in
		// onInfoItemChildViewClicked.
		mEventManager.registerEventRunner(URLUtils.AddAddressBooks, new AddInternalAdbRunner());
		mEventManager.registerEventRunner(URLUtils.DeleteAddressBooks, new DeleteInternalAdbRunner());
		// A user can't chat with themselves, so the button is hidden for the local user; the
		// listener is still attached but the view is gone.
		if(IMKernel.isLocalUser(mId)){
			mViewBtn.setVisibility(View.GONE);
		}
		mViewBtn.setOnClickListener(this);
		// mDetail stays null until this request returns. Clicks that read mDetail before then (the
		// chat button, the contact switch) are ignored.
		pushEventNoProgress(WQEventCode.HTTP_GetUserDetail, mId);
	}
	
    @Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
    	super.onInitAttribute(baseAttribute);
    	baseAttribute.mTitleTextStringId = R.string.user_detail;
	}
    
    @Override
	public void onPullDownToRefresh() {
    	// Pull-down asks again for the same user's detail with an extra "is_use_auth" value of
    	// "1"; onRefreshEventEnd only uses the result if its id matches mId.
    	pushEventRefresh(WQEventCode.HTTP_GetUserDetail, mId,new HttpMapValueBuilder()
    		.put("is_use_auth", "1")
    		.build());
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Sections go in this order: the header (avatar, name, company), the mobile and phone
		// rows, the contact switch, then the button. The rows start with placeholder arrows.
		// updateUI finds them by their text string ids, so those ids must match the ones used
		// here.
		mSectionAdapter = new SectionAdapter();
		
		mSectionAdapter.addSection(new HeadAdapter(this));
		
		InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
		
		infoItemAdapter.addItem(InfoItem.build(R.string.mobile).arrowResId(R.drawable.tab_btn_more));
		infoItemAdapter.addItem(InfoItem.build(R.string.phone).arrowResId(R.drawable.tab_btn_call));
		
		infoItemAdapter.setOnChildViewClickListener(this);
		mSectionAdapter.addSection(infoItemAdapter);
		
		// The switch section is only added for other users. For the local user, findInfoItemById
		// returns null for it, which is why its callers check for null.
		if(IMKernel.isLocalUser(mId) == false){
			InfoItemAdapter infoItemAdapter2 = new InfoItemAdapter();
			infoItemAdapter2.setOnChildViewClickListener(this);
			infoItemAdapter2.addItem(InfoItem.build(R.string.user_detail_add_adb)
					.arrowResId(R.drawable.gen_switch_off));
			mSectionAdapter.addSection(infoItemAdapter2);
		}
		
		
		
		mSectionAdapter.addSection(new BtnAdapter(this));
		return mSectionAdapter;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn:
			if(mDetail == null){
				break;
			}
			ActivityType.launchChatActivity(this, ActivityType.SingleChat, mId,mDetail.getName());
			break;
		}
	}
	
	private static class BtnAdapter extends HideableAdapter{
		
		View mConvertView;
		
		public BtnAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.adapter_user_detail_btn);
			FinalActivity.initInjectedView(context, mConvertView);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	/**
	 * Same single-view pattern as BtnAdapter, for the header layout that holds the avatar, name
	 * and company views.
	 */
	private static class HeadAdapter extends HideableAdapter{
		
		View mConvertView;
		
		public HeadAdapter(Context context){
			mConvertView = SystemUtils.inflate(context, R.layout.adapter_user_detail_head);
			FinalActivity.initInjectedView(context, mConvertView);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	@Override
	protected void onInfoItemChildViewClicked(InfoItem infoItem, int index,
			View view) {
		// mInfo holds the number that updateUI stored, or an empty string when the user has none.
		if(infoItem.equalTextId(R.string.mobile)){
			WUtils.showClickMobileDialog(this, String.valueOf(infoItem.mInfo));
		}else if(infoItem.equalTextId(R.string.phone)){
			WUtils.showClickPhoneDialog(this, String.valueOf(infoItem.mInfo));
		}else if(infoItem.equalTextId(R.string.user_detail_add_adb)){
			if(mDetail == null){
				return;
			}
			// Which request is sent depends on the last known is_mycontact. The flag only changes
			// once the event succeeds, in onEventRunEnd.
			if(mDetail.is_mycontact){
				pushEvent(URLUtils.DeleteAddressBooks, mDetail.getId());
			}else{
				pushEvent(URLUtils.AddAddressBooks, mDetail.getId());
			}
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// A result for a different user id is dropped, so a response for another user can't
			// overwrite this page.
			String uid = event.findParam(String.class);
			if(mId.equals(uid)){
				updateUI(event.findReturnParam(UserDetail.class));
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// On success, the flag and the switch drawable are updated together, so the next tap sends
		// the opposite request. A failed event leaves both as they were.
		if(event.isEventCode(URLUtils.DeleteAddressBooks)){
			if(event.isSuccess()){
				mDetail.is_mycontact = false;
				InfoItem infoItem = InfoItemAdapter.findInfoItemById(mSectionAdapter,
						R.string.user_detail_add_adb);
				if(infoItem != null){
					infoItem.mArrowResId = R.drawable.gen_switch_off;
					invalidateViews();
				}
				mToastManager.show(R.string.toast_delete_adb_success);
			}
		}else if(event.isEventCode(URLUtils.AddAddressBooks)){
			if(event.isSuccess()){
				mDetail.is_mycontact = true;
				InfoItem infoItem = InfoItemAdapter.findInfoItemById(mSectionAdapter,
						R.string.user_detail_add_adb);
				if(infoItem != null){
					infoItem.mArrowResId = R.drawable.gen_switch_on;
					invalidateViews();
				}
				mToastManager.show(R.string.toast_add_adb_success);
			}
		}
	}
	
	protected void updateUI(UserDetail detail){
		if(detail != null){
			mDetail = detail;
			
			// Uses a bundled avatar for this id when one exists, otherwise the generic user
			// avatar; setThumbBitmap receives it together with the remote avatar value.
			Integer localIcon = LocalAvatar.getAvatarResId(mDetail.getId());
			if(localIcon == null){
				localIcon = new Integer(R.drawable.avatar_user);
			}
			
			WQApplication.setThumbBitmap(mImageViewAvatar, mDetail.avatar,localIcon);
			
			mTextViewName.setText(mDetail.getName());
			// Any gender value other than the MALE string, null included, shows the woman icon.
			mTextViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					Sex.MALE.getStringValue().equals(mDetail.gender) ? 
			    		R.drawable.gen_icon_man : R.drawable.gen_icon_woman, 0);
			mTextViewCompany.setText(mDetail.getInfo());
			
			InfoItem infoItem = InfoItemAdapter.findInfoItemById(mSectionAdapter,
					R.string.user_detail_add_adb);
			if(infoItem != null){
				infoItem.mArrowResId = mDetail.is_mycontact ? 
						R.drawable.gen_switch_on : R.drawable.gen_switch_off;
			}
			
			infoItem = InfoItemAdapter.findInfoItemById(mSectionAdapter, R.string.mobile);
			// A number counts only when it is non-empty and not "0". For example, a phone of "0"
			// clears the mobile row and hides its arrow. These rows are used without a null check
			// because onCreateAdapter always adds them.
			if(TextUtils.isEmpty(mDetail.phone) == false && "0".equals(mDetail.phone) == false){
				infoItem.mInfo = mDetail.phone;
				infoItem.mArrowResId = R.drawable.tab_btn_more;
				infoItem.mShowArrow = true;
			}else{
				infoItem.mInfo = "";
				infoItem.mArrowResId = 0;
				infoItem.mShowArrow = false;
			}
			
			infoItem = InfoItemAdapter.findInfoItemById(mSectionAdapter, R.string.phone);
			if(TextUtils.isEmpty(mDetail.telephone) == false && "0".equals(mDetail.telephone) == false){
				infoItem.mInfo = mDetail.telephone;
				infoItem.mArrowResId = R.drawable.tab_btn_call;
				infoItem.mShowArrow = true;
			}else{
				infoItem.mInfo = "";
				infoItem.mArrowResId = 0;
				infoItem.mShowArrow = false;
			}
			
			// The row fields were changed in place, so the list is redrawn to show them.
			invalidateViews();
		}
	}
}
