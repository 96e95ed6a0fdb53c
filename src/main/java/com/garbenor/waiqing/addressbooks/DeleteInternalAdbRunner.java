package com.garbenor.waiqing.addressbooks;

public class DeleteInternalAdbRunner extends com.garbenor.core.http.XHttpRunner{
}
