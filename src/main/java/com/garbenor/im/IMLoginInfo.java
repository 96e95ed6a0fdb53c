package com.garbenor.im;

public class IMLoginInfo {
}
