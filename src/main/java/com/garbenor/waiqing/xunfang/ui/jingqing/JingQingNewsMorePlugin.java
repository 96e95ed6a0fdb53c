/*
 * Shows a floating row of JQController buttons just above an anchor view. The row is added to the
 * activity content hidden and is placed by its top margin. It hides on pause and on any touch
 * outside it, which dispatchTouchEvent catches. The plugin also acts as the controller's UI
 * interrupt: it builds each button from xunfang_jq_control_moreview with the icon above the text,
 * forces the colour to white, and swaps three icons. setJQController must be called before
 * showView, or showView does nothing.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class JingQingNewsMorePlugin extends ActivityPlugin<BaseActivity> implements JQController.JQControllerUIUpdateInterrupt{

	private View mViewNewsController;
	private JQController mJqController;
	/**
	 * This is how far to push the panel up, in pixels. When attached to exactly JingQingActivity,
	 * not a subclass, 46 dp more is added.
	 */
	private int offsety;
	
	public JingQingNewsMorePlugin(int offsety){
		this.offsety = offsety;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		mViewNewsController = SystemUtils.inflate(activity, R.layout.xunfang_jq_morecontroller);
		mViewNewsController.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
        			android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.addContentView(mViewNewsController, layoutParams);
		
		if(activity.getClass() == JingQingActivity.class){
			this.offsety += WUtils.dipToPixel(46);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideView();
	}

	public void setJQController(JQController jqController){
		mJqController = jqController;
		// The controller is set to a vertical icon layout, and this plugin is given to it as the
		// UI interrupt and plugin.
		mJqController.setIconVirticalLayout(true);
		mJqController.setInterruptUpdateUi(this);
		mJqController.plugin = this;
	}
	
	@Override
	public View interruptUpdateUI(JQControlBtnBuilder b, JQController controller) {
		
		View v = SystemUtils.inflate(mActivity, R.layout.xunfang_jq_control_moreview);
		// The controller handles clicks on each button. The builder is stored as the text view's
		// tag, and the view is stored in b.mView.
		v.setOnClickListener(controller);
		b.mView = v;
		
		TextView tv = (TextView) v.findViewById(R.id.tv);
		tv.setText(b.mName);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, interruptGetIcon(b.mIcon), 0, 0);
		tv.setTag(b);
		
		return v;
	}

	@Override
	public int interruptGetColor(int color) {
		return R.color.white;
	}

	@Override
	public int interruptGetIcon(int icon) {
		// Only these three icons are replaced. Any other icon gives 0, which leaves the button
		// with no top drawable.
		if(icon == R.drawable.gen_icon_order_flag){
			return R.drawable.case_btn_order;
		}else if(icon == R.drawable.gen_icon_bubble_gray){
			return R.drawable.case_btn_reply;
		}else if(icon == R.drawable.gen_add_track_photo){
			return R.drawable.case_btn_camera;
		}
		return 0;
	}
	
	public void showView(View parent,JingQing jq){
		if(mJqController != null){
			mJqController.setView(mViewNewsController, jq);
			
			Rect rect = new Rect();
			int[] location = new int[2];
			parent.getGlobalVisibleRect(rect);
			parent.getLocationOnScreen(location);
			// The anchor's visible rectangle is moved to its on-screen position, so rect.top is in
			// screen coordinates.
			rect.offsetTo(location[0], location[1]);
			
			// place the controller above the anchor view, full screen width
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mViewNewsController.getLayoutParams();
			// The panel is measured at the exact screen width with unlimited height, to find the
			// height it needs.
			int widthMeasure = View.MeasureSpec.makeMeasureSpec(WQApplication.getScreenWidth(), View.MeasureSpec.EXACTLY);
			int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mViewNewsController.measure(widthMeasure, heightMeasure);
			int height = mViewNewsController.getMeasuredHeight();
			
			// Example: anchor top 800 px, panel height 200 px, 15 dp = 30 px at density 2, offsety
			// 0 gives a top margin of 800 − 200 − 30 = 570.
			flp.topMargin = rect.top - height - WUtils.dipToPixel(15) - offsety;
			flp.leftMargin = 0;
			flp.width = WQApplication.getScreenWidth();
			mViewNewsController.setLayoutParams(flp);
		}
	}
    
    public void hideView(){
    	mViewNewsController.setVisibility(View.GONE);
    }
	
    /**
     * A hidden or missing panel never counts as outside. Raw touch coordinates are compared with
     * the panel's rectangle in screen coordinates.
     */
    public boolean isOutSide(MotionEvent event){
		if(mViewNewsController != null && mViewNewsController.getVisibility() == View.VISIBLE){
			
			int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            
            Rect frame = new Rect();
            int[] location = new int[2];
            mViewNewsController.getGlobalVisibleRect(frame);
            mViewNewsController.getLocationOnScreen(location);
            frame.offsetTo(location[0], location[1]);
            if(!frame.contains(x, y)){
				return true;
			}
		}
		return false;
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// A touch outside the visible panel hides it and returns true. Every other touch returns
    	// false.
    	if(isOutSide(ev)){
			hideView();
			return true;
		}
    	return false;
    }
}
