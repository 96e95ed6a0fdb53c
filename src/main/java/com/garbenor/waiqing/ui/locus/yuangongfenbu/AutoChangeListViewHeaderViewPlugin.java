/*
 * Activity plugin that, on attach, adds an empty full-width header view of zero height to the
 * ListView inside the pull-to-refresh view with id prlv. Each time a loading animation stops, it
 * resizes that header. The host activity, or its parent, decides the height through the listener
 * callback: 45 dp when the list should sit higher, 0 otherwise. startLoadingProgressAnimate does
 * nothing, so the header keeps its last height while loading.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

/**
 * 在ListView的头部添加一个空view,并根据监听结果调整其高度
 */
public class AutoChangeListViewHeaderViewPlugin extends ActivityPlugin<BaseActivity> implements LookSubordinatePlugin.LookSubordinateViewAnimateListener {

	ListView listView;
	View headerview;

	private AutoChangeListViewListener listener;

	public interface AutoChangeListViewListener{

		public boolean whetherHigherListView();
		
	}
	
	/**
	 * Looks at the activity first and then at its parent. If neither implements the interface, the
	 * earlier listener remains. Returns this for chaining.
	 */
	public AutoChangeListViewHeaderViewPlugin setMarginListener(Activity mActivity)
	{
		if(mActivity instanceof AutoChangeListViewListener){
			listener=(AutoChangeListViewListener) mActivity;
		}else if(mActivity.getParent()!=null&&mActivity.getParent() instanceof AutoChangeListViewListener){
			listener=(AutoChangeListViewListener) mActivity.getParent();
		}
		return this;
	}
	
	@Override
	public void startLoadingProgressAnimate() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The unchecked cast assumes prlv wraps a ListView. The header is added to that inner
		// list, not to the wrapper.
		PullToRefreshAdapterViewBase<ListView> prlv=(PullToRefreshAdapterViewBase<ListView>)activity.findViewById(R.id.prlv);
		headerview = new View(activity);
		headerview.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, SystemUtils.dipToPixel(mActivity, 0))); // 0为默认情况下的高度
		listView = prlv.getRefreshableView();
		listView.addHeaderView(headerview);
	}

	@Override
	public void stopLoadingProgressAnimate() {
		if (listener != null) {
			// Reuses the AbsListView params created in onAttachActivity, so attach must come
			// first. Setting the params again is what applies the new height.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerview.getLayoutParams();
			params.height = listener.whetherHigherListView() ? SystemUtils.dipToPixel(mActivity, 45) : 0;
			headerview.setLayoutParams(params);
		}
	}

}
