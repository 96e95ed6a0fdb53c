package com.garbenor.waiqing.locate.sm;

public abstract class XBState implements IState{
}
