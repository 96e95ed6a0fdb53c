package com.garbenor.map;

/**
 * Map UI switches. Each call only turns a control or gesture on or off.
 */
public interface XUISettings {

    /**
     * 设置是否显示缩放按钮
     * 
     * @param enabled
     *            设置为true为显示缩放按钮，设置为false为不显示。
     */
    void setZoomControlsEnabled(boolean enabled);

    /**
     * 设置是否允许显示指南针
     * 
     * @param enabled
     *            设置为true为允许显示指南针，设置为false为不显示指南针
     */
    void setCompassEnabled(boolean enabled);

    /**
     * 设置是否允许旋转手势
     * 
     * @param enabled
     *            设置为true为可以进行手势旋转，设置为false为禁止手势旋转。
     */
    void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置是否允许倾斜手势
     * 
     * @param enabled
     *            设置为true为可以进行手势倾斜，设置为false为禁止手势倾斜。
     */
    void setTiltGesturesEnabled(boolean enabled);
    
    /**
     * 是否以地图中心点为中心点缩放
     *  
     * @param enabled
     */
    void setGestureScaleByMapCenter(boolean enabled);
}
