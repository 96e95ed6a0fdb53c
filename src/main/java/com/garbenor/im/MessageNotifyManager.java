package com.garbenor.im;

public class MessageNotifyManager {
}
