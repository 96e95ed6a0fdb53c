package com.garbenor.infoitem;

/**
 * View provider that uses InfoItemViewProvider's default behaviour as it is.
 */
public class SimpleInfoItemViewProvider extends InfoItemViewProvider {

	public SimpleInfoItemViewProvider(ValueProvider valueProvider) {
		// The base class declares no abstract method; this subclass only makes it instantiable.
		super(valueProvider);
	}
}
