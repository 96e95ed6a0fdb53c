package com.garbenor.map;

import java.util.List;

public interface XMarker extends XMapItem{

    /**
     * 设置marker的位置
     * @param latlng
     */
    void setPosition(XLatLng latlng);
    
    /**
     * 设置marker的锚点
     */
    void setAnchor(float anchorU, float anchorV);

    /**
     * 设置marker的图标
     *
     * @param bitmapDescriptor 图标
     */
    void setIcon(XBitmapDescriptor bitmapDescriptor);

    /**
     * 设置marker的标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 设置marker的文本描述
     *
     * @param snippet
     */
    void setSnippet(String snippet);
    
    /**
     * 
     * 设置Marker是否可拖拽。
     */
    void setDraggable(boolean draggable);

	/**
	 * 
	 * 设置是否以非平面化方式显示Marker。
	 * 
	 */
    void setPerspective(boolean perspective);
    
    /**
     * 设置Marker的旋转角度，单位为角度（°）。
     * @param rotateAngle
     */
    void setRotateAngle(int rotateAngle);
    
    /**
     * 图标是否平贴地图
     * @param flat
     */
    void setFlat(boolean flat);
    
    /**
     * 设置Marker关联数据，通过getObject可以获取
     * 
     * @param object
     */
    void setObject(Object object);
    
    /**
     * 设置Marker到地图最上层
     */
    void setToTop();
    
    /**
     * 获取marker的位置
     *
     * @return 位置信息
     */
    XLatLng getPosition();
    
    /**
     * 获取多图标列表
     * @return XBitmapDescriptor列表
     */
    List<XBitmapDescriptor>  getIcons();
    
    /**
     * Returns the object set through setObject.
     */
    Object getObject();
    
	/**
	 * 销毁Marker，回收内存。
	 */
	void destroy();
}
