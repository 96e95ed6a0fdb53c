package com.garbenor.im.messageprocessor;

public class VoicePlayProcessor {
}
