/*
 * Renders the approval timeline as one fixed view inside a list. The constructor inflates the
 * layout and injects the annotated fields by their id strings. updateUI then rebuilds one row per
 * process step, colouring each row by status, adding remarks under rows and stretching a vertical
 * line to follow the rows added so far. getView returns that same view at every position.
 */
package com.garbenor.waiqing.ui.approval;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.CopyHelper;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ApprovalStatusAdapter extends HideableAdapter{

	@ViewInject(idString="tvProcessName")
	public TextView mTextViewProcessName;
	@ViewInject(idString="viewProcess")
	public LinearLayout mViewProcess;
	@ViewInject(idString="viewProcessInfo")
	public View mViewProcessInfo;
	@ViewInject(idString="viewLine")
	public View mViewLine;
	@ViewInject(idString="viewLookProcess")
	public View mViewLookProcess;
	
	View mConvertView;
	
	ApprovalProcessDetail mDetail;
	
	/**
	 * Field injection needs the view inflated first; the injected fields are null until this runs.
	 */
	public ApprovalStatusAdapter(Context context){
		mConvertView = SystemUtils.inflate(context, R.layout.approval_adapter_detail_status);
		FinalActivity.initInjectedView(this, mConvertView);
	}
	
	public void updateUI(ApprovalProcessDetail apd){
		// A null detail is ignored and leaves the previous rows on screen, while an empty step
		// list hides the whole block.
		if(apd==null){
			return;
		}
		mDetail = apd;
		if(apd.process_list.size()<=0){
			setIsShow(false);
		}else{
			setIsShow(true);
			String ln = null;
			if(TextUtils.isEmpty(ln)){
				mViewProcessInfo.setVisibility(View.GONE);
			}else{
				mViewProcessInfo.setVisibility(View.VISIBLE);
				mTextViewProcessName.setText(null);
			}
			// Rows are rebuilt from scratch on every call, so repeated updates do not pile up
			// duplicates.
			mViewProcess.removeAllViews();
			
			Context context = mViewProcess.getContext();
			
			// set once a step was refused; later waiting steps are shown as not reached
			boolean selfApproved = false;
			int size = apd.process_list.size();
			ProcessDet last = WUtils.getLastItem(apd.process_det);
			int index = 0;
			boolean bRemark = false;
			for(ApprovalInfo ai : apd.process_list){
				boolean bFirst = index == 0;
				boolean bLast = false;
				// Only the final step can be marked as the end, and only when its user list equals
				// that of the last process_det entry.
				if(index == size - 1 && last!=null){
					if(WUtils.equals(last.user, ai.user)){
						bLast = true;
					}
				}
				View v = SystemUtils.inflate(context, R.layout.approval_adapter_info);
				TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
				TextView tvTime = (TextView) v.findViewById(R.id.tvTime);
				ImageView imageView = (ImageView) v.findViewById(R.id.ivIcon);
				
				String owner = IdAndName.getNames(ai.user);
				StringBuffer sb = new StringBuffer();
				
				if(ApprovalUtils.Status_Agree.equals(ai.status)){
					String type = context.getString(R.string.approval_agreed,owner);
					sb.append(type);
					if(bLast){
						sb.append("("+context.getString(R.string.approval_process_end)+")");
					}
					SystemUtils.setTextColorResId(tvInfo, R.color.green);
					imageView.setImageResource(R.drawable.approval_time_green);
				}else if(ApprovalUtils.Status_Wait_Approval.equals(ai.status)){
					if(selfApproved){
						String type = context.getString(R.string.approval_leader_not_approval,owner);
						sb.append(type);
						SystemUtils.setTextColorResId(tvInfo, R.color.gray);
						imageView.setImageResource(R.drawable.approval_time_gray);
					}else{
						String type = context.getString(R.string.approval_wait_leader_approval,owner);
						sb.append(type);
						SystemUtils.setTextColorResId(tvInfo, R.color.blue);
						imageView.setImageResource(R.drawable.approval_time_blue);
					}
					if(bLast){
						sb.append("("+context.getString(R.string.approval_process_end)+")");
					}
				}else if(ApprovalUtils.Status_DisAgree.equals(ai.status)){
					String type = context.getString(R.string.approval_disagreed,owner);
					sb.append(type);
					if(bLast){
						sb.append("("+context.getString(R.string.approval_process_end)+")");
					}
					SystemUtils.setTextColorResId(tvInfo, R.color.orange);
					imageView.setImageResource(R.drawable.approval_time_orange);
					selfApproved = true;
				}else{
					if(bFirst){
						imageView.setImageResource(R.drawable.approval_time_green);
						SystemUtils.setTextColorResId(tvInfo, R.color.normal_black);
						sb.append(owner + context.getString(R.string.approval_submit));
					}
				}
				tvInfo.setText(sb);
				// Waiting steps never show a time, and neither does a zero timestamp.
				if(ai.time!=0 && !ApprovalUtils.Status_Wait_Approval.equals(ai.status)){
					tvTime.setText(DateFormatUtils.formatBarsYMdHm(ai.time));
				}else{
					tvTime.setText(null);
				}
				LinearLayout.LayoutParams lp = generateLayoutParams();
				// Rows after the first are spaced 20dp apart, but only 8dp when a remark was added
				// just before them.
				if(!bFirst){
					if(bRemark){
						lp.topMargin = SystemUtils.dipToPixel(context, 8);
						bRemark = false;
					}else{
						lp.topMargin = SystemUtils.dipToPixel(context, 20);
					}
				}
				mViewProcess.addView(v, lp);
				if (!bFirst) {
					// The line is sized after each row by measuring the container at screen width
					// minus 40dp; its height is the measured height minus 10dp, and it is centred
					// under the icon, e.g. a 24px icon and a 2px line give a leftMargin of 11.
					Drawable d = mViewProcess.getResources().getDrawable(R.drawable.approval_time_green);
					mViewProcess.measure(
							View.MeasureSpec.makeMeasureSpec(XApplication.getScreenWidth()-SystemUtils.dipToPixel(context, 40), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams)mViewLine.getLayoutParams();
					lp2.height = mViewProcess.getMeasuredHeight()-SystemUtils.dipToPixel(context, 10);
					lp2.leftMargin = (d.getIntrinsicWidth()-lp2.width)/2;
					mViewLine.setLayoutParams(lp2);
					// The remark is added after measuring, so the line does not extend under the
					// last row's remark, and the first row's remark is never shown.
					if(!ApprovalUtils.Status_Wait_Approval.equals(ai.status) && !TextUtils.isEmpty(ai.remark)){
						TextView textView = new TextView(context);
						SystemUtils.setTextColorResId(textView, R.color.gray);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
						textView.setText(ai.remark);
						CopyHelper.setCopyable(textView);
						textView.setBackgroundResource(R.drawable.selector_longclick_comment);
						LinearLayout.LayoutParams lp3 = generateLayoutParams();
						lp3.topMargin = SystemUtils.dipToPixel(context, 7);
						lp3.leftMargin = SystemUtils.dipToPixel(context, 25);
						mViewProcess.addView(textView, lp3);
						bRemark = true;
					}
				}
				++index;
			}
		}
	}
	
	/**
	 * Each row and remark fills the width and wraps its height.
	 */
	public LinearLayout.LayoutParams generateLayoutParams(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mConvertView;
	}
}
