package com.garbenor.waiqing.addressbooks;

public class AddInternalAdbRunner extends com.garbenor.core.http.XHttpRunner{
}
