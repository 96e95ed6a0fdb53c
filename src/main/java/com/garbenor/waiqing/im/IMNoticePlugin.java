package com.garbenor.waiqing.im;

public interface IMNoticePlugin extends com.garbenor.core.module.AppBaseListener {
}
