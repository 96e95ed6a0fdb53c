package com.garbenor.im.ui.simpleimpl;

public class ChoosePictureActivity extends com.garbenor.core.BaseActivity {
}
