package com.garbenor.waiqing.http;

public class GetWebViewUrlRunner extends com.garbenor.core.http.XHttpRunner{
}
