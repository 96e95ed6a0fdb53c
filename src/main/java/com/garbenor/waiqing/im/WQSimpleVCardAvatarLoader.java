package com.garbenor.waiqing.im;

public class WQSimpleVCardAvatarLoader {
}
