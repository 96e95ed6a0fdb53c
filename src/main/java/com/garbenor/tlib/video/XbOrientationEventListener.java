/*
 * Turns raw sensor angles into three screen orientations and switches only after readings stay in
 * one angle range for more than 300 ms. Each range keeps its own start time, and a reading in one
 * range resets the other two. The first reading in a range only records the time, so a switch
 * needs a later reading past the delay. On a switch the code goes to the registered listener; if
 * none is set, the static helpers change the activity orientation directly. Nothing happens while
 * the system auto-rotate setting is off.
 */
package com.garbenor.tlib.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * 方向变化监听器
 */
public class XbOrientationEventListener extends OrientationEventListener {

    /**
     * Milliseconds that readings must stay in one range before a switch.
     */
    private static final int TIME_INTERVAL = 300;

    /** 当前的朝向 1:竖屏 2:横屏 3:反向横屏 */
    private int mOrientation;
    /** 用来记录延迟的时长 */
    private long mLandStartTime;
    /**
     * Zero means no reading in this range since the last reset.
     */
    private long mReverseLandStartTime;
    private long mPortStartTime;

    private Activity mActivity;
    private OrientationListener mListener;

    public XbOrientationEventListener(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Starts as portrait, so portrait readings are ignored until a landscape mode has been
        // entered.
        mOrientation = 1;
    }

    public XbOrientationEventListener setOrientationListener(OrientationListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onOrientationChanged(int angle) {
        if (mActivity == null) {
            return;
        }

        // The system setting is read on every sensor callback; while auto-rotate is off, the
        // stored times are left as they are.
        if (!isAutoRotation(mActivity)) {
            return;
        }
        
        // Bounds are exclusive, so exactly 225 or 315 falls to the last branch and resets every
        // timer.
        if (angle > 225 && angle < 315) {

            mPortStartTime = 0;
            mReverseLandStartTime = 0;

            //横屏
            if (mOrientation == 2) {
                return;
            }

            //控制延时
            if (mLandStartTime == 0) {
                mLandStartTime = System.currentTimeMillis();
            } else {
                // Example: a first reading at t=1000 stores the time, a reading at 1250 does
                // nothing, and one at 1310 switches because 310 > 300.
                if ((System.currentTimeMillis() - mLandStartTime) > TIME_INTERVAL) {
                    if(mListener != null){
                        mListener.onOrientationChanged(2);
                    }else {
                        landscape(mActivity);
                    }
                    // Updated after switching, so later readings in this range return early above.
                    mOrientation = 2;
                }
            }
        } else if ((angle > 315 && angle < 360) || (angle > 0 && angle < 45)) {
            //竖屏
            mLandStartTime = 0;
            mReverseLandStartTime = 0;

            if (mOrientation == 1) {
                return;
            }

            //控制延时
            if (mPortStartTime == 0) {
                mPortStartTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - mPortStartTime) > TIME_INTERVAL) {
                    if(mListener != null){
                        mListener.onOrientationChanged(1);
                    }else {
                        portrait(mActivity);
                    }
                    mOrientation = 1;
                }
            }
        } else if (angle > 45 && angle < 135) {
            //反向横屏
            mPortStartTime = 0;
            mLandStartTime = 0;

            if (mOrientation == 3) {
                return;
            }

            //控制延时
            if (mReverseLandStartTime == 0) {
                mReverseLandStartTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - mReverseLandStartTime) > TIME_INTERVAL) {
                    if(mListener != null){
                        mListener.onOrientationChanged(3);
                    }else {
                        reverselandscape(mActivity);
                    }
                    mOrientation = 3;
                }
            }
        } else {
            // Upside-down angles from 135 to 225, the exact boundary values and the unknown value
            // -1 all reset every timer, so a switch needs an unbroken run in one range.
            mLandStartTime = 0;
            mPortStartTime = 0;
            mReverseLandStartTime = 0;
        }
    }

    /**
     * auto rotate is on or off
     *
     * @param context context
     * @return boolean
     */
    public boolean isAutoRotation(Context context) {
        if (context == null) {
            return false;
        }
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; if the value is missing, the default
        // 0 counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * 将屏幕转为横屏
     */
    public static void landscape(Activity activity) {
        if (activity == null) {
            return;
        }
        // Requests fixed landscape, then hides the status bar with the full-screen flag.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 全屏效果
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    /**
     * 将屏幕转为反向横屏
     * @param activity
     */
    public static void reverselandscape(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出横屏
     */
    public static void portrait(Activity activity) {
        if (activity == null) {
            return;
        }
        // Leaves full screen before requesting portrait, the reverse of the order used by the
        // landscape helpers.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Receives 1 for portrait, 2 for landscape and 3 for reverse landscape; when registered, it
     * takes the place of the built-in activity rotation.
     */
    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }
}
