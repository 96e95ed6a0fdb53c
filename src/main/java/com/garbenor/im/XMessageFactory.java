package com.garbenor.im;

public interface XMessageFactory {
}
