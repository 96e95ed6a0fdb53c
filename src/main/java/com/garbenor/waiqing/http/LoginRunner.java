package com.garbenor.waiqing.http;

import com.garbenor.waiqing.xunfang.XFLoginRunner;

/**
 * 外勤的登录（/index/login）：与巡防的登录相同。
 * getEncrptPwd：提交给服务端的密码（没有登记加密器时为MD5）。
 */
public class LoginRunner extends XFLoginRunner{
}
