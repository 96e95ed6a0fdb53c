/*
 * Plugin hook taking a relogin flag and allowed to throw any Exception back to its caller.
 */
package com.garbenor.core.module;

public interface HttpLoginGetPlugin extends AppBaseListener{
    public void onHttpLoginGet(boolean relogin)throws Exception;
}
