package com.garbenor.waiqing.web;

public class OpenImageJavascriptInterface{
}
