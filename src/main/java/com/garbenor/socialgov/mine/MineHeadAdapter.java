/*
 * Profile header for a list, built from one inflated view that shows the local user's avatar,
 * name, branch and community. update() fills the view from the shared LoginResult held by
 * SocialManager. updateName and updateInfo write a new value into both the view and LoginResult,
 * so a later update() shows the same text. getView always returns the single view.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.socialgov.LoginResult;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class MineHeadAdapter extends HideableAdapter{

	View mContentView;
	ImageView mViewBg;
	
	public MineHeadAdapter(Context context) {
		super();
		mContentView = SystemUtils.inflate(context, R.layout.mine_head_adapter);
		mViewBg = (ImageView) mContentView.findViewById(R.id.bg);
	}
	
	/**
	 * Returns this for chaining, e.g. new MineHeadAdapter(ctx).setBackgroundResId(id).init().
	 */
	public MineHeadAdapter setBackgroundResId(int resId) {
		if (mViewBg != null) {
			mViewBg.setBackgroundResource(resId);
		}
		return this;
	}
	
	/**
	 * The constructor only inflates, so the avatar and text are first set here.
	 */
	public MineHeadAdapter init(){
		update();
		return this;
	}
	
	/**
	 * When no login result is held, only the view changes.
	 */
	public void updateInfo(String info){
		SimpleViewHolder viewHolder = SimpleViewHolder.get(mContentView);
		// The changed residence is the community (grid) line that update() shows from grid_name.
		TextView tv = (TextView) viewHolder.findView(R.id.tvCommunity);
		WUtils.setTextEmptyGone(tv, info, tv);
		LoginResult loginResult = SocialManager.getLoginResult();
		if (loginResult != null) {
			loginResult.grid_name = info;
		}
		notifyDataSetChanged();
	}
	
	public void updateName(String name){
		SimpleViewHolder viewHolder = SimpleViewHolder.get(mContentView);
		TextView tv = (TextView) viewHolder.findView(R.id.tvName);
		WUtils.setTextEmptyGone(tv,name,tv);
		LoginResult loginResult = SocialManager.getLoginResult();
		if (loginResult != null) {
			loginResult.user_name = name;
		}
		notifyDataSetChanged();
	}
	
	public void update(){
		SimpleViewHolder viewHolder = SimpleViewHolder.get(mContentView);
		ImageView iv = (ImageView) viewHolder.findView(R.id.ivAvatar);
		VCardProvider.getInstance().setAvatar(iv, IMKernel.getLocalUser(), true);
		
		LoginResult loginResult = SocialManager.getLoginResult();
		if (loginResult != null) {
			// An empty or null user_name shows a fixed placeholder instead.
			if (TextUtils.isEmpty(loginResult.user_name)) {
				viewHolder.setText(R.id.tvName, "未设置");
			} else {
				viewHolder.setText(R.id.tvName, loginResult.user_name);
			}
			TextView tv = (TextView) viewHolder.findView(R.id.tvInfo);
			// For masses users the branch line goes through setTextEmptyGone. Other roles always
			// see the line, even when branch_name is empty.
			if (SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
				WUtils.setTextEmptyGone(tv, loginResult.branch_name, tv);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(loginResult.branch_name);
			}
			TextView tvCommunity = (TextView) viewHolder.findView(R.id.tvCommunity);
			tvCommunity.setVisibility(View.VISIBLE);
			WUtils.setTextEmptyGone(tvCommunity, loginResult.grid_name, tvCommunity);
		}
	}
	
	/**
	 * Position and convertView are ignored; the same view is returned every time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}

}
