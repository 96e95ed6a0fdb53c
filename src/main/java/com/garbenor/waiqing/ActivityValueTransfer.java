package com.garbenor.waiqing;

public class ActivityValueTransfer extends com.garbenor.core.ActivityValueTransfer{
}
