package com.garbenor.waiqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter.TabButtonInfo;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class BaseUserSwitchViewPagerActivity extends XViewPagerActivityGroup implements OnChildViewClickListener{
	
	private View mViewScrollTip;
	
	protected TabButtonAdapter mTabButtonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTabButtonAdapter = WUtils.initBottomTabUI(this);
		mTabButtonAdapter.setOnChildViewClickListener(this);
		initTab();
		if(isGetAuth()){
			requestGetAuth();
		}else{
			initViewPager();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_viewpager_with_tab_btn;
	}
	
	@Override
	protected void onGetAuthSuccess(int nAuthLevel) {
		super.onGetAuthSuccess(nAuthLevel);
	}
	
	protected void initTab(){
		Class<?> c = getSubActivityClass(WUtils.getFunId(this));
		if(isSinglePage()){
			Intent intent = new Intent(this,c);
			addTab(FunUtils.getFunName(this), intent);
		}else{
			@SuppressWarnings("unchecked")
			List<NameObject> users = (List<NameObject>)getIntent().getSerializableExtra("users");
			if(users != null && users.size() > 0){
				if(users.size() > 1 && TipItem.read(getTipItemId()) == null){
					mViewScrollTip = SystemUtils.inflate(this, R.layout.common_switch_user_tip);
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					flp.gravity = Gravity.CENTER_HORIZONTAL;
					flp.topMargin = getResources().getDimensionPixelSize(R.dimen.title_height);
					addContentView(mViewScrollTip, flp);
				}
				for(NameObject info : users){
					Intent intent = new Intent(this,c);
					intent.putExtra("id", info.getId());
					intent.putExtra("name", info.getName());
					intent.putExtra("uid", info.getId());
					intent.putExtra("uname", info.getName());
					addTab(FunUtils.getFunName(this), intent);
				}
			}
		}
	}
	
	public String getTipItemId(){
		return "userswitchtip-"+WUtils.getFunId(this);
	}
	
	public String getUserName(Intent intent){
		return intent.getStringExtra("name");
	}
	
	public Class<?> getSubActivityClass(String funId){
		return FunctionManager.getFunctionConfiguration(funId).getListActivityClass();
	}
	
	protected boolean isSinglePage(){
		return !getIntent().hasExtra("users");
	}
	
	@Override
	protected void onViewPagerInited() {
		super.onViewPagerInited();
		setCanScroll(true);
	}
	
	public boolean isGetAuth(){
		return false;
	}

	@Override
	protected String getActivityId(int position) {
		return String.valueOf(position);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN 
				&& mViewScrollTip != null 
				&& mViewScrollTip.getVisibility() == View.VISIBLE){
			mViewScrollTip.setVisibility(View.GONE);
			TipItem.save(getTipItemId());
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item, int index,
			View viewChild) {
		if(item != null && item instanceof TabButtonAdapter.TabButtonInfo){
			onTabButtonClicked((TabButtonInfo)item);
		}
	}
	
	protected void onTabButtonClicked(TabButtonInfo info){
		
	}
}
