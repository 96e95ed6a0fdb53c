/*
 * A tab container with a back button and the pending_case title. It pages through four
 * pending-case lists, each a PendingCaseListActivity subclass that differs only in its list type.
 * A TabLineIndicatorAnimator moves mImageViewIndicator, with one segment per tab.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;
import android.view.Window;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.CommonTabLineAnimatorViewProvider;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;
import com.garbenor.waiqing_xunfang.R;

public class PendingCaseActivity extends CommonTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		addTab(R.string.pending_approval, PendingApprovalCaseActivity.class);//"未审批"
        addTab(R.string.in_the_approval, InTheApprovalCaseActivity.class);//"审批中"
        addTab(R.string.to_be_identified, HaveInHandCaseActivity.class);//"办理中"
        addTab(R.string.pending_submission, PendingSubmissionCaseActivity.class);//"待提交"
        
        // Segment width is the screen width divided by the size of mIntents, so it is computed
        // after the tabs are added. For example, 1080 pixels over four entries gives 270 pixels
        // each.
        setTabIndicatorAnimator(new TabLineIndicatorAnimator(new CommonTabLineAnimatorViewProvider(this, WQApplication.getScreenWidth() / mIntents.size()))
        		.addAnimatorView(mImageViewIndicator));
        
        initViewPager();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.pending_case;
	}
	
}
