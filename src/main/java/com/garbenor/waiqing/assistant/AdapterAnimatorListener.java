package com.garbenor.waiqing.assistant;

public class AdapterAnimatorListener{
}
