// Stand-in for X5's ValueCallback (com.tencent.smtt.sdk): receives a value, e.g. the files picked for a
// file chooser.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
	void onReceiveValue(T value);
}
