package com.garbenor.map;

/**
 * Base for backend map errors; subclasses report one of the ErrorCode_ constants.
 */
public abstract class MapException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * {@value}. 权限被拒绝
	 */
	public static final int ErrorCode_PermissionDeny = 31;
	
	/**
	 * {@value}. 地图成功
	 */
	public static final int ErrorCode_Success = 0;
	
	/**
	 * 返回错误代码
	 * @return {@link MapException#ErrorCode_PermissionDeny},
	 * {@link MapException#ErrorCode_Success}
	 */
	public abstract int getErrorCode();
}
