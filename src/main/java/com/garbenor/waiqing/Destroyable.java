package com.garbenor.waiqing;

/**
 * 销毁时通知登记的监听。
 */
public interface Destroyable {
	public void addDestroyListener(DestroyListener l);
}
