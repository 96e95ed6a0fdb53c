package com.garbenor.waiqing;

public class NormalServerHandler implements URLUtils.ServerChangeHandler{
}
