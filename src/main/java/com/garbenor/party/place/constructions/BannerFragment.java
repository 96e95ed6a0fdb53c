/*
 * Shows a looping image carousel with one dot indicator per image. setData gives the URLs to
 * BannerAdapter, rebuilds the dots, jumps far from page zero and starts a Handler loop. The loop
 * advances one page every mJumpTime seconds while the pager isn't touched. onPageSelected turns
 * the pager position into a real index by modulo to highlight the matching dot, and onPause stops
 * the loop. setData only has an effect after onCreateView, because it does nothing while
 * mBannerAdapter is null.
 */
package com.garbenor.party.place.constructions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.party.place.adapter.BannerAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

import java.util.List;

public class BannerFragment extends Fragment implements PartyBannerViewPager.OnViewPagerTouchListener,
        ViewPager.OnPageChangeListener {

    PartyBannerViewPager mPartyBannerViewPager;
    LinearLayout mPointLinear;

    List<String> mUrlList;
    Activity mActivity;
    BannerAdapter mBannerAdapter;
    /**
     * Delay in seconds; the runnable multiplies it by 1000 for postDelayed.
     */
    private int mJumpTime = 4;
    /**
     * Set from the pager's touch callback; while true, the runnable skips the advance but still
     * reschedules itself.
     */
    private boolean mIsTouch = false;
    Handler mHandler ;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity; insertPoint uses it to create the dot views.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.party_building_place_banner_adapter,container,false);
        mPartyBannerViewPager = (PartyBannerViewPager) view.findViewById(R.id.vp_party_banner);
        mPartyBannerViewPager.addOnPageChangeListener(this);
        mBannerAdapter = new BannerAdapter();
        mPartyBannerViewPager.setAdapter(mBannerAdapter);
        mPartyBannerViewPager.setOnViewPagerTouchListener(this);
        mPointLinear = (LinearLayout)view.findViewById(R.id.point);
      return view;
    }

    public void setData(List<String> urlList){
        // The previous list is emptied in place, and that list is the object the caller passed to
        // the earlier setData call.
        if (mUrlList != null){
            mUrlList.clear();
        }
       // An empty list leaves the pager and dots as they were, apart from the clear above.
       if (!urlList.isEmpty() && mBannerAdapter != null){
           mUrlList = urlList;
           mBannerAdapter.setData(mUrlList);
           mPointLinear.removeAllViews();
           insertPoint();
           // Starts far from zero so the user can swipe backwards at once. For example, if
           // getDataRealSize reports 5, the pager starts at page 500, and 500 % 5 selects dot 0.
           mPartyBannerViewPager.setCurrentItem(mBannerAdapter.getDataRealSize()*100, false);
           startSarouselImage();
       }

    }

    /**
     * 轮播图切换时间
     * @param time
     */
    public void setJumpTime(int time){
        mJumpTime = time;
    }

    /**
     * 轮播图下方点
     */
    private void insertPoint() {
        // Adds one 10dp dot per URL, each with a 5dp left margin, all drawn in the normal state
        // until a page is selected.
        for (int i = 0; i < mUrlList.size(); i++) {
            View v = new View(mActivity);
            int pointSize = SystemUtils.dipToPixel(getContext(), 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            params.leftMargin = SystemUtils.dipToPixel(getContext(), 5);
            v.setBackgroundResource(R.drawable.shape_point_normal);
            v.setLayoutParams(params);
            mPointLinear.addView(v);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSarouselImage();
    }

    /**
     * A new Handler is created on the calling thread's looper, and the runnable is posted without
     * delay, so the first advance is tried immediately.
     */
    public void startSarouselImage(){
        mHandler = new Handler();
        mHandler.post(bannerRunnable);
    }

    /**
     * Removes the pending runnable from the current handler, which ends the loop until
     * startSarouselImage runs again.
     */
    public void stopSarouselImage(){
        if (mHandler != null){
            mHandler.removeCallbacks(bannerRunnable);
        }
    }

    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // There is no advance while the pager is touched or when there is only one image. The
            // loop still reschedules in both cases, so it resumes when the touch ends.
            if (!mIsTouch){
                if (mPartyBannerViewPager != null && mUrlList.size() > 1){
                    int cur = mPartyBannerViewPager.getCurrentItem();
                    mPartyBannerViewPager.setCurrentItem(cur + 1, true);
                }
            }
            mHandler.postDelayed(this, mJumpTime * 1000);
        }

    };

    @Override
    public void onPagetTouch(boolean isTouch) {
        mIsTouch = isTouch;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The zero check avoids a division by zero before any data is set. For example, with 3
        // images, page 301 maps to dot 301 % 3 = 1.
        setSelectPoint(mBannerAdapter
                .getDataRealSize() != 0 ? position
                % mBannerAdapter.getDataRealSize() : 0);
    }

    /**
     * 选中当前点
     * @param position
     */
    private void setSelectPoint(int position) {
        // Marks only the dot at position as selected and resets all others, so the previous
        // highlight needs no separate tracking.
        for (int i = 0; i < mPointLinear.getChildCount(); i++) {
            View child = mPointLinear.getChildAt(i);
            if (i != position) {
                child.setBackgroundResource(R.drawable.shape_point_normal);
            } else {
                child.setBackgroundResource(R.drawable.shape_point_select);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
