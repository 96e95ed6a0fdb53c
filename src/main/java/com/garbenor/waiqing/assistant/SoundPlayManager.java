package com.garbenor.waiqing.assistant;

/**
 * 助手和语音界面使用的名字；提示音和振动的实现在com.garbenor.common.voice.SoundPlayManager。
 */
public class SoundPlayManager extends com.garbenor.common.voice.SoundPlayManager{
}
