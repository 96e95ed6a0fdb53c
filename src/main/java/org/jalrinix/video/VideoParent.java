/*
 * Sizes this FrameLayout by the same rule as TextureViewEx: the screen's width is used as the
 * layout width in portrait, or as the height in landscape, and the other side follows the video's
 * width-to-height ratio. Each setter stores its value and relays out immediately from the stored
 * fields.
 */
package org.jalrinix.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.core.XApplication;

public class VideoParent extends FrameLayout {
    int mOrientation;
    int mVideoHeight;
    int mVideoWidth;

    public VideoParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        relayout();
    }

    public void relayout() {
        float ratio = (float) this.mVideoWidth / this.mVideoHeight;
        // Needs layout params already assigned by a parent; they are changed in place and then set
        // back so that a new layout pass is requested.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (isLandscape()) {
            layoutParams.height = XApplication.getScreenWidth();
            // Example with a 4:3 video and a screen width of 1080: landscape gives a height of
            // 1080 and a width of 1440.
            layoutParams.width = (int) (layoutParams.height * ratio);
        } else {
            layoutParams.width = XApplication.getScreenWidth();
            layoutParams.height = (int) (layoutParams.width / ratio);
        }
        setLayoutParams(layoutParams);
        System.out.println("layout   " + layoutParams.width + "x" + layoutParams.height);
    }

    // Accepts either the landscape configuration constant (2) or a rotation in degrees.
    public boolean isLandscape() {
        return this.mOrientation == 2 || this.mOrientation == 90 || this.mOrientation == 270;
    }
}
