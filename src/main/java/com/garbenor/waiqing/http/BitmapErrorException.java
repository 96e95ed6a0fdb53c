package com.garbenor.waiqing.http;

/**
 * 上传的图片无法读取或解码。
 */
public class BitmapErrorException extends Exception{

	private static final long serialVersionUID = 1L;
}
