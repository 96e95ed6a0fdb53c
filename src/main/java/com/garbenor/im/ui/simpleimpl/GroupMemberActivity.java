package com.garbenor.im.ui.simpleimpl;

public class GroupMemberActivity extends com.garbenor.core.BaseActivity {
}
