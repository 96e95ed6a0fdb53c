/*
 * Drives playback for IjkPlayerActivity's player view. On attach it reads the "url" and optional
 * "title" extras, configures the view, starts playing, and subscribes to network changes.
 * onDestroy unsubscribes, pauses and releases the player, and releases the orientation helper.
 * Every start goes through play(), which asks the user before playing on a non-Wi-Fi connection
 * unless the check_network extra is false. Among the VideoAllCallBack events, only onPlayError
 * acts, showing a toast.
 */
package com.garbenor.player.ijkplayer;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.garbenor.common.NetworkManager;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.ToastManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.video_easyplayer.R;

public class IjkPlayerPlugin extends ActivityPlugin<IjkPlayerActivity> implements NetworkManager.OnNetworkChangeListener
        , VideoAllCallBack {
    final String TAG = getClass().getSimpleName();

    @Override
    protected void onAttachActivity(IjkPlayerActivity playerActivity) {
        super.onAttachActivity(playerActivity);

        // Without a "url" extra nothing is configured or played, and orientationUtils stays null.
        if (mActivity.getIntent().hasExtra("url")) {
            mUrl = mActivity.getIntent().getStringExtra("url");
        }
        if (mActivity.getIntent().hasExtra("title")) {
            mTitle = mActivity.getIntent().getStringExtra("title");
        }
        mIjkPlayerView = playerActivity.findViewById(R.id.surface);
        if (mUrl != null) {
            // Whether a title is present decides if the title text and back button are shown.
            if (mTitle != null) {
                initPlayer(mIjkPlayerView, mTitle, mUrl);
            } else {
                initPlayer(mIjkPlayerView, mUrl);
            }
        }
        // The network listener is added even when no url was given.
        NetworkManager.getInstance().addNetworkListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().removeNetworkListener(this);
        // stop only pauses, so the player is released explicitly afterwards.
        if (mIjkPlayerView != null) {
            stop(mIjkPlayerView);
            mIjkPlayerView.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkChanged() {
        // After any network change that leaves a connection available, playback restarts with a
        // pause and then play, which may show the Wi-Fi dialog again on mobile data. Losing the
        // network does nothing here.
        if (SystemUtils.isNetworkAvailable(mActivity)) {
            if (mIjkPlayerView != null) {
                stop(mIjkPlayerView);
                play(mIjkPlayerView);
            }
        }
    }

    private String mUrl;
    private String mTitle;
    private IjkPlayerView mIjkPlayerView;


    private OrientationUtils orientationUtils;

    /**
     * @param title       视频播放标题
     * @param url         视频播放地址
     */
    public IjkPlayerView initPlayer(final IjkPlayerView videoPlayer, String title, String url) {
        // A null title hides both the title text and the back button; otherwise both are shown,
        // and back is routed to onBackPressedPlayer.
        if (title == null) {
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
        } else {
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        }
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(mActivity, videoPlayer);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressedPlayer();
            }
        });
        // Touch gestures stay enabled, dragging the seek bar is blocked, swipe seeking is off, the
        // player is not released on audio focus loss, and the mute button is made visible.
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setSeekBarIsTouch(false);
        videoPlayer.setScrollChangePlay(false);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setVolumeListener();

        // The second argument false turns off caching while playing.
        videoPlayer.setUp(url, false, title);

        // The callback is registered before play, so onPlayError also fires for this first start.
        videoPlayer.setVideoAllCallBack(this);
        play(videoPlayer);
        return videoPlayer;
    }

    public IjkPlayerView initPlayer(final IjkPlayerView videoPlayer, String url) {
        return initPlayer(videoPlayer, null, url);
    }

    public void onBackPressedPlayer() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mIjkPlayerView.getFullscreenButton().performClick();
            return;
        }
        // The callback is cleared before leaving, so no further player events reach this plugin.
        mIjkPlayerView.setVideoAllCallBack(null);
        mActivity.onBackPressed();
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    	ToastManager.getInstance().show(mActivity.getString(R.string.video_player_fail));
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }

    public void play(final IjkPlayerView ijkPlayerView) {
        // With the check off or on Wi-Fi, playback starts at once. On another available network, a
        // yes/no dialog appears: yes queues the start on the view, and any other button finishes
        // the activity. With no network at all, playback still starts.
        if (isCheckNetWork()) {
            if (SystemUtils.isWifi(mActivity)) {
                ijkPlayerView.startPlayLogic();
            } else if (SystemUtils.isNetworkAvailable(mActivity)) {
                mActivity.showYesNoDialog(R.string.video_dialog_play_wifi_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            ijkPlayerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ijkPlayerView.startPlayLogic();
                                }
                            });
                        } else {
                            mActivity.finish();
                        }
                    }
                });
            } else {
                ijkPlayerView.startPlayLogic();
            }
        } else {
            ijkPlayerView.startPlayLogic();
        }
    }

    public void stop(final IjkPlayerView ijkPlayerView) {
        // Pauses only; release happens separately in onDestroy.
        ijkPlayerView.onVideoPause();
    }

    /**
     * 是否判断网路状态
     */
    public boolean isCheckNetWork() {
        // Defaults to true when the extra is absent.
        return mActivity.getIntent().getBooleanExtra(IjkPlayerActivity.Extra_CheckNetWork, true);
    }
}
