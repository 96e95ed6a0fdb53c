/*
 * Turns the first row of a pull-to-refresh list into a header whose height the user can stretch by
 * dragging down from the top of the list, and which springs back on release. The adapter is
 * wrapped to prepend the header, the plugin's init callback supplies the list and scroller that
 * dispatchTouchEvent needs, and the view to resize is taken when the wrapper is built. The
 * plugin's own refresh UI is replaced by a progress dialog shown while loading, and the first load
 * starts in onPostCreate.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.utils.WUtils;

public class ParallaxPullDownActivityPlugin extends ActivityPlugin<BaseActivity>
		implements PullToRefreshPlugin.PullToRefreshUIIntercepter,PullToRefreshPlugin.AdapterCreatorPlugin,
			PullToRefreshPlugin.PullToRefreshInitedPlugin,PullToRefreshPlugin.PullToRefreshCompletePlugin,Runnable{
	
	public interface ParallaxUIProvider{
		View onCreateView();
		View getChangeHeightView();
	}
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	private ParallaxUIProvider mUIProvider;
	
	private ListView mListView;
	private Scroller mScroller;
	private int mPullDownStartHeight;
	private int mPullDownMaxHeight;
	
	private float mTouchLastY;
	private float mTouchDownY;
	private float mTouchDownX;
	private float mTouchSlot;
	
	private boolean mCanHandlePullDown;
	private boolean mIsStartPullDown;
	
	private View mChangeHeightView;
	
	public ParallaxPullDownActivityPlugin(PullToRefreshPlugin<?> plugin,ParallaxUIProvider uiProvider){
		mPullToRefreshPlugin = plugin;
		mPullToRefreshPlugin.setPullToRefreshUIIntercepter(this, true);
		mUIProvider = uiProvider;
	}
	
	public ParallaxPullDownActivityPlugin setPullDownStartHeight(int pullDownStartHeight) {
		mPullDownStartHeight = pullDownStartHeight;
		// The maximum defaults to start plus WUtils.dipToPixel(60) only while it is still unset,
		// e.g. a start of 1080 and a result of 180 give 1260; a later setPullDownMaxHeight
		// overrides it.
		if(mPullDownMaxHeight == 0){
			mPullDownMaxHeight = mPullDownStartHeight + WUtils.dipToPixel(60);
		}
		return this;
	}
	
	public ParallaxPullDownActivityPlugin setPullDownMaxHeight(int pullDownMaxHeight) {
		mPullDownMaxHeight = pullDownMaxHeight;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		
		// With no start height set, the header starts as tall as XApplication.getScreenWidth.
		if(mPullDownStartHeight == 0){
			setPullDownStartHeight(XApplication.getScreenWidth());
		}
	}
	
	@Override
	public boolean onInterceptPullToRefreshUI() {
		// The progress dialog stands in for the pull-to-refresh UI and is dismissed in
		// onPullToRefreshCompleted.
		mActivity.showXProgressDialog();
		return true;
	}

	@Override
	public void onPullToRefreshCompleted(PullToRefreshPlugin<?> plugin) {
		mActivity.dismissXProgressDialog();
	}

	@Override
	public void onPullToRefreshPluginInited(PullToRefreshPlugin<?> plugin) {
		mListView = plugin.getListView();
		mScroller = new Scroller(mActivity);
		mTouchSlot = ViewConfiguration.get(mActivity).getScaledTouchSlop();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mPullToRefreshPlugin.startRefresh();
	}

	@Override
	public ListAdapter onWrapAdapter(PullToRefreshPlugin<?> plugin,ListAdapter adapter) {
		return new ParallaxAdapterWrapper(adapter);
	}
	
	private class ParallaxAdapterWrapper extends AdapterWrapper implements StickyHeader{

    	private View mViewWrap;
		
		public ParallaxAdapterWrapper(ListAdapter adapter) {
			super(adapter);
			mViewWrap = mUIProvider.onCreateView();
			mChangeHeightView = mUIProvider.getChangeHeightView();
			// When the resizable view is the row's root, it is wrapped in a FrameLayout so it gets
			// layout params whose height setPullDownHeight can change.
			if(mChangeHeightView == mViewWrap){
				FrameLayout fl = new FrameLayout(mActivity);
				fl.addView(mViewWrap, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, mPullDownStartHeight));
				mViewWrap = fl;
			}else{
				WUtils.setViewLayoutParamsHeight(mChangeHeightView, mPullDownStartHeight);
			}
		}

	    @Override
        public int getViewTypeCount() {
	    	// The header gets its own view type, numbered just after the wrapped adapter's types.
	    	return super.getViewTypeCount() + 1;
        }
	    
	    public int getItemViewType(int position) {
	    	if(position == 0){
	    		return super.getViewTypeCount();
	    	}
	        return super.getItemViewType(position - 1);
        };
        
		/**
		 * Position 0 is the header and every wrapped position is shifted down by one, e.g. list
		 * row 3 shows wrapped item 2.
		 */
		@Override
		public int getCount() {
			return super.getCount() + 1;
		}
		
		@Override
		public Object getItem(int position) {
			if(position == 0){
				return null;
			}
			return super.getItem(position - 1);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position == 0){
				return mViewWrap;
			}
			return super.getView(position - 1, convertView, parent);
		}
		
		//for sticky list view
	    @Override
		public boolean isItemViewTypeSticky(int position) {
	        if(getWrappedAdapter() instanceof StickyHeader){
	        	return ((StickyHeader)getWrappedAdapter()).isItemViewTypeSticky(position);
	        }
	        return false;
		}
		
	    @Override
		public View getStickyHeaderView(View convertView, int type, int position,
				ViewGroup parent) {
	    	StickyHeader sticky = (StickyHeader)getWrappedAdapter();
	    	return sticky.getStickyHeaderView(convertView, type, position - 1, parent);
		}
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float y = ev.getY();
		if(action == MotionEvent.ACTION_DOWN){
			mScroller.forceFinished(false);
			mListView.removeCallbacks(this);
			// A drag is only armed while the list shows its first row, so pulling down only works
			// at the top.
			if(mListView.getFirstVisiblePosition() == 0 && !mCanHandlePullDown){
				mCanHandlePullDown = true;
				mTouchDownY = mTouchLastY = ev.getY();
				mTouchDownX = ev.getX();
			}
		}else if(action == MotionEvent.ACTION_MOVE){
			if(mIsStartPullDown){
				// The header grows at half the finger speed: moving 40 px down adds 20 px. Limits
				// are checked before adding, so the last step can pass them, e.g. 1250 plus 20
				// gives 1270 with a 1260 max; returning true keeps the list from scrolling
				// meanwhile.
				float dy2 = (y - mTouchLastY) / 2f;
				mTouchLastY = y;
				int nCurHeight = getCurrentPullDownHeight();
				int actual = (int) (nCurHeight + dy2);
				if(dy2 > 0){
					if(nCurHeight < mPullDownMaxHeight){
						setPullDownHeight(actual);
					}
				}else if(dy2 < 0){
					if(nCurHeight > mPullDownStartHeight){
						setPullDownHeight(actual);
					}
				}
				return true;
			}else if(mCanHandlePullDown){
				float dy,dx;
				dy = y - mTouchDownY;
				dx = ev.getX() - mTouchDownX;
				mTouchLastY = y;
				float absDy = Math.abs(dy);
				float absDx = Math.abs(dx);
				// The direction is decided once movement passes the touch slop on either axis;
				// only a mainly downward drag starts the pull, and anything else disarms it and
				// leaves the gesture to the list.
				if(absDy > mTouchSlot || absDx > mTouchSlot){
					if(absDy> absDx){
						if(dy > 0){
							mIsStartPullDown = true;
							return true;
						}else{
							mCanHandlePullDown = false;
						}
					}else{//left right move
						mCanHandlePullDown = false;
					}
				}
			}
		}else if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_OUTSIDE){
            mCanHandlePullDown = false;
			if(mIsStartPullDown){
				mIsStartPullDown = false;
				// A release animates back to the start height, while a cancel or outside touch
				// snaps back at once.
				if(action == MotionEvent.ACTION_UP){
					smoothSetPullDownHeight(mPullDownStartHeight);
				}else{
					setPullDownHeight(mPullDownStartHeight);
				}
				return true;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	protected void smoothSetPullDownHeight(int height){
		int curHeight = getCurrentPullDownHeight();
		// The Scroller's x axis carries the height; run then applies each step, reposting itself
		// on the list until the scroll is done.
		mScroller.startScroll(getCurrentPullDownHeight(), 0, height - curHeight, 0);
		mListView.post(this);
	}
	
	protected void setPullDownHeight(int height){
		WUtils.setViewLayoutParamsHeight(mChangeHeightView, height);
	}

	@Override
	public void run() {
		if(mScroller.computeScrollOffset()){
			setPullDownHeight(mScroller.getCurrX());
			mListView.post(this);
		}
	}
	
	protected int getCurrentPullDownHeight(){
		// Measured height reflects the last layout pass, not a height just set on the layout
		// params.
		return mChangeHeightView.getMeasuredHeight();
	}
}
