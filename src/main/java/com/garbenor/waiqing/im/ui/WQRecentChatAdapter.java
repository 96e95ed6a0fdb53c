/*
 * Recent-chat list adapter that lets one row expand a remark panel while a mask dims the rows.
 * setOpenItem records the row, arms a one-shot animation flag and triggers a full rebind. In that
 * pass the open row grows its remark view to its measured height, other rows shrink theirs to
 * zero, and every mask fades toward 0.5 or 0. The flag, the captured alpha and its start time are
 * shared by all rows bound in that pass, so later rows continue one fade instead of restarting it.
 */
package com.garbenor.waiqing.im.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatAdapter;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.im.RemarkInfo;
import com.garbenor.waiqing.im.WQSimpleVCardAvatarLoader;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WQRecentChatAdapter extends RecentChatAdapter{

	/**
	 * Row whose remark panel is expanded; null means none is open, and then the mask is cleared.
	 */
	private RecentChat mOpenItem;
	
	/**
	 * True from setOpenItem until the first height animation ends or is cancelled; while true,
	 * binds animate instead of snapping to final sizes.
	 */
	private boolean mIsAnimate;
	
	/**
	 * -1 marks that the fade-out start alpha has not been captured yet for the current pass;
	 * setOpenItem resets it.
	 */
	private float mCurrentAlpha;
	private long mAlphaAnimStartTime;
	
	public WQRecentChatAdapter(Context context) {
		super(context);
		// Registers the vCard avatar loader under key 1 with the inherited avatar manager.
		mAvatarManager.addAvatarLoader(1, 
				new WQSimpleVCardAvatarLoader());
	}

	public void setOpenItem(RecentChat openItem){
		mOpenItem = openItem;
		mIsAnimate = true;
		mCurrentAlpha = -1;
		// Rebinding every visible row is what starts the expand, collapse and mask animations.
		notifyDataSetChanged();
	}
	
	public RecentChat getOpenItem(){
		return mOpenItem;
	}
	
	@Override
	protected RcViewHolder onCreateViewHolder() {
		return new WViewHolder();
	}

	@Override
	protected void onSetViewHolder(RcViewHolder holder, View view) {
		super.onSetViewHolder(holder, view);
		WViewHolder wholder = (WViewHolder) holder;
		FinalActivity.initInjectedView(wholder, view);
		
		// The adapter itself is the click listener for these three views and for the mask, so the
		// inherited adapter must implement View.OnClickListener.
		wholder.mBtnClose.setOnClickListener(this);
		wholder.mBtnRemark.setOnClickListener(this);
		wholder.mViewRemarkClick.setOnClickListener(this);
	}

	@Override
	protected void onUpdateView(RcViewHolder holder, RecentChat recent,
			int position) {
		super.onUpdateView(holder, recent, position);
		final WViewHolder wholder = (WViewHolder) holder;
		// Tags are refreshed on every bind because a recycled holder may now show a different
		// item.
		wholder.mBtnClose.setTag(recent);
		wholder.mViewRemarkClick.setTag(recent);
		wholder.mBtnRemark.setTag(recent);
		wholder.mViewMask.setTag(recent);
		
		if(isSelected(recent)){
			wholder.mViewBg.setBackgroundResource(R.drawable.gen_list_withe_p);
		}else{
			wholder.mViewBg.setBackgroundResource(R.drawable.selector_list_item_bg);
		}
		
		if(RecentChatManager.getInstance().isTopId(recent.getId())){
			wholder.mViewTop.setVisibility(View.VISIBLE);
		}else{
			wholder.mViewTop.setVisibility(View.GONE);
		}
		
		// The extra object must be a RemarkInfo or null, or this cast throws. The flag and tap
		// area show only when the remark text is non-empty.
		RemarkInfo remarkInfo = (RemarkInfo) recent.getExtraObj();
		if(remarkInfo != null && TextUtils.isEmpty(remarkInfo.mInfo) == false){
			wholder.mViewRemarkClick.setVisibility(View.VISIBLE);
			wholder.mViewRemarkFlag.setVisibility(View.VISIBLE);
		}else{
			wholder.mViewRemarkClick.setVisibility(View.GONE);
			wholder.mViewRemarkFlag.setVisibility(View.GONE);
		}
		
		if(recent.equals(mOpenItem)){
			if(remarkInfo != null){
				wholder.mTextViewRemark.setText(remarkInfo.mInfo);
				wholder.mTextViewRemarkTime.setText(WUtils.getString(R.string.remark_time) +
						" " + DateFormatUtils.formatBarsYMdHm(remarkInfo.mRemarkTime));
			}
			if(mIsAnimate){
				View viewRemark = wholder.mViewRemark;
				// The animation starts from the panel's current layout height.
				int startHeight = ((ViewGroup.MarginLayoutParams)viewRemark.getLayoutParams()).height;
				// The panel is measured at an exact width of screen width minus 24dp, with
				// unbounded height, to get its natural height. On a 1080px screen at density 3
				// that width is 1080 - 72 = 1008px.
				int widthSpec = XApplication.getScreenWidth() - 
						SystemUtils.dipToPixel(XApplication.getApplication(), 24);
				viewRemark.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY), 
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int endHeight = viewRemark.getMeasuredHeight();
				// Each frame writes the animated value as the layout height, over 200ms.
				ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
				animator.setDuration(200);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int height = (Integer)animation.getAnimatedValue();
						WUtils.setViewLayoutParamsHeight(viewRemark, height);
					}
				});
				animator.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Clearing the flag makes later binds, such as those during scrolling,
						// snap instead of replaying the animation.
						mIsAnimate = false;
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						mIsAnimate = false;
					}
				});
				animator.start();
			}else{
				// Without animation the open panel simply wraps its content.
				WUtils.setViewLayoutParamsHeight(wholder.mViewRemark, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}else{
			View viewRemark = wholder.mViewRemark;
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewRemark.getLayoutParams();
			// Panels already at height 0 are left alone; only open or opening panels collapse.
			boolean changeBg = lp.height != 0;
			if(changeBg){
				if(mIsAnimate){
					ValueAnimator animator = ValueAnimator.ofInt(lp.height, 0);
					animator.setDuration(200);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							int height = (Integer)animation.getAnimatedValue();
							WUtils.setViewLayoutParamsHeight(viewRemark, height);
						}
					});
					animator.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							mIsAnimate = false;
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
							mIsAnimate = false;
						}
					});
					animator.start();
				}else{
					// Without animation the height is set to 0 directly, and the params are
					// reapplied so the layout updates.
					lp.height = 0;
					wholder.mViewRemark.setLayoutParams(lp);
					
				}
			}
		}
		
		if(mOpenItem == null){
			if(mIsAnimate){
				// The first row bound after setOpenItem(null) captures its mask alpha and the
				// time, and the rest of the pass reuses both.
				if(mCurrentAlpha == -1){
					mCurrentAlpha = ViewHelper.getAlpha(wholder.mViewMask);
					mAlphaAnimStartTime = SystemClock.elapsedRealtime();
				}
				// Rows bound within 200ms of that start fade from the captured alpha to 0; later
				// rows jump to 0. With capture at t=0 and alpha 0.5, a row bound at t=150 fades
				// from 0.5 to 0 over 200ms, and a row bound at t=250 is set to 0 at once.
				if(SystemClock.elapsedRealtime() - mAlphaAnimStartTime >= 200){
					ViewHelper.setAlpha(wholder.mViewMask, 0);
				}else{
					ObjectAnimator.ofFloat(wholder.mViewMask, "alpha", mCurrentAlpha,0).setDuration(200).start();
				}
			}else{
				ViewHelper.setAlpha(wholder.mViewMask, 0);
			}
			wholder.mViewMask.setOnClickListener(null);
			// setOnClickListener(null) still marks a view clickable, so clickable is turned off
			// explicitly to stop the mask consuming taps.
			wholder.mViewMask.setClickable(false);
		}else{
			if(mIsAnimate){
				// With a row open, each mask fades from its current alpha to 0.5 and sends its
				// clicks to the adapter.
				ObjectAnimator.ofFloat(wholder.mViewMask, "alpha", 
						ViewHelper.getAlpha(wholder.mViewMask), 0.5f).setDuration(200).start();
			}else{
				ViewHelper.setAlpha(wholder.mViewMask, 0.5f);
			}
			wholder.mViewMask.setOnClickListener(this);
		}
	}

	private static class WViewHolder extends RcViewHolder{
		/**
		 * Fields are injected from the row view by id name in onSetViewHolder.
		 */
		@ViewInject(idString="viewBg")
		View mViewBg;
		@ViewInject(idString="btnClose")
		View mBtnClose;
		@ViewInject(idString="viewRemark")
		View mViewRemark;
		@ViewInject(idString="tvRemark")
		TextView mTextViewRemark;
		@ViewInject(idString="tvRemarkTime")
		TextView mTextViewRemarkTime;
		@ViewInject(idString="btnRemark")
		View mBtnRemark;
		@ViewInject(idString="viewRemarkClick")
		View mViewRemarkClick;
		@ViewInject(idString="ivRemark")
		View mViewRemarkFlag;
		@ViewInject(idString="viewMask")
		View mViewMask;
		
		@ViewInject(idString="ivTop")
		View mViewTop;
	}
}
