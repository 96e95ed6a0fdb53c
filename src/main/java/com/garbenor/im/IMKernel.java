package com.garbenor.im;

public class IMKernel {
}
