package com.garbenor.common;

import android.widget.AbsListView;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Gets the scroll events of the activity's pull-to-refresh list.
 */
public interface ListViewScrollPlugin extends ActivityBasePlugin,AbsListView.OnScrollListener{
}
