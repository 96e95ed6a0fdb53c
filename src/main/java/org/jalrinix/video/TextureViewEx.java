/*
 * Sizes a TextureView so the video fills the screen's width in portrait, or uses that width as its
 * height in landscape, while keeping the video's aspect ratio. setVideoSize and setOrientation
 * each store their value and call relayout at once, which rewrites the view's layout params from
 * the stored width, height and orientation. Because both setters share these fields, whichever is
 * called first lays out with the other still at zero.
 */
package org.jalrinix.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

import com.garbenor.core.XApplication;

@SuppressLint({"NewApi"})
public class TextureViewEx extends TextureView {
    static final String TAG = "TextureViewEx";
    int mOrientation;
    int mVideoHeight;
    int mVideoWidth;

    public TextureViewEx(Context context) {
        super(context);
    }

    public TextureViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        relayout();
    }

    public void relayout() {
        // With no video size set yet, 0/0 in float math gives NaN rather than throwing, and the
        // int casts below then yield 0.
        float ratio = (float) this.mVideoWidth / this.mVideoHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example with a 1280x720 video and a screen width of 1080: portrait gives 1080x607,
        // landscape gives 1920x1080.
        if (isLandscape()) {
            layoutParams.height = XApplication.getScreenWidth();
            layoutParams.width = (int) (layoutParams.height * ratio);
        } else {
            layoutParams.width = XApplication.getScreenWidth();
            layoutParams.height = (int) (layoutParams.width / ratio);
        }
        setLayoutParams(layoutParams);
        System.out.println("layout   " + layoutParams.width + "x" + layoutParams.height);
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        relayout();
    }

    // Accepts either the landscape configuration constant (2) or a rotation in degrees.
    public boolean isLandscape() {
        return this.mOrientation == 2 || this.mOrientation == 90 || this.mOrientation == 270;
    }
}
