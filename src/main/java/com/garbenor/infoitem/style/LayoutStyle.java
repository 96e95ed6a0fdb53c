package com.garbenor.infoitem.style;

import android.content.Context;
import android.view.View;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * 条目行的外观：创建行视图并把名称、值填进去。
 */
public interface LayoutStyle {

	public View createView(Context context);

	public void bindView(View view, InfoItem item, CharSequence value, boolean readOnly);
}
