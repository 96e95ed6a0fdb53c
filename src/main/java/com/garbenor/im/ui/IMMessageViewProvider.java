package com.garbenor.im.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.im.XMessage;

/**
 * Draws the messages it accepts in a chat list.
 */
public abstract class IMMessageViewProvider {

	/**
	 * Set by addIMMessageViewProvider; null until then.
	 */
	IMMessageAdapter mAdapter;

	public abstract boolean acceptHandle(XMessage message);

	public abstract View getView(XMessage message, View convertView, ViewGroup parent);

	protected IMMessageAdapter getAdapter() {
		return mAdapter;
	}
}
