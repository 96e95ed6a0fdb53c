package com.garbenor.waiqing;

/**
 * 外勤代码使用的名字；界面之间传递参数的实现在com.garbenor.core.ActivityValueTransfer。
 */
public class ActivityValueTransfer extends com.garbenor.core.ActivityValueTransfer{
}
