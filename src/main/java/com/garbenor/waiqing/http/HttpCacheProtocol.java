package com.garbenor.waiqing.http;

public class HttpCacheProtocol{
}
