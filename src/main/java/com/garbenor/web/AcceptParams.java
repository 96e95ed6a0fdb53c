package com.garbenor.web;

/**
 * 网页文件选择的参数（JSON）：类型编码（如 "1/*"）与可选张数。
 */
public class AcceptParams {

	public String acceptType;

	public int chooseCount;
}
