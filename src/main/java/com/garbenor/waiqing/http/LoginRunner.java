package com.garbenor.waiqing.http;

import com.garbenor.waiqing.xunfang.XFLoginRunner;

/**
 * The field-work login (/index/login): the same as the patrol login.
 * getEncrptPwd: the password submitted to the server (MD5 when no encrypter is registered).
 */
public class LoginRunner extends XFLoginRunner{
}
