/*
 * A ListView that ignores the height offered by its parent and reports the summed height of all
 * rows plus dividers, so every row is laid out at once.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AutoHightListView extends ListView{
	public AutoHightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AutoHightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AutoHightListView(Context context) {
		super(context);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width keeps the parent's measurement; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(),getListViewHeightBasedOnChildren(this));
    }
	
	/**
     * listView加载空白解决
     * @param listView
     */
    public int getListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;

        // For example, three rows of 40 px with a 2 px divider give 120 + 4 = 124.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // Each row is built fresh with no recycled view and measured with 0, 0, which is
            // unspecified size in both directions, so its natural height is used.
            listItem.measure(0, 0);
            // 获取item的高度和

            totalHeight += listItem.getMeasuredHeight();

        }
        // Adds one divider less than the row count. An empty adapter gives no divider,
        // so the height stays at zero.
        return totalHeight+listView.getDividerHeight()* Math.max(0, listAdapter.getCount()-1);
    }
}
