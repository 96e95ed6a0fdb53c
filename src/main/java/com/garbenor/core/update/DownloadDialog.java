package com.garbenor.core.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.OnEventProgressListener;
import com.garbenor.core.XApplication;
import com.garbenor.library.R;
import com.garbenor.utils.SystemUtils;

/**
 * Shows a download while it runs: the provider's title, a progress bar that follows the
 * download event, and a cancel button that cancels it. The dialog closes when the download
 * ends.
 */
public class DownloadDialog extends Dialog implements OnEventProgressListener,EventManager.OnEventListener{
	
	/**
	 * Supplies the title and the download event that the dialog follows.
	 */
	public static interface DownloadProvider{
		public String getTitle();
		
		/**
		 * Starts the download, or returns the one already running.
		 */
		public Event download();
	}
	
	private final DownloadProvider mProvider;
	
	private ProgressBar mProgressBar;
	
	private TextView mTextViewProgress;
	
	private Event mEvent;
	
	public DownloadDialog(Context context,DownloadProvider provider,int themeResId){
		super(context, themeResId);
		mProvider = provider;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		// 16 dp, converted to pixels, used for the padding on every side and the gap above the
		// bar.
		int padding = SystemUtils.dipToPixel(context, 16);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(padding, padding, padding, padding);
		
		TextView tvTitle = new TextView(context);
		tvTitle.setText(mProvider.getTitle());
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		ll.addView(tvTitle);
		
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Progress values are percents, 0 to 100.
		mProgressBar.setMax(100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = padding;
		ll.addView(mProgressBar, lp);
		
		mTextViewProgress = new TextView(context);
		mTextViewProgress.setGravity(Gravity.RIGHT);
		ll.addView(mTextViewProgress);
		
		TextView btnCancel = new TextView(context);
		btnCancel.setText(R.string.cancel);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setPadding(padding, padding / 2, padding, padding / 2);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEvent != null){
					mEvent.cancel();
				}
				dismiss();
			}
		});
		ll.addView(btnCancel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(ll);
		// Back and outside taps can't close the dialog. Only the cancel button or the end of the
		// download closes it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		// The download starts after the views exist, because its listeners update them. The
		// provider may return an already running event instead of starting a second one.
		mEvent = mProvider.download();
		mEvent.addProgressListener(this);
		mEvent.addEventListener(this);
		// Shows 0% until the first progress report arrives.
		updateProgress(0);
	}
	
	private void updateProgress(int progress){
		mProgressBar.setProgress(progress);
		mTextViewProgress.setText(progress + "%");
	}

	@Override
	public void onEventProgress(Event e, final int progress) {
		// Progress is posted to the main thread, since views may only be changed there.
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				updateProgress(progress);
			}
		});
	}

	@Override
	public void onEventRunEnd(Event event) {
		// The end can come after cancel has already closed the dialog, so dismiss only while it is
		// showing.
		if(isShowing()){
			dismiss();
		}
	}
}
