/*
 * Listener contract that takes an IM password and returns a transformed password string.
 */
package com.garbenor.im;

import com.garbenor.core.module.AppBaseListener;

public interface IMPwdEncrypter extends AppBaseListener{

	public String onEncryptIMPwd(String pwd);
}
