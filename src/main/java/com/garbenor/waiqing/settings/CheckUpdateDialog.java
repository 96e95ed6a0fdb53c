package com.garbenor.waiqing.settings;

public class CheckUpdateDialog extends android.app.Dialog{
}
