/*
 * Shows an overlay on the map activity while subordinate locations load. The overlay is a ripple
 * progress view that holds a marker view for located subordinates and a bottom button that ends
 * real-time viewing. LookSubordinatePlugin callbacks drive it: start and stop show or hide the
 * overlay and tell every MapVisibleChangePlugin, progress values go to the ripple view, and each
 * located subordinate that the filter accepts is added to the marker view. Camera moves are passed
 * on to the marker view. The views are built in onAttachActivity, so setProgress and
 * setMappingMarkerViewCreater only work after attachment.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.map.XCameraPosition;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;

/**
 * 地图上查看全部下属的进度条处理
 */
public class LookSubordinateProgressActivityPlugin extends ActivityPlugin<XMapActivity> implements
		View.OnClickListener, XMapActivity.OnMapCameraChangeFinishPlugin, XMapActivity.OnMapCameraChangePlugin,
		LookSubordinatePlugin.LookSubordinateLocationListener, LookSubordinatePlugin.LookSubordinateViewAnimateListener,
		LookSubordinatePlugin.LookSubordinateProgressChangeListener {

	Button endLocation;
	RippleLoadingView loadingview;
	MappingMarkerView markerview;

	/**
	 * Gets the end-location button click; while null, clicks on the button do nothing.
	 */
	private 
	StopButtonClickListener listener;
	/**
	 * When this is null, no located subordinate reaches the marker view, because
	 * locatedSubordinate needs a non-null filter that accepts the location.
	 */
	private BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> subordinatefilter;
	private LoadingProgressUiAttribute attribute;
	public LookSubordinateProgressActivityPlugin(LoadingProgressUiAttribute attribute,
			BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> subordinatefilter) {
		this.attribute = attribute;
		this.subordinatefilter = subordinatefilter;
	}

	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		// Root of the overlay; the marker view and the button are its children, so hiding it hides
		// both.
		loadingview = new RippleLoadingView(activity, attribute);
		loadingview.setBackgroundColor(attribute.loadingViewBgColor);

		markerview = new MappingMarkerView(activity,activity.getMap());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		loadingview.addView(markerview,lp);
		//结束实时查看
		endLocation = new Button(activity);
		endLocation.setBackgroundResource(R.drawable.selector_btn_round_h90);
		endLocation.setText(R.string.locus_realtimereview_endlocation);
		endLocation.setTextColor(activity.getResources().getColorStateList(R.color.selector_btn_gray_white));
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		lp1.bottomMargin = SystemUtils.dipToPixel(activity, 19);
		loadingview.addView(endLocation, lp1);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Added over the whole content area, on top of the existing activity views.
		activity.addContentView(loadingview, lp2);
		endLocation.setOnClickListener(this);
	}
	/**
	 * 设置员工信息过滤器
	 *
	 * @param filter
	 */
	public void setSubordinatefilter(BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> filter) {
		this.subordinatefilter = filter;
	}
	/**
	 * 结束实时查看按钮的单击事件监听器
	 *
	 */
	public  interface StopButtonClickListener{
		void onStopLookSubordinate();
	}
	
	/**
	 * 设置结束实时查看按钮的单击事件监听
	 *
	 * @param listener
	 */
	public LookSubordinateProgressActivityPlugin setStopButtonClickListener(StopButtonClickListener listener){
		this.listener = listener;
		return this;
	}
	public void setProgress(int progress){
		loadingview.setProgress(progress);
	}
	/**
	 * Uses markerview, so call it only after onAttachActivity has created that view.
	 */
	public LookSubordinateProgressActivityPlugin setMappingMarkerViewCreater(MappingMarkerView.MappingMarkerViewCreater creater){
		markerview.setMappingMarkerViewCreater(creater);
		return this;
	}
	/**
	 * 启动动画
	 */
	public void startAnimate(){
		//设置进度条进度
		setProgress(0);
		// Progress is reset first so that a value left from an earlier run is not shown.
		loadingview.setVisibility(View.VISIBLE);
		loadingview.startAnimate();
		markerview.start();
		// Hides the other map controls while loading; stopAnimate restores them.
		setMapControlVisible(View.INVISIBLE);
	}
	/**
	 * 关闭动画
	 */
	public void stopAnimate(){
		loadingview.setVisibility(View.GONE);
		loadingview.stopAnimate();
		markerview.stop();
		setMapControlVisible(View.VISIBLE);
	}
	/**
	 * 设置地图可视插件
	 *
	 * @param visible void
	 */
	protected void setMapControlVisible(int visible){
		// Each plugin gets true only for View.VISIBLE; INVISIBLE and GONE both turn into false.
		for (XMapActivity.MapVisibleChangePlugin p : mActivity.getPlugins(XMapActivity.MapVisibleChangePlugin.class)) {
			p.onMapVisibleChange(visible == View.VISIBLE);
		}
	}
	@Override
	public void onMapCameraChange(XCameraPosition position) {
		markerview.onMapCameraChange(position);
	}
	@Override
	public void onMapCameraChangeFinish(XCameraPosition position) {
		markerview.onMapCameraChangeFinish(position);
	}
	@Override
	public void locatedSubordinate(LookSubordinatePlugin.SubordinateLocation subordinatelocation) {
		// A location is dropped when the filter is null or rejects it.
		if(subordinatefilter!=null&&subordinatefilter.accept(subordinatelocation)){
			markerview.add(subordinatelocation);
		}
	}
	@Override
	public void onClick(View view) {
		// Only the end-location button triggers the stop callback.
		if(view==endLocation){
			if(listener!=null){
				listener.onStopLookSubordinate();
			}
		}
	}
	@Override
	public void startLoadingProgressAnimate() {
		startAnimate();
	}
	@Override
	public void stopLoadingProgressAnimate() {
		stopAnimate();
	}
	@Override
	public void progressChange(int progress) {
		setProgress(progress);
	}
	
	/**
	 * 进度条ui属性
	 * 
	 *
	 */
	public static class LoadingProgressUiAttribute{
		int loadingViewBgColor;
		int mainColor;
		int radar_bg;
		int radar_pointer;
		int radar_btn;
		
		/**
		 * Distribute style: green main colour and the radar_* drawables, with a white background
		 * at alpha 205 of 255.
		 */
		public static LoadingProgressUiAttribute createDistributeAttribute(){
			LoadingProgressUiAttribute attr = new LoadingProgressUiAttribute();
			attr.loadingViewBgColor = Color.argb(205, 255, 255, 255);
			attr.mainColor = Color.rgb(139, 216, 141);
			attr.radar_bg = R.drawable.radar_bg;
			attr.radar_pointer = R.drawable.radar_pointer;
			attr.radar_btn = R.drawable.radar_btn; 
			return attr;
		}
		/**
		 * Real-time style: blue main colour and the radar_*1 drawables, with the same background
		 * as the distribute style.
		 */
		public static LoadingProgressUiAttribute createRealtimeAttribute(){
			LoadingProgressUiAttribute attr = new LoadingProgressUiAttribute();
			attr.loadingViewBgColor = Color.argb(205, 255, 255, 255);
			attr.mainColor = Color.rgb(43,194,253);
			attr.radar_bg = R.drawable.radar_bg1;
			attr.radar_pointer = R.drawable.radar_pointer1;
			attr.radar_btn = R.drawable.radar_btn1; 
			return attr;
		}
	}
}
