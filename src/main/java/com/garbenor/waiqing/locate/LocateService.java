package com.garbenor.waiqing.locate;

public class LocateService extends android.app.Service{
}
