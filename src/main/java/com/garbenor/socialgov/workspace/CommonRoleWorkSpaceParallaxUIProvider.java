/*
 * Builds the header view for a pull-down parallax screen, showing the local user's name and two
 * score values read from user preferences. onCreateView inflates the layout, binds the text views
 * and fills them once, and nothing in the class refreshes them later. getChangeHeightView returns
 * that same inflated view, so it is null until onCreateView has run.
 */
package com.garbenor.socialgov.workspace;

import android.view.View;
import android.widget.TextView;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.pulltorefresh.ParallaxPullDownActivityPlugin;

public class CommonRoleWorkSpaceParallaxUIProvider implements ParallaxPullDownActivityPlugin.ParallaxUIProvider{

	private View mChangeHeightView;
	private PullToRefreshActivity mActivity;
	private TextView name, cecodev, ccodev;

	public CommonRoleWorkSpaceParallaxUIProvider(PullToRefreshActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}


	@Override
	public View onCreateView() {
		mChangeHeightView = View.inflate(mActivity, R.layout.xunfang_workspace_head_commonrole_view, null);
		// The container gets an empty click listener, which makes it clickable while a tap on it
		// does nothing.
		mChangeHeightView.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) mChangeHeightView.findViewById(R.id.name);
		cecodev = (TextView) mChangeHeightView.findViewById(R.id.cecodev);
		ccodev = (TextView) mChangeHeightView.findViewById(R.id.ccodev);
		// Passes the local user together with the stored user_name, or an empty string when none
		// is stored.
		VCardProvider.getInstance().setName(name, 
				IMKernel.getLocalUser(),
				UserSharedPreferenceDefine.getStringValue("user_name", ""), 
				true);
		// ccodev shows the integral value and cecodev the use_integral value, and each falls back
		// to "0" when nothing is stored.
		ccodev.setText(UserSharedPreferenceDefine.getStringValue("integral", "0"));
		cecodev.setText(UserSharedPreferenceDefine.getStringValue("use_integral", "0"));
		return mChangeHeightView;
	}

	@Override
	public View getChangeHeightView() {
		return mChangeHeightView;
	}

	

}
