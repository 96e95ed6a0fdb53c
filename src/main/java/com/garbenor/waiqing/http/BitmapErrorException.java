package com.garbenor.waiqing.http;

public class BitmapErrorException extends Exception{
}
