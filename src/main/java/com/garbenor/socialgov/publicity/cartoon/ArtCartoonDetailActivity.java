/*
 * Detail page for one cartoon item that plays its video and shows its title, time, read count and
 * brief. The item arrives as a serialized extra from the list screen. initUI fills the text views
 * and sets up the player. VideoListener reacts to playback, sending a single "/notice/op/read"
 * event on the first prepare, and onEventRunEnd then bumps the shown count. The isPlay and isPause
 * flags, together with orientationUtils, decide how rotation, back presses and teardown treat the
 * player.
 */
package com.garbenor.socialgov.publicity.cartoon;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.player.ijkplayer.IjkPlayerView;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.waiqing.baseui.TranslucentStatusBarUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ArtCartoonDetailActivity extends BaseActivity {
	/**
	 * Filled by FinalActivity.initInjectedView in onCreate, so these views are null until that
	 * call.
	 */
	@ViewInject(idString = "tv_title")
	TextView tvTitle;
	@ViewInject(idString = "tv_time")
	TextView tvTime;
	@ViewInject(idString = "tv_number")
	TextView tvNumber;
	@ViewInject(idString = "tv_intro")
	TextView tvIntro;
	@ViewInject(idString = "ijkplayer")
	IjkPlayerView mIjkPlayerView;

	protected boolean isPlay;
	protected boolean isPause;
	private OrientationUtils orientationUtils;
	private InfoItemListActivity.InfoItem mInfoItem;
	/**
	 * Guards the read event so it is sent at most once per instance, even if the video is prepared
	 * again.
	 */
	private boolean onePlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onePlayer = true;
		// Must come before initUI, which uses the injected views.
		FinalActivity.initInjectedView(this);
		initUI();
		mEventManager.registerEventRunner("/notice/op/read", new SimpleRunner("/notice/op/read"));
		addTextButtonInTitleRight(R.string.close);
		// Runs after setup on every creation of this screen.
		SocialUtils.VisitedUploadPoints();
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_cartoon_detail;
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Returns the screen to portrait before asking the player to leave its full-screen window.
		// If it leaves, the back press is consumed and the activity stays open.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.isEventCode("/notice/op/read")) {
				if (mInfoItem != null) {
					// Shows the count plus one locally rather than reloading the item. For
					// example, 41 becomes 42.
					tvNumber.setText(String.valueOf(mInfoItem.read_num + 1));
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIjkPlayerView.getCurrentPlayer().onVideoPause();
		// isPause keeps onConfigurationChanged from going full screen while the screen is in the
		// background.
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIjkPlayerView.getCurrentPlayer().onVideoResume();
		isPause = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player only once playback has been prepared.
		if (isPlay) {
			mIjkPlayerView.getCurrentPlayer().release();
		}
		if (orientationUtils != null) {
			orientationUtils.releaseListener();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//如果旋转了就全屏
		if (isPlay && !isPause) {
			mIjkPlayerView.onConfigurationChanged(this, newConfig, orientationUtils, hideActionBarWhenFull(), hideStatusBarWhenFull());
		}
	}

	public void initUI() {
		Serializable object = getIntent().getSerializableExtra("extra_save_params");
		// A missing or foreign extra leaves mInfoItem null, so no text is filled and no player is
		// set up.
		if (object instanceof InfoItemListActivity.InfoItem) {
			mInfoItem = (InfoItemListActivity.InfoItem) object;
		}
		if (mInfoItem != null) {
			updateUI(mInfoItem);
			initPlayer(mIjkPlayerView, mInfoItem.url);
		}
	}

	public void updateUI(InfoItemListActivity.InfoItem item) {
		tvTitle.setText(item.title);
		tvTime.setText(item.time);
		tvNumber.setText(String.valueOf(item.read_num));
		tvIntro.setText(item.brief);
	}

	public void initPlayer(IjkPlayerView video, String url) {
		// With no url, orientationUtils stays null, which is why the back and destroy paths check
		// it.
		if (url == null) {
			return;
		}
		mIjkPlayerView = video;
		mIjkPlayerView.SetExoPlayerCore();
		mIjkPlayerView.setSeekBarIsTouch(true);
		mIjkPlayerView.getTitleTextView().setVisibility(View.GONE);
		mIjkPlayerView.getBackButton().setVisibility(View.VISIBLE);
		orientationUtils = new OrientationUtils(this, mIjkPlayerView);
		mIjkPlayerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientationUtils.resolveByClick();
			}
		});
		mIjkPlayerView.setWillNotCacheDrawing(true);
		mIjkPlayerView.setVolumeListener();
		mIjkPlayerView.isTouchWiget(true);
		mIjkPlayerView.setScrollChangePlay(true);
		mIjkPlayerView.getBackButton().setVisibility(View.GONE);
		mIjkPlayerView.setUrl(url, true);
		mIjkPlayerView.setShowFullAnimation(false);
		mIjkPlayerView.setVideoAllCallBack(new VideoListener(mInfoItem.id));
		// Rotation stays off until VideoListener.onPrepared turns it on.
		orientationUtils.setEnable(false);
		if (mIjkPlayerView.getFullscreenButton() != null) {
			mIjkPlayerView.setVisibility(View.VISIBLE);
			// This replaces the listener set above, so a tap goes through showFull.
			mIjkPlayerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFull(mIjkPlayerView);
				}
			});
		}
	}

	public void showFull(IjkPlayerView player) {
		//横屏显示逻辑
		if (orientationUtils.getIsLand() != 1) {
			//直接横屏
			orientationUtils.resolveByClick();
		}
		//第一个参数是否需要隐藏actionbar，第二个参数是否需要隐藏statusbar
		player.startWindowFullscreen(this, hideActionBarWhenFull(), hideStatusBarWhenFull());
	}

	/**
	 * These two values tell the full-screen calls to keep the action bar and hide the status bar.
	 * Subclasses can override them.
	 */
	public boolean hideActionBarWhenFull() {
		return false;
	}

	public boolean hideStatusBarWhenFull() {
		return true;
	}

	/**
	 * Carries the item id so the read event can name the notice.
	 */
	public class VideoListener extends GSYSampleCallBack {
		private String noticeId;

		public VideoListener(String num) {
			noticeId = num;
		}

		@Override
		public void onPrepared(String url, Object... objects) {
			if (onePlayer) {
				onePlayer = false;
				pushEventNoProgress("/notice/op/read", new HttpMapValueBuilder().put("notice_id", noticeId).build());
			}

			if (orientationUtils == null) {
				// orientationUtils is created in initPlayer before this callback is attached, so
				// this only fires if that order changes.
				throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
			}
			orientationUtils.setEnable(true);
			isPlay = true;
		}

		@Override
		public void onPlayError(String url, Object... objects) {
			ToastManager.getInstance().show(WUtils.getString(R.string.video_player_error));
		}

		@Override
		public void onQuitFullscreen(String url, Object... objects) {
			if (orientationUtils != null) {
				orientationUtils.backToProtVideo();
			}
			// Puts the status bar view back after leaving full screen, pairing with
			// onEnterFullscreen.
			TranslucentStatusBarUtils.showStatusBarView(ArtCartoonDetailActivity.this);
		}

		@Override
		public void onEnterFullscreen(String url, Object... objects) {
			TranslucentStatusBarUtils.hideStatusBarView(ArtCartoonDetailActivity.this);
		}
	}
}
