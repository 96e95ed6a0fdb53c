package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.valueloader.AdapterViewValueLoader;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.db.XDB;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.BaseUserSetupActivity.SetupInfo;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ReadInfo;
import com.garbenor.waiqing.utils.OffsetImageSpan;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseUserLookActivity extends BaseUserMultiLevelActivity{

	public static class BaseUserLook extends BaseUser{
		private static final long serialVersionUID = 1L;

		public boolean isdept;
		public int num;
		public long max_id;
		public String dept_id;
		@JsonAnnotation(listItem = String.class)
		public List<String> parents = new ArrayList<String>();
		
		public BaseUserLook(String Id) {
			super(Id);
		}
		
		@Override
		public boolean isDept() {
			return isdept;
		}

		@Override
		public int getNum() {
			return num;
		}

		@Override
		public String getInfo() {
			return duty_name;
		}
	}
	
	public static class UserReadInfo extends ReadInfo{

		private static final long serialVersionUID = 1L;
		
		public UserReadInfo(String id,long max_id){
			super(id,max_id);
		}
	}
	
	public static class DepartReadInfo extends UserReadInfo{

		private static final long serialVersionUID = 1L;
		
		public DepartReadInfo(String id,long max_id){
			super(id,max_id);
		}
	}

	public static class SetupAdapter extends HideableAdapter{
		
		View mConvertView;
		
		public SetupAdapter(BaseUserLookActivity activity,int resId){
			TextView tv = new TextView(activity);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setGravity(Gravity.CENTER);

			SpannableStringBuilder sb = new SpannableStringBuilder("#");
			OffsetImageSpan ois = new OffsetImageSpan(activity, R.drawable.report_icon_setting,DynamicDrawableSpan.ALIGN_BASELINE);
			ois.setYOffset(SystemUtils.dipToPixel(activity, 2));
			sb.setSpan(ois, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			sb.append(" ");
			sb.append(activity.getString(resId));
			
			tv.setText(sb);	
			tv.setMinimumHeight(SystemUtils.dipToPixel(activity, 50));
			tv.setOnClickListener(activity);
			mConvertView = tv;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	public interface onHandleSetupInfoPlugin extends ActivityBasePlugin{
		void onHandleSetupInfo(BaseUserSetupActivity.SetupInfo setupInfo);
	}
	
	protected SetupAdapter mSetUpAdapter;
	protected View mViewSetupTip;
	private int RequestCode_SetUp = 2500;
	protected HideableAdapter mCountAdapter;
	
	protected AdapterViewValueLoader<BaseViewHolder, BaseUserLook, UserReadInfo> mMaxIdLoader;

	public abstract Class<? extends Activity> getSetupActivity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onHideTabButtonView();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = false;
	}
	
	@Override
	public boolean isRootLevel(String level) {
		return super.isRootLevel(level) || "0".equals(level);
	}
	
	/**
	 * 隐藏底部tab
	 */
	public void onHideTabButtonView(){
		WUtils.hideView(this, R.id.hlv);
	}
	
	@Override
	protected BaseAdapter onCreateListAdapter(String level, BaseAdapter adapter) {
		if(isRootLevel(level)){
			mCountAdapter = onCreateCountAdapter();
			if(mCountAdapter != null){
				SectionAdapter sectionAdapter = new SectionAdapter();
				sectionAdapter.addSection(mCountAdapter);
				sectionAdapter.addSection(adapter);
				mSetUpAdapter = onCreateSetupAdapter();
				sectionAdapter.addSection(mSetUpAdapter);
				
				return sectionAdapter;
			}else{
				return super.onCreateListAdapter(level, adapter);
			}
		}else{
			return super.onCreateListAdapter(level, adapter);
		}
	}
	
	protected void onInitSetupTipView(View viewTip){
		
	}
	
	protected HideableAdapter onCreateCountAdapter(){
		return null;
	}
	
	protected SetupAdapter onCreateSetupAdapter(){
		return null;
	}
	
	public abstract static class BaseViewHolder{
		protected BaseViewHolder(){
		}
		
		public abstract void setHasNew(BaseUserLook user,UserReadInfo readInfo);
		public abstract void setHasNewEmpty();
	}
	
	@Override
	protected void onInitBaseUserAdapter(String level, BaseUserAdapter adapter) {
		super.onInitBaseUserAdapter(level, adapter);
		if(mMaxIdLoader == null){
			mMaxIdLoader = new AdapterViewValueLoader<BaseViewHolder, BaseUserLook, UserReadInfo>(){

				@Override
				protected UserReadInfo doInBackground(BaseUserLook key) {
					String id = getReadInfoDataBaseId(key);
					if(key.isDept()){
						DepartReadInfo rr = XDB.getInstance().readById(getDepartReadInfoDataBaseTableName(), id, true);
						if(rr == null){
							rr = new DepartReadInfo(key.getId(),0);
						}
						return rr;
					}else{
						UserReadInfo rr = XDB.getInstance().readById(getUserReadInfoDataBaseTableName(), id, true);
						if(rr == null){
							rr = new UserReadInfo(key.getId(),0);
						}
						return rr;
					}
				}

				@Override
				public void onUpdateView(BaseViewHolder holder, BaseUserLook key,
						UserReadInfo value) {
					if(ReadInfo.hasRead(key.max_id, value.getReadedId())){
						onUpdateEmpty(holder, key);
					}else{
						holder.setHasNew(key, value);
					}
				}

				@Override
				public void onUpdateEmpty(BaseViewHolder holder, BaseUserLook key) {
					super.onUpdateEmpty(holder, key);
					holder.setHasNewEmpty();
				}
			};
		}
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser user) {
		if(user.isDept()){
			super.onItemClicked(adapter, user);
		}else{
			
			List<BaseUser> all = adapter.getAllItem();
			List<BaseUser> list = new ArrayList<BaseUser>();
			for(BaseUser u : all){
				if(!u.isDept()){
					list.add(u);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("users", (ArrayList<? extends Serializable>)list);
			bundle.putInt("page", list.indexOf(user));
			
			Class<?> clazz = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getDetailTabActivityClass();
			if(clazz != null){
				SystemUtils.launchActivity(this, clazz, bundle);
			}
		}
	}
	
	public BaseUser findUser(String id){
		for(LevelInfo li : mLevelInfos){
			BaseUser user = li.mAdapter.findUser(id);
			if(user != null){
				return user;
			}
		}
		
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnSetup){
			SystemUtils.launchActivityForResult(this, getSetupActivity(), RequestCode_SetUp);
		}else if(mSetUpAdapter != null && mSetUpAdapter.mConvertView == v){
			SystemUtils.launchActivityForResult(this, getSetupActivity(), RequestCode_SetUp);
		}else{
			super.onClick(v);
		}
	}

	@Override
	public boolean isMultiChoose() {
		return false;
	}
	
	@Override
	public boolean isDepartSelectable() {
		return true;
	}
	
	@Override
	protected void onDepartSelected(BaseUser user) {
		super.onDepartSelected(user);
		if(user instanceof BaseUserLook){
			BaseUserLook bul = (BaseUserLook)user;
			UserReadInfo info = updateDepartMaxId(user, bul.max_id,false);
			mMaxIdLoader.addCache(bul, info);
			invalidateListViews();
		}
	}
	
	public UserReadInfo updateDepartMaxId(BaseUser user,long max_id){
		return updateDepartMaxId(user, max_id, true);
	}
	
	public UserReadInfo updateDepartMaxId(BaseUser user,long max_id,boolean needUpdateDB){
		String id = getReadInfoDataBaseId(user);
		if(needUpdateDB){
			DepartReadInfo userReadInfo = XDB.getInstance().readById(getDepartReadInfoDataBaseTableName(), id, true);
			if(userReadInfo == null){
				userReadInfo = new DepartReadInfo(id,max_id);
			}
			if(userReadInfo.getReadedId() < max_id){
				userReadInfo.mReadedId = max_id;
			}
			return updateReadInfo(user, userReadInfo,getDepartReadInfoDataBaseTableName());
		}else{
			return updateReadInfo(user, new DepartReadInfo(id, max_id),getDepartReadInfoDataBaseTableName());
		}
	}
	
	public UserReadInfo updateReadInfo(BaseUser user,UserReadInfo readInfo,String dbName){
		XDB.getInstance().updateOrInsert(dbName, readInfo, true);
		return readInfo;
	}
	
	public String getReadInfoDataBaseId(BaseUser user){
		return user.getId();
	}
	
	public String getUserReadInfoDataBaseTableName(){
		FunctionConfiguration config = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this));
		if(config.isSaveDbByFunId()){
			return this.getClass().getSimpleName()+"_"+config.getFunId();
		}
		return this.getClass().getSimpleName();
	}
	
	public String getDepartReadInfoDataBaseTableName(){
		return "departreadinfo"+getUserReadInfoDataBaseTableName();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(getExcuteEventCode()) && event.isSuccess()){
			String level = (String)event.getParamAtIndex(0);
			if(isRootLevel(level)){
				WQApplication.clearFunctionSubUnread(WUtils.getFunId(this));
				
				SetupInfo setupInfo = event.findReturnParam(SetupInfo.class);
				onHandleSetUpInfo(setupInfo);
			}
		}
	}
	
	protected void onHandleSetUpInfo(SetupInfo setupInfo){
		if(setupInfo != null){
			if(setupInfo.getSetupUsers().size() <= 0){
				if(mViewSetupTip == null){
					mViewSetupTip = SystemUtils.inflate(this,R.layout.activity_setup_user_tip);
					mViewSetupTip.findViewById(R.id.btnSetup).setOnClickListener(this);
					mViewSetupTip.setClickable(true);
					onInitSetupTipView(mViewSetupTip);
					addContentView(mViewSetupTip, 
							new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
				}else{
					mViewSetupTip.setVisibility(View.VISIBLE);
				}
			}
			for(onHandleSetupInfoPlugin plugin : getPlugins(onHandleSetupInfoPlugin.class)){
				plugin.onHandleSetupInfo(setupInfo);
			}
		}
	}
	
	public void handleListEvent(Event event){
		if(event.isSuccess()){
			HashMap<String, String> http = event.findParam(HashMap.class);
			String userid = http.get("uid");
			if(!TextUtils.isEmpty(userid)){
				BaseUserLook blu = (BaseUserLook)findUser(userid);
				if(blu != null){
					UserReadInfo info = new UserReadInfo(getReadInfoDataBaseId(blu), blu.max_id);
					updateReadInfo(blu, info,getUserReadInfoDataBaseTableName());
					mMaxIdLoader.addCache(blu, info);
					
					BaseUserLook parent = (BaseUserLook)blu.mParent;
					while(parent != null){
						info = updateDepartMaxId(parent, parent.max_id);
						mMaxIdLoader.addCache(parent, info);
						parent = (BaseUserLook)parent.mParent;
					}
					invalidateListViews();
				}
			}
		}
	}
	
	@Override
	protected void onLevelCountChanged() {
		super.onLevelCountChanged();
		if(mCountAdapter != null){
			if(mLevelInfos.size() == 1){
				mSetUpAdapter.setIsShow(true);
				mCountAdapter.setIsShow(true);
			}else{
				mSetUpAdapter.setIsShow(false);
				mCountAdapter.setIsShow(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RequestCode_SetUp && resultCode == RESULT_OK){
			if(mViewSetupTip != null){
				mViewSetupTip.setVisibility(View.GONE);
			}
			pushExcuteCodeEvent(null);
		}
	}
}
