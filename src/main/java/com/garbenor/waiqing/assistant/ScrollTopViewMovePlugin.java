/*
 * Couples a list's scroll position to a collapsing header. Each scroll event moves mTopMoveView up
 * by the scrolled distance, capped so that minShowHeight pixels stay visible. How far it has moved
 * then morphs mHeaderLogo from its laid-out bounds toward the target rectangle mRect2. Nothing
 * happens until the plugin is attached to an activity, which reads the header height and installs
 * the list's scroll listener, replacing any listener set earlier.
 */
package com.garbenor.waiqing.assistant;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import com.garbenor.assistant.R;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

public class ScrollTopViewMovePlugin  extends ActivityPlugin<BaseActivity>{
    private View mHeaderLogo;
    private View mTopMoveView;
    private View mListViewHeaderView;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    
    private RectF mRect1 = new RectF();
    
    /**
     * Target bounds for the logo; when null, the logo is never moved or scaled.
     */
    private RectF mRect2 = null;
    
    private AbsListView mListView;
    
    public ScrollTopViewMovePlugin(AbsListView listView,View headerlogo,View topmoveview,View header,RectF toscreenrect){
    	mRect2 = toscreenrect;
    	mListView = listView;
    	mHeaderLogo = headerlogo;
    	mTopMoveView  = topmoveview;
    	mListViewHeaderView = header;
    }

	/**
	 * Pixels of the top view that stay on screen when fully collapsed; defaults to 0.
	 */
	int minShowHeight;
    public ScrollTopViewMovePlugin setNeedMinShowHight(int h){
    	minShowHeight = h;
    	return this;
    }
    
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		
        mHeaderHeight = activity.getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mHeaderHeight ;
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        
        setupListView();
	}

	private void setupListView(){
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int scrollY = getScrollY();
                // Example with header_height 200 and minShowHeight 50: scrollY 100 gives
                // translation -100 and ratio 0.5, while scrollY 300 is capped at -150 and gives
                // ratio 0.75. The logo reaches its target only when minShowHeight is 0.
                mTopMoveView.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation + minShowHeight));
                System.out.println("scrollY:-"+scrollY+" mMinHeaderTranslation:"+mMinHeaderTranslation+" h:"+minShowHeight);
                float ratio = clamp(mTopMoveView.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
                interpolate(mHeaderLogo, mSmoothInterpolator.getInterpolation(ratio));
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    private void interpolate(View view1, float interpolation) {
		getOnScreenRect(mRect1, view1);
    	
    	if(mRect2 == null)
    		return;
		
        // At interpolation 0 the scale is 1, and at 1 it equals target size over current size. The
        // translations shift the logo's center by that fraction of the distance between the two
        // rectangle centers.
        float scaleX = 1.0f + interpolation * (mRect2.width() / mRect1.width() - 1.0f);
        float scaleY = 1.0f + interpolation * (mRect2.height() / mRect1.height() - 1.0f);
        float translationX = 0.5f * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5f * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));
        
        view1.setTranslationX(translationX);
        // When the logo sits inside mTopMoveView, subtracting that view's translation cancels its
        // vertical shift.
        view1.setTranslationY(translationY - mTopMoveView.getTranslationY());
        view1.setScaleX(scaleX);
        view1.setScaleY(scaleY);
    }
    
    private RectF getOnScreenRect(RectF rect, View view) {
        // Uses layout bounds relative to the parent, which translation and scale do not change, so
        // repeated calls on the same layout give the same start rectangle.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Estimates the pixels scrolled from the first visible child, assuming every row has that
     * child's height and position 0 is the list header. Example: position 3, child top -20, row
     * height 100 and header 250 give 20 + 2*100 + 250 = 470.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(0); //this is the first visible row
        // An empty list counts as not scrolled.
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
        	firstVisiblePosition -=1;
            headerHeight = mListViewHeaderView.getHeight();
        }
        System.out.println("scrollY top:-"+top+" firstVisiblePosition:"+firstVisiblePosition+" headerHeight:"+headerHeight+" c.getHeight():"+c.getHeight());
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }
    
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
