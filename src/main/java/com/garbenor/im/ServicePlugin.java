package com.garbenor.im;

public interface ServicePlugin<T> {
}
