/*
 * Extends GSY's StandardGSYVideoPlayer for live streams. A static block sets ijk format and player
 * options once, when the class loads, on the shared GSYVideoManager, and installs the proxy cache
 * manager. The view saves the playback position on an error and seeks back to it on the next start
 * click. It narrows gesture handling so horizontal swipes seek only when enabled, and adds a mute
 * toggle whose selected state follows the manager's mute flag. The Set*PlayerCore methods switch
 * the globally shared player core.
 */
package com.garbenor.player.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.garbenor.video_easyplayer.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class IjkPlayerView extends StandardGSYVideoPlayer {
    static {
        // 1: format options, 4: player options
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(1, "protocol_w hitelist", "rtmp,crypto,file,http,https,tcp,tls,udp"));//指定互联网络传输协议
        list.add(new VideoOptionModel(1, "allowed_media_types", "video"));//根据媒体类型来配置
        list.add(new VideoOptionModel(1, "rtsp_transport", "tcp"));//指定rtsp设置tcp或者udp
        list.add(new VideoOptionModel(1, "rtsp_flags", "prefer_tcp"));//rtsp设置 prefer_tcp
        list.add(new VideoOptionModel(1, "timeout", 30000));//timeout
        list.add(new VideoOptionModel(1, "buffer_size", 2048));
        list.add(new VideoOptionModel(1, "infbuf", 1));// 无限读
        list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(1, "flush_packets", 1));
        list.add(new VideoOptionModel(1, "probesize", 10240));
        list.add(new VideoOptionModel(1, "framedrop", 5));  //加快播放效率
        list.add(new VideoOptionModel(4, "packet-buffering", 1));//是否开启预缓冲
        list.add(new VideoOptionModel(4, "enable-accurate-seek", 0));//是否开启精准seek
        list.add(new VideoOptionModel(4, "reconnect", 5));
        list.add(new VideoOptionModel(1, "dns_cache_timeout", -1));// -1表示永不超时，0表示不使用缓存
        // The list goes to the singleton manager, so these options apply to every player created
        // from it, not just this view.
        GSYVideoManager.instance().setOptionModelList(list);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
    }

    public IjkPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public IjkPlayerView(Context context) {
        super(context);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int currProgress; // 播放错误时候记录当前的进度用于恢复播放
    @Override
    public void onError(int what, int extra) {
        // The position is read before super handles the error.
        currProgress = getCurrentPositionWhenPlaying();
        super.onError(what, extra);
    }

    @Override
    protected void clickStartIcon() {
        // For example, an error at 12000 ms makes the next start click seek to 12000. The saved
        // value is then cleared, so later starts begin normally; 0 means nothing is saved.
        int progress = currProgress;
        if (progress > 0) {
            setSeekOnStart(progress);
            currProgress = 0;
        }
        super.clickStartIcon();
    }

    private boolean mIsScrollChangeSlay = true;

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // widthMax is the landscape-aware screen width used to split brightness from volume;
        // without an activity context it stays 0, so brightness is never chosen.
        int widthMax = 0;
        if (getActivityContext() != null) {
            widthMax = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ? mScreenHeight : mScreenWidth;
        }
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                //重载以在拖动调轴关闭手势滑动调整进度
                if (Math.abs(CommonUtil.getScreenWidth(getContext()) - mDownX) > mSeekEndOffset) {
                    boolean seekBar = mIsScrollChangeSlay;
                    mChangePosition = seekBar;
                    mDownPosition = getCurrentPositionWhenPlaying();
                } else {
                    //靠近屏幕边缘时不调整进度
                    mShowVKey = true;
                }
            } else {
                // Vertical swipes act only if they start more than mSeekEndOffset from the bottom.
                // The first touch picks brightness for the left half of widthMax; otherwise volume
                // is adjusted from the current music stream level.
                boolean seekVoice = Math.abs(CommonUtil.getScreenHeight(getContext()) - mDownY) > mSeekEndOffset;
                if (mFirstTouch) {
                    mBrightness = mDownX < widthMax * 0.5f && seekVoice;
                    mFirstTouch = false;
                }
                if (!mBrightness) {
                    mChangeVolume = seekVoice;
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // The key is shown only when a vertical swipe starts near the bottom edge.
                mShowVKey = !seekVoice;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A selected volume icon means muted, so each click flips between muting and unmuting.
        if (v.getId() == R.id.volume_img) {
            if (!v.isSelected())
                closeVolume(v);
            else
                openVolume(v);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // isVolumeEnable is true when muted, so here the icon is deselected when playback ends
        // unmuted.
        if (!isVolumeEnable()) {
            findViewById(R.id.volume_img).setSelected(false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    public void setVolumeListener() {
        ImageView imgVolume = getVolumeView();
        imgVolume.setVisibility(VISIBLE);
        imgVolume.setOnClickListener(this);
    }

    public boolean isVolumeEnable(){
        // Returns the manager's mute flag: true means muted.
        return GSYVideoManager.instance().isNeedMute();
    }

    public void closeVolume(View v) {
        GSYVideoManager.instance().setNeedMute(true);
        v.setSelected(true);
    }

    public void openVolume(View v) {
        GSYVideoManager.instance().setNeedMute(false);
        v.setSelected(false);
    }

    /**
     * Alias for setIsTouchWiget.
     */
    public void isTouchWiget(boolean isTouch){setIsTouchWiget(isTouch);}

    public void setSeekBarIsTouch(boolean isTrouch){
        // false installs a touch listener that consumes every event, so the progress bar cannot be
        // dragged. true installs nothing and leaves an earlier listener in place.
        if(isTrouch!=true) {
            mProgressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Sets both the flag read in touchSurfaceMoveFullLogic and the inherited mChangePosition.
     */
    public void setScrollChangePlay(boolean isScrollChangePlay) {
        this.mIsScrollChangeSlay = isScrollChangePlay;
        this.mChangePosition = isScrollChangePlay;
    }

    public void setUrl(String url, boolean isAutoPlay) {
        setUp(url, isAutoPlay, null);
    }

    public ImageView getVolumeView() {
        return findViewById(R.id.volume_img);
    }

    public void SetIjkPlayerCore() {
        // PlayerFactory is static, so each core setter changes the manager class for all players
        // and does so only when a different class is current.
        if (!(PlayerFactory.getPlayManager() instanceof IjkPlayerManager)) {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        }
    }

    public void SetExoPlayerCore() {
        if (!(PlayerFactory.getPlayManager() instanceof Exo2PlayerManager)) {
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        }
    }

    public void SetSystemPlayerCore() {
        if (!(PlayerFactory.getPlayManager() instanceof SystemPlayerManager)) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        }
    }
}
