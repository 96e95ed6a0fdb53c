package com.garbenor.waiqing.http;

public class LoginRunner extends com.garbenor.core.http.XHttpRunner{
}
