/*
 * Relative path of the status endpoint, also used as its event code.
 */
package com.garbenor.waiqing.xunfang.ui.wechat;

public class WechatUrl {
    public static final String status = "/extra/alarm/status";
}
