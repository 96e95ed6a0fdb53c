/*
 * Declares no methods; the other listener interfaces in this package extend it as their shared
 * type.
 */
package com.garbenor.core.module;

public interface AppBaseListener {
	//标识类
}
