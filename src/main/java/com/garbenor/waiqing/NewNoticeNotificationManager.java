package com.garbenor.waiqing;

public class NewNoticeNotificationManager{
}
