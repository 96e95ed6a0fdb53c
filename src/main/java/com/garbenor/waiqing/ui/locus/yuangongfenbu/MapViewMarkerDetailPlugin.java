/*
 * Abstract base for a detail card shown over the map. It inflates a configurable layout into the
 * activity's cover view, places the card above a marker's screen point with its arrow aimed at
 * that point, and pops it in with a scale animation. setPosition works out the card's X and Y, the
 * arrow offset and, when the point is off screen or under the top margin, a map pan that makes the
 * card fit. While visible, the card follows camera moves; it hides on map click, on a zoom change,
 * on the close button, or when loading progress starts. The layout ID and margin setters must run
 * before onAttachActivity reads them.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.map.CancelableCallback;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XProjection;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;

/**
 * 点击Marker后显示的覆盖在地图上的详细view
 * 
 */
public abstract class MapViewMarkerDetailPlugin  extends ActivityPlugin<XMapActivity> implements LookSubordinatePlugin.LookSubordinateViewAnimateListener, XMapActivity.OnMarkerClickPlugin, View.OnClickListener,XMapActivity.OnMapClickPlugin,XMapActivity.OnMapCameraChangePlugin {
    
    protected FrameLayout bg;
    protected View markerDetailView;
    protected TextView title;
    /**
     * Zero leaves the content layout's background unchanged in onAddSubViewInLinearLayout.
     */
    private int backgroundid = R.drawable.track_map_tips_green;
    /**
     * View去除左和右的margin之后的宽度
     */
    private int detailViewwidth;
    /**
     * Zoom from the previous camera event; if the zoom differs while the card is visible, the card
     * hides.
     */
    protected float oldzoom;
    /**
     * Geographic point the card tracks; it is cleared on hide so that later camera moves do not
     * reposition anything.
     */
    private XLatLng markerorignal;
    ImageView ivArrow;
    /**
     * View向左偏移的距离
     */
    private int XOffset;
    /**
     * View向上偏移的距离
     */
    private int YOffset;
    /**
     * 动画结束，地图才是响应事件
     */
    private boolean moveMapEnd = true;
    /**
     * 箭头头部左右可以移动的最大边距离
     */
    int maxedgpadding;
    /**
     * 箭头头部左右可以移动的最小边距离
     */
    int minedgpadding;
    /**
     * 箭头距详细view左右边缘的最小距离
     */
    int arrowpadding;
    /**
     * 箭头的宽度
     */
    int arrowwidth;
    /**
     * Card's absolute X from setPosition: 0 when the marker lies at least maxedgpadding from both
     * edges, otherwise shifted toward the marker and clamped to plus or minus (maxedgpadding -
     * minedgpadding).
     */
    private int mLocusDetailXOffset;
    /**
     * Card's absolute Y: the marker's y minus the card height minus the reference top, pushed down
     * to at least minedgpadding plus the top margin plus 5.
     */
    private int mLocusDetailYOffset;
    private int markerViewDetailLayoutID = R.layout.locus_realtimeview_inworkmarkerdetail;//markerview业务处理布局文件id
    /**
     * Also sets maxedgpadding (this value minus 4 dp) and the card width, so it must be set before
     * attach.
     */
    private int markerViewDetailLayoutMarginEdgeDp = 37;//markerview业务处理布局左右margin值(dp)
    private boolean mIsFenceChanged = true;//隐藏markerview业务处理布局时，是否同时隐藏地图fence
    /**
     * 设置marker详细view的布局id
     */
    public MapViewMarkerDetailPlugin setMarkerViewDetailLayoutID(int resId){
    	this.markerViewDetailLayoutID = resId;
    	return this;
    }
    /**
     * 设置marker详细view左右边距的dp值
     */
    public MapViewMarkerDetailPlugin setMarkerViewDetailLayoutMarginEdgeDp(int markerViewDetailLayoutMarginEdgeDp){
    	this.markerViewDetailLayoutMarginEdgeDp = markerViewDetailLayoutMarginEdgeDp;
    	return this;
    }
    /**
     * 设置隐藏markerview业务处理布局时，是否同时隐藏地图fence
     */
    public MapViewMarkerDetailPlugin setIsFenceChanged(boolean isFenceChanged){
    	this.mIsFenceChanged = isFenceChanged;
    	return this;
    }
    @Override
    protected void onAttachActivity(XMapActivity activity) {
        super.onAttachActivity(activity);
        // The layout must contain contentll, ivDetailClose, title and ivArrow; subclasses fill
        // contentll through onAddSubViewInLinearLayout.
        markerDetailView = LayoutInflater.from(activity).inflate(markerViewDetailLayoutID, null);
        onAddSubViewInLinearLayout((LinearLayout) markerDetailView.findViewById(R.id.contentll));
        
        // The cover's visibility serves as the card's shown or hidden state in every visibility
        // check in this class.
        bg = activity.addCoverView();
        bg.addView(markerDetailView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        markerDetailView.findViewById(R.id.ivDetailClose).setOnClickListener(this);
        title = (TextView) markerDetailView.findViewById(R.id.title);
        ivArrow = (ImageView) markerDetailView.findViewById(R.id.ivArrow);
        // For example, a 1080 px screen at density 3 with the default 37 dp margin gives about
        // 1080 - 222 = 858 px.
        detailViewwidth = WQApplication.getScreenWidth()- SystemUtils.dipToPixel(mActivity, markerViewDetailLayoutMarginEdgeDp * 2);

        // With the default 37 dp at density 3 this is about 99 px, while minedgpadding is about 9
        // px, arrowpadding 21 px and arrowwidth 15 px.
        maxedgpadding = SystemUtils.dipToPixel(mActivity, markerViewDetailLayoutMarginEdgeDp-4);
        minedgpadding = SystemUtils.dipToPixel(activity, 3);
        arrowpadding = SystemUtils.dipToPixel(activity, 7);
        arrowwidth = SystemUtils.dipToPixel(activity, 5);
        bg.setVisibility(View.GONE);
		
    }
    
    private MapViewMarkerDetailViewMarginTopCalculate topMarginCaculate;
    public interface MapViewMarkerDetailViewMarginTopCalculate{
    	/**
    	 * @return view距离屏幕顶层除去toolbar和搜索view的距离
    	 */
    	int calculateMargintop();
    }
    /**
     * 设置View距离activty含搜索的最小距离
     */
    public void setMarginTopCalculate(MapViewMarkerDetailViewMarginTopCalculate topMarginCaculate){
    	this.topMarginCaculate = topMarginCaculate;
    }
    
    /**
	 * 点击地图事件，隐藏markers详情view
	 */
    @Override
    public void onMapClick(XLatLng point) {
    	hideMarkerDetailPlugin();
    }
    @Override
    public void onMapCameraChange(XCameraPosition cameraPosition) {
        //详细view显示时跟随地图移动，缩放级别改变时隐藏
        if (bg.getVisibility() == View.VISIBLE) {
        	// Skipped while a moveMap pan runs; the pan's finish or cancel callback sets
        	// moveMapEnd again.
        	if(markerorignal!=null&&moveMapEnd){
        		
        		Point p = mActivity.getMap().getProjection().toScreenLocation(markerorignal);
        		ViewHelper.setTranslationX(markerDetailView, p.x - XOffset);
        		ViewHelper.setTranslationY(markerDetailView, p.y - YOffset);
        	}
        	if(oldzoom != cameraPosition.getZoom()){
        		hideMarkerDetailPlugin();
        	}
        }
        // Updated on every event, visible or not, so the first change after showing compares
        // against the current zoom.
        oldzoom = cameraPosition.getZoom();
	}
    
    /**
	 * 将显示中的详细view移动到target对应的屏幕位置
	 *
	 * @param target void
	 */
	public void translationPosition(final XLatLng target){
		// When the card is hidden the target is ignored and not stored.
		if(bg!=null&&bg.getVisibility()==View.VISIBLE){
			markerorignal = target;
			Point p = mActivity.getMap().getProjection().toScreenLocation(markerorignal);
			ViewHelper.setTranslationX(markerDetailView, p.x - XOffset);
			ViewHelper.setTranslationY(markerDetailView, p.y - YOffset);
		}
	}
	
    /**
     * 设置背景
     * @param id
     * @return MapViewMarkerDetailPlugin 
     */
    public MapViewMarkerDetailPlugin setBackground(int id){
        this.backgroundid = id;
        return this;
    }
    /**
     * 获取背景id
     */
    protected int getBackground(){
        return backgroundid;
    }
    /**
     * 添加子view
     * @param contentll 
     * void
     */
    protected void onAddSubViewInLinearLayout(LinearLayout contentll){
        if(backgroundid != 0)
            contentll.setBackgroundResource(backgroundid);
    }
    /**
     * 每次启动改变位置
     * @param target
     * @param screenpoint target对应的屏幕坐标
     * void
     */
    protected void setPosition(final XLatLng target, Point screenpoint){
    	// screenpoint is used only for its y, which serves as the reference top in the vertical
    	// calculation.
    	Point p = getProjection().toScreenLocation(target);
    	int offsetx = calculateLocusDetailOffset(p, screenpoint);
    	int offsety = calculateLocusDetailOffsetY(p, screenpoint);
    	// Must run after the X calculation, because setArrow branches on mLocusDetailXOffset.
    	int arrowoffset = setArrow(p);
    	ViewHelper.setX(markerDetailView, mLocusDetailXOffset);
    	ViewHelper.setY(markerDetailView, mLocusDetailYOffset);
    	markerorignal = target;
    	// These offsets include the planned pan: once the map moves the marker to p.x + offsetx,
    	// the translation p.x + offsetx - XOffset equals mLocusDetailXOffset again, so the card
    	// stays attached.
    	XOffset = p.x - mLocusDetailXOffset + offsetx;
    	YOffset = p.y - mLocusDetailYOffset + offsety;
    	if(offsetx!=0||offsety!=0){
    		moveMap(offsetx, offsety);
    	}
    	// The pivot sits at the arrow near the card bottom, so the scale-in grows out of the
    	// marker.
    	ViewHelper.setPivotX(markerDetailView, arrowoffset + SystemUtils.dipToPixel(mActivity, markerViewDetailLayoutMarginEdgeDp));
    	ViewHelper.setPivotY(markerDetailView, markerDetailView.getHeight() - SystemUtils.dipToPixel(mActivity, 5));
    	ObjectAnimator.ofFloat(markerDetailView, "scaleX",new float[]{0f,1f}).setDuration(300).start();
    	ObjectAnimator.ofFloat(markerDetailView, "scaleY",new float[]{0f,1f}).setDuration(300).start();

    }
    /*
	 * 负责设置详细view的X偏移mLocusDetailXOffset：
	 * 1.如果p.x在maxedgpadding与screenwidth-maxedgpadding之间，偏移为0
	 * 2.否则按p.x到边缘的距离偏移，偏移量限制在maxedgpadding-minedgpadding之内
	 * 3.如果p.x超出屏幕，返回地图需要移动的距离
	 */ 
    protected int calculateLocusDetailOffset(Point p, final Point screenpoint){
        // Example with screen 1080, maxedgpadding 99, minedgpadding 9: p.x 1050 gives offset 69,
        // within 90, and no pan; p.x 1100 gives 119, clamped to 90, and touch -35, which pans the
        // marker to 1065.
        int touch = 0;
        if(p.x >=maxedgpadding && p.x <= (WQApplication.getScreenWidth() - maxedgpadding)){
        	mLocusDetailXOffset = 0;
        }else{
	        if(p.x > WQApplication.getScreenWidth()-maxedgpadding){
	        	mLocusDetailXOffset = p.x - WQApplication.getScreenWidth() + maxedgpadding;
	        }else{
	        	mLocusDetailXOffset = p.x - maxedgpadding;
	        } 
	        //保持箭头的头部末尾连接minedgpadding与maxedgpadding
	        if(mLocusDetailXOffset > 0 && mLocusDetailXOffset > (maxedgpadding - minedgpadding)){
	        	mLocusDetailXOffset = (maxedgpadding - minedgpadding);
	        }else if(mLocusDetailXOffset < 0 && mLocusDetailXOffset < (minedgpadding - maxedgpadding)){
	        	mLocusDetailXOffset = (minedgpadding - maxedgpadding);
	        }	
	        //超出屏幕时，计算地图需要移动的距离
	        if (p.x > WQApplication.getScreenWidth())
	        {
	            touch = - p.x + WQApplication.getScreenWidth()-15;
	        }
	        else if (p.x < 0)
	        {
	            touch = - p.x + 15;
	        }
        }
        return touch;
    }
    /**
     * 计算locusdetail在y轴方向是否超出范围
     * @param p0
     * @return int
     */
    protected int calculateLocusDetailOffsetY(Point p0,Point screenpoint){
        // Example: marker y 300, card height 400, top 0 and no top margin give -100, below 9, so
        // the card Y becomes 14 and the returned pan is 114, which moves the marker to 414,
        // exactly the card's bottom.
        int top = screenpoint.y ;
        int height = markerDetailView.getHeight();
        mLocusDetailYOffset = p0.y - height - top + getFixOffsetY();
        // This local, not the field of the same name, is returned as the vertical pan distance.
        int YOffset =0;
        if(mLocusDetailYOffset < minedgpadding + getParentActivitySearchTipHight()){
        	YOffset = minedgpadding + getParentActivitySearchTipHight() - mLocusDetailYOffset + 5;
        	//略微向下移动，形成间隔
        	mLocusDetailYOffset = minedgpadding + getParentActivitySearchTipHight() + 5;
        }
        return YOffset;
    }
    /**
     * @return int 返回地图View距离整个活动窗口(含搜索框等)的对顶padding
     */
    protected int getParentActivitySearchTipHight() {
    	// Without a calculator there is no extra top margin.
    	if(topMarginCaculate != null){
    		return topMarginCaculate.calculateMargintop();
    	}else{
    		return 0;
    	}
	}
    /**
     * Hook for subclasses; the value is added to the card's computed Y.
     */
    protected int getFixOffsetY(){
    	return 0;
    }
    /**
     * 重置箭头,并且返回箭头的实际偏移量
     * @param p0 
     * void
     */
    protected int setArrow(Point p0){
    	int arrowoffset = 0;
    	// Card unshifted: the arrow follows the marker, e.g. p0.x 500 gives 500 - 99 - 15 = 386,
    	// clamped to between arrowpadding and detailViewwidth - arrowwidth - arrowpadding.
    	if(mLocusDetailXOffset == 0){
    		arrowoffset = p0.x - maxedgpadding -arrowwidth;
    		if(arrowoffset > detailViewwidth- arrowwidth-arrowpadding){
    			arrowoffset = detailViewwidth - arrowwidth-arrowpadding;//减去箭头的宽度
    		}else if(arrowoffset < arrowpadding){
    			arrowoffset = arrowpadding;
    		}
        }else if(mLocusDetailXOffset>0){		 
    	   arrowoffset = detailViewwidth - arrowwidth-arrowpadding;//减去箭头的宽度
        }else {
    	   arrowoffset = arrowpadding;
        }
    	ivArrow.setPadding(arrowoffset, 0, 0, 0);
    	return arrowoffset;
    }
    /**
     * 移动地图，使详细view完整显示
     *
     * @param d0     
     * void
     */
    protected void moveMap(int d0,int d1){
        // The camera target moves by the negative of the offsets in screen pixels, so the marker
        // moves on screen by (d0, d1).
        XLatLng target = mActivity.getMap().getCameraPosition().getTarget();
        Point p2 = getProjection().toScreenLocation(target);
        p2.offset(-d0, -d1);
        // Stops onMapCameraChange from repositioning the card during the 120 ms pan; both
        // callbacks restore it.
        moveMapEnd = false;
        mActivity.getMap().animateCamera(XCameraUpdateFactory.changeLatLng(getProjection().fromScreenLocation(p2)),120,new CancelableCallback() {
			
			@Override
			public void onFinish() {
				moveMapEnd = true;
			}
			
			@Override
			public void onCancel() {
				moveMapEnd = true;
			}
		});
    }
 
    protected XProjection getProjection(){
        return mActivity.getMap().getProjection();
    }
    /**
     * 隐藏Marker详细信息view
     *
     * void
     */
    public void hideMarkerDetailPlugin(){
    	if(bg.getVisibility() == View.VISIBLE){
    		// Clearing the anchor keeps later camera events from moving the card.
    		markerorignal  = null;
            bg.setVisibility(View.GONE);
            
            // When enabled, every MapViewWithMarkerFencePlugin hides its fence together with the
            // card.
            if(mIsFenceChanged){
            	for(MapViewWithMarkerFencePlugin plugin : mActivity.getPlugins(MapViewWithMarkerFencePlugin.class)){
            		plugin.hideMarkerFencePlugin();
            	}
            }
    	}
    }
    /**
     * 判断marker点击后的详细view是否显示
     *
     */
    public boolean MarkerDetailVisible(){
    	return bg.getVisibility() == View.VISIBLE;
    }

	@Override
	public void onClick(View v) {
		// The card hides on a click on the close button or on the cover itself.
		if(bg == v || v.getId() == R.id.ivDetailClose ){
    		hideMarkerDetailPlugin();
    	}
	}
	@Override
	public void startLoadingProgressAnimate() {
		// Starting a load hides the card; stopping the load leaves it hidden until it is shown
		// again.
		hideMarkerDetailPlugin();
	}
	@Override
	public void stopLoadingProgressAnimate() {
		
	}
}
