package com.garbenor.im.ui.simpleimpl;

public class ForwardActivity extends com.garbenor.core.BaseActivity {
}
