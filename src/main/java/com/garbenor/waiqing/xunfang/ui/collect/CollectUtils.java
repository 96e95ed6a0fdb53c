/*
 * Status-tag styling for collect items, plus a check for whether a JingQing draft was saved as a
 * collect.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.xunfang.ui.jingqing.JingQing;
import com.garbenor.waiqing_xunfang.R;

public class CollectUtils {
	
	public static void setStatus(TextView tv,int status){
		tv.setVisibility(View.VISIBLE);
		// Statuses 1, 2 and 7 share one blue tag. Any status not listed, such as 0 or 6, falls
		// through to the last branch.
		if (status==1||status==2||status==7) {
			tv.setBackgroundResource(R.drawable.gen_tag_blue);
			tv.setText(R.string.xf_collect_status_1);
			tv.setTextColor(0xff45a0e6);
		}else if (status==5) {
			tv.setBackgroundResource(R.drawable.shape_btn_frame_red);
			tv.setText(R.string.xf_collect_status_5);
			tv.setTextColor(0xffe36043);
		}else if (status==3) {
			tv.setBackgroundResource(R.drawable.gen_tag_grey);
			tv.setText(R.string.xf_collect_status_3);
			tv.setTextColor(0xffaaaaaa);
		}else if (status==4) {
			tv.setBackgroundResource(R.drawable.gen_tag_org);
			tv.setText(R.string.xf_collect_status_4);
			tv.setTextColor(0xfffe861b);
		}else {
			// INVISIBLE hides the tag but keeps its space in the layout.
			tv.setVisibility(View.INVISIBLE);
		}
	}
	
	public static boolean isCollectDraft(JingQing mJingQing) {
		// Only drafts whose jq_type is "1", as written by CollectFillActivity, count. A missing
		// value gives false, since "1".equals(null) is false.
		if(mJingQing.isDraft()) {
			return "1".equals(mJingQing.mPropertys.getStringValue("jq_type"));
		}
		return false;
	}
}
