package com.garbenor.infoitem;

/**
 * 直接使用 InfoItemViewProvider 默认行为的视图提供者。
 */
public class SimpleInfoItemViewProvider extends InfoItemViewProvider {

	public SimpleInfoItemViewProvider(ValueProvider valueProvider) {
		super(valueProvider);
	}
}
