package com.garbenor.waiqing.vediolive;

public class VedioEvent{
}
