package com.garbenor.waiqing;

public class TestManager{
}
