package com.garbenor.waiqing.function;

public class FunctionManager{
}
