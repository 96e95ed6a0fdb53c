package com.garbenor.waiqing;

public interface DestroyListener {
	public void onDestroy(Destroyable destroyable);
}
