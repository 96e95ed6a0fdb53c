package com.garbenor.waiqing.ui.a.fieldsitem.view;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapterCreator;

/**
 * 建出默认行为第二版样式的InfoItemAdapter
 */
public class InfoItemAdapterCreator2 implements InfoItemAdapterCreator{

	@Override
	public InfoItemAdapter onCreateInfoItemAdapter() {
		return new InfoItemAdapter().setDefaultViewProvider(new Version2InfoItemViewProvider());
	}
}
