package com.garbenor.waiqing.settings;

public class DownloadHelper{
}
