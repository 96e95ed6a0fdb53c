package com.garbenor.common.choose;

/**
 * Told after each change of a Selectable's selection.
 */
public interface SelectObserver<E> {
	/**
	 * Receives the Selectable itself, so one observer can watch several.
	 */
	public void onSelectChanged(Selectable<E> selectable);
}
