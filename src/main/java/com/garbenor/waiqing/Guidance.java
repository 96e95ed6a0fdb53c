package com.garbenor.waiqing;

public class Guidance{
}
