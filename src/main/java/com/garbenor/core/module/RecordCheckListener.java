/*
 * Listener with a single check hook that returns true or false, for recording use.
 */
package com.garbenor.core.module;

/**
 * 录音用
 */
public interface RecordCheckListener extends AppBaseListener{
	public boolean onRecordCheck();
}
