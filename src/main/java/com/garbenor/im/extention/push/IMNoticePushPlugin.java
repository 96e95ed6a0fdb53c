package com.garbenor.im.extention.push;

public interface IMNoticePushPlugin {
}
