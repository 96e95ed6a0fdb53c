/*
 * Activity plugin that finds the LinearListView with id llv when attached. Each time a loading
 * animation stops, it sets that list's top padding from the listener's answer and keeps the other
 * three paddings. The listener is the host activity or its parent, whichever implements the
 * callback interface. Without a listener, stopping leaves the padding as it was.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;

import com.linearlistview.LinearListView;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

/**
 * 根据监听结果调整LinearListView的顶部内边距
 */
public class AutoChangeLinearListViewHeaderViewPlugin extends ActivityPlugin<BaseActivity> implements
		LookSubordinatePlugin.LookSubordinateViewAnimateListener {

	LinearListView llv;

	private AutoChangeLinearListViewListener listener;

	public interface AutoChangeLinearListViewListener {

		public boolean whetherHigherListView();

	}

	/**
	 * Checks the activity itself first, then its parent. If neither implements the interface, the
	 * previously set listener is kept. Returns this so the call can be chained.
	 */
	public AutoChangeLinearListViewHeaderViewPlugin setMarginListener(Activity mActivity) {
		if (mActivity instanceof AutoChangeLinearListViewListener) {
			listener = (AutoChangeLinearListViewListener) mActivity;
		} else if (mActivity.getParent() != null && mActivity.getParent() instanceof AutoChangeLinearListViewListener) {
			listener = (AutoChangeLinearListViewListener) mActivity.getParent();
		}
		return this;
	}

	@Override
	public void startLoadingProgressAnimate() {

	}

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		llv = (LinearListView) activity.findViewById(R.id.llv);
	}

	@Override
	public void stopLoadingProgressAnimate() {
		if (listener != null) {
			// Uses 50 dp of top padding when the list should sit higher and 5 dp otherwise.
			// onAttachActivity must have run first so that llv is set.
			llv.setPadding(llv.getPaddingLeft(), listener.whetherHigherListView() ? SystemUtils.dipToPixel(mActivity, 50)
					: SystemUtils.dipToPixel(mActivity, 5), llv.getPaddingRight(), llv.getPaddingBottom());
		}
	}

}
