package com.garbenor.im;

public class IMConfigManager {
}
