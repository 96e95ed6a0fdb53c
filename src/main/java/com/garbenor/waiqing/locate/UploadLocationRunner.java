package com.garbenor.waiqing.locate;

public class UploadLocationRunner extends com.garbenor.core.http.XHttpRunner{
}
