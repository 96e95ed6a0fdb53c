package com.garbenor.map;

/**
 * Builder for marker settings. Every field is boxed, so null means "never set" and a reader of the
 * getters can tell an unset option from false or 0. Each setter returns this for chaining, and a
 * later call overwrites an earlier one.
 */
public class XMarkerOptions {
	
	//属性
	private Boolean visible;
	/**
	 * Stays null until anchor() is called; both anchor values are always set together.
	 */
	private Float anchorX;
	private Float anchorY;
	private XLatLng pos;
	private XBitmapDescriptor icon;
	private String title;
	private String snippet;
	private Boolean draggable;
    private Boolean flat ;
	private Boolean perspective ;
	/**
	 * Stored as a whole number, so fractional angles cannot be expressed.
	 */
	private Integer rotateAngle;
	
	
	
	/**
     * 设置覆盖物的显示位置
     * @param pos 覆盖物的显示位置
     * @return 该覆盖物的MarkerOptions对象
     */
	public XMarkerOptions position(XLatLng pos){
		this.pos = pos;
        return this;
    }
	
	/**
     * 设置Marker覆盖物的锚点比例
     * @param x  锚点的x坐标
     * @param y  锚点的y坐标
     * @return  Marker覆盖物的MarkerOptions
     */
	public XMarkerOptions anchor(float x,float y){
		// The float arguments are boxed here, so the getters never return null once anchor() has
		// been called.
		this.anchorX = x;
		this.anchorY = y;
        return this;
    }
	
	/**
     * 设置Marker覆盖物的图标，相同图案的icon的marker最好使用同一个BitmapDescriptor对象，以节省内存空间。
     * @param bitmap 图片
     * @return  Marker覆盖物的MarkerOptions（BitmapDescriptor）
     */	
	public XMarkerOptions icon(XBitmapDescriptor bitmap){
		this.icon = bitmap;
        return this;
	}
	
	/**
     * 设置Marker覆盖物的标题
     * @param str 标题
     * @return  Marker覆盖物的MarkerOptions（title）
     * 
     */	
	public XMarkerOptions title(String str){
		this.title = str;
        return this;
	}
	
	/**
     * 设置Marker覆盖物的内容
     * @param str 覆盖物的内容
     * @return  Marker覆盖物的MarkerOptions（snippet）
     * 
     */	
	public XMarkerOptions snippet(String str){
		this.snippet = str;
        return this;
	}
	
	 /**
     * 设置marker是否可以拖动
     * @param draggable 是否可拖动
     * @return Marker的MarkerOptions对象
     */
   public XMarkerOptions draggable(boolean draggable){
            this.draggable = draggable;
            return this;
    }
   
   /**
    * 设置可见性
    * @param visible 是否可见
    * @return Marker的MarkerOptions对象
    */
  public XMarkerOptions visible(boolean visible){
           this.visible = visible;
           return this;
   }
  
  /**
   * 设置3D
   * @param perspective 是否3D显示
   * @return Marker的MarkerOptions对象
   */
 public XMarkerOptions perspective(boolean perspective){
          this.perspective = perspective;
          return this;
  }
 
 /**
  * 设置旋转
  * @param rotateAngle 旋转
  * @return Marker的MarkerOptions对象
  */
 public XMarkerOptions rotateAngle(int rotateAngle){
         this.rotateAngle = rotateAngle;
         return this;
 }
 
 /**
  * 设置平贴
  * @param flat 是否平贴
  * @return Marker的MarkerOptions对象
  */
 public XMarkerOptions flat(boolean flat){
         this.flat = flat;
         return this;
 }
 
   


	// 设置和访问器
	public XLatLng getPos() {
		return pos;
	}

	/**
	 * Returns null if anchor() was never called; callers must not unbox without checking.
	 */
	public Float getAnchorX() {
		return anchorX;
	}

	public Float getAnchorY() {
		return anchorY;
	}

	public XBitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Like the other Boolean getters, this returns null when the option was never set.
	 */
	public Boolean getDraggable() {
		return draggable;
	}
	
	public Boolean getVisible() {
		return visible;
	}

	public Boolean getPerspective() {
		return perspective;
	}
	
	public Integer getRotateAngle() {
		return rotateAngle;
	}

	public Boolean getFlat() {
		return flat;
	}
     
}
