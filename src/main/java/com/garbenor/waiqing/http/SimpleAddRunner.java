package com.garbenor.waiqing.http;

public class SimpleAddRunner extends com.garbenor.core.http.XHttpRunner{
}
