/*
 * Builds the workspace header for a pull-down parallax screen: avatar, user name, a role label and
 * an info line whose content depends on the login role. onCreateView inflates the layout, makes a
 * tap on the container open the mine screen, and fills every view once from stored preferences.
 * getChangeHeightView returns that same view, so it is null before onCreateView runs.
 */
package com.garbenor.socialgov.workspace;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.pulltorefresh.ParallaxPullDownActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

public class WorkSpaceParallaxUIProvider implements ParallaxPullDownActivityPlugin.ParallaxUIProvider{

	private View mChangeHeightView;
	private PullToRefreshActivity mActivity;
	private ImageView bg, iv_avatar;
	private TextView name, info, tv_flag;

	public WorkSpaceParallaxUIProvider(PullToRefreshActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}


	@Override
	public View onCreateView() {
		mChangeHeightView = View.inflate(mActivity, R.layout.xunfang_workspace_head_view, null);
		mChangeHeightView.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtils.launchActivity(mActivity, ChuxiongMineActivity.class);
			}
		});
		bg = (ImageView) mChangeHeightView.findViewById(R.id.bg);
		iv_avatar = (ImageView) mChangeHeightView.findViewById(R.id.iv_avatar);
		name = (TextView) mChangeHeightView.findViewById(R.id.name);
		tv_flag = (TextView) mChangeHeightView.findViewById(R.id.tv_flag);
		info = (TextView) mChangeHeightView.findViewById(R.id.info);
		VCardProvider.getInstance().setAvatar(iv_avatar, IMKernel.getLocalUser(), true);
		// Shows the placeholder text when no user_name is stored.
		name.setText(UserSharedPreferenceDefine.getStringValue("user_name", "未设置"));
		tv_flag.setText(UserSharedPreferenceDefine.getStringValue("role_name", ""));
		// The role name is set and then hidden straight away, so this method never shows it.
		tv_flag.setVisibility(View.GONE);
		// Masses users see their two score totals, and any other role sees the department name,
		// which is empty if none is stored.
		if(SocialManager.getInstance().getLoginRole() == SocialManager.UserRole.masses){
			String ccode = UserSharedPreferenceDefine.getStringValue("integral", "0");
			String cecode = UserSharedPreferenceDefine.getStringValue("use_integral", "0");
			String currentScoreLabel = WUtils.getString(R.string.duijiang_current_score);
			String exchangeScoreLabel = WUtils.getString(R.string.duijiang_exchange_score);
			// The labels and values are joined with six spaces between the two parts. With
			// integral 120 and use_integral 30 the line reads current label + "120", six spaces,
			// then exchange label + "30"; unset values show "0".
			info.setText(currentScoreLabel + ccode + "      " + exchangeScoreLabel + cecode);
			// Only the score line gets an explicit 14sp size, and the department line keeps the
			// size from the layout.
			info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}else{
			info.setText(UserSharedPreferenceDefine.getStringValue("dept_name", ""));
		}
		return mChangeHeightView;
	}

	@Override
	public View getChangeHeightView() {
		return mChangeHeightView;
	}

}
