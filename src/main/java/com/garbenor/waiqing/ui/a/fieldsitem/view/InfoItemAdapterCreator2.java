package com.garbenor.waiqing.ui.a.fieldsitem.view;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapterCreator;

/**
 * Makes an InfoItemAdapter whose default rows are in the second version's style.
 */
public class InfoItemAdapterCreator2 implements InfoItemAdapterCreator{

	@Override
	public InfoItemAdapter onCreateInfoItemAdapter() {
		// Rows without a provider of their own use the Version2 style.
		return new InfoItemAdapter().setDefaultViewProvider(new Version2InfoItemViewProvider());
	}
}
