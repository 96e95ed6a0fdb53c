// Stand-in for VoiceRecordingVisualizer's VisualizerView (com.tyorikan.voicerecordingvisualizer, with the
// app's setmNumColumns): draws a row of bars whose heights follow the last received volumes, newest at
// the right.
package com.tyorikan.voicerecordingvisualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VisualizerView extends FrameLayout {

	/** The volume that fills the whole height. */
	private static final int MAX_VOLUME = 30;

	private int mNumColumns = 20;
	private int[] mVolumes = new int[mNumColumns];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		setWillNotDraw(false);
	}

	public void setmNumColumns(int numColumns) {
		mNumColumns = Math.max(1, numColumns);
		mVolumes = new int[mNumColumns];
		invalidate();
	}

	/** Adds one volume reading (0 to 30) as the newest bar. */
	public void receive(int volume) {
		System.arraycopy(mVolumes, 1, mVolumes, 0, mVolumes.length - 1);
		mVolumes[mVolumes.length - 1] = Math.max(0, Math.min(volume, MAX_VOLUME));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float columnWidth = (float) getWidth() / mNumColumns;
		float barWidth = columnWidth / 1.7f;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mNumColumns; i++) {
			float half = Math.max(barWidth / 2, getHeight() / 2f * mVolumes[i] / MAX_VOLUME);
			float left = i * columnWidth + (columnWidth - barWidth) / 2;
			canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, mPaint);
		}
	}
}
