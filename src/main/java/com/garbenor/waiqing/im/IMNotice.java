package com.garbenor.waiqing.im;

public class IMNotice extends com.garbenor.im.IMNotice {
}
