/*
 * Adapter for the user and department list of BaseUserMultiLevelActivity. It draws each row's
 * check icon, selection highlight and click target from the activity's current mode and choices.
 * Rows are tagged with their user, so the activity, set as click listener in multi-choose mode,
 * can tell which row was tapped.
 */
package com.garbenor.waiqing.activity;

import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;

public class MultiChooseUserAdapter extends BaseUserAdapter{

	private BaseUserMultiLevelActivity mActivity;
	
	public MultiChooseUserAdapter(BaseUserMultiLevelActivity activity){
		mActivity = activity;
	}
	
	@Override
	protected void onSetViewHolder(ViewHolder vh, View v) {
		super.onSetViewHolder(vh, v);
		if(mActivity.isMultiChoose()){
			vh.mViewForClick.setOnClickListener(mActivity);
		}
	}
	
	@Override
	protected void onUpdateView(View v, ViewHolder vh, BaseUser user) {
		super.onUpdateView(v, vh, user);
		
		vh.mViewForClick.setTag(user);
		vh.mViewForClick.setVisibility(View.VISIBLE);
		// The check column is drawn only when arrows are off. A department shows a check when it
		// is selectable and users are listed, or a gray arrow when it is not selectable. When
		// users are hidden, the icon is cleared, and selectable departments also lose their click
		// target.
		if(mShowArrow == false){
			if(user.isDept()){
				if(mShowUser){
					if(mActivity.isDepartSelectable()){
						setImageCheckByChoose(vh.mImageViewCheck, user);
					}else{
						vh.mImageViewCheck.setImageResource(R.drawable.gen_arrow_gray);
					}
				}else{
					if(mActivity.isDepartSelectable()){
						vh.mViewForClick.setVisibility(View.GONE);
					}
					vh.mImageViewCheck.setImageDrawable(null);
				}
			}else{
				setImageCheckByChoose(vh.mImageViewCheck, user);
			}
		}
		
		if(isSelected(user)){
			SystemUtils.setTextColorResId(vh.mTextViewName, R.color.white);
			v.setBackgroundResource(R.drawable.gen_organization_s);
		}else{
			SystemUtils.setTextColorResId(vh.mTextViewName, R.color.normal_black);
			v.setBackgroundResource(R.drawable.selector_list_item_bg);
		}
		
		if (isShowAvatar() && mActivity.isNoItem(user)) {
		    vh.mImageViewAvatar.setVisibility(View.GONE);
        }
		
	}
	
	/**
	 * In both modes, disabled items show the disabled check and chosen items the selected check.
	 * An unchosen item shows an empty box in multi-choose mode but no icon in single-choose.
	 */
	public void setImageCheckByChoose(ImageView iv,BaseUser user){
		if(mActivity.isMultiChoose()){
			if(isDisable(user)){
				iv.setImageResource(R.drawable.gen_icon_check_d);
			}else{
				if(mActivity.isChooseItem(user)){
					iv.setImageResource(R.drawable.gen_icon_check_s);
				}else{
					iv.setImageResource(R.drawable.gen_icon_check);
				}
			}
		}else{
			if(isDisable(user)){
				iv.setImageResource(R.drawable.gen_icon_check_d);
			}else{
				if(mActivity.isChooseItem(user)){
					iv.setImageResource(R.drawable.gen_icon_check_s);
				}else{
					iv.setImageDrawable(null);
				}
			}
		}
	}
	
}
