// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): told whether the recognizer engine started
// (code 0) or not.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
