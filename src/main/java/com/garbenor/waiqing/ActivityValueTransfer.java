package com.garbenor.waiqing;

/**
 * The name the field-work code uses; passing values between screens is implemented in
 * com.garbenor.core.ActivityValueTransfer.
 */
public class ActivityValueTransfer extends com.garbenor.core.ActivityValueTransfer{
}
