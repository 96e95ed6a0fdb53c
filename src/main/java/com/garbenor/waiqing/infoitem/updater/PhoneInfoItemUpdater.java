package com.garbenor.waiqing.infoitem.updater;

public class PhoneInfoItemUpdater{
}
