package com.garbenor.im.ui.simpleimpl;

public abstract class AbsBaseAdapter extends android.widget.BaseAdapter {
}
