/*
 * Typed read access to values stored under keys of type E, with each getter in a plain form and a
 * form taking a caller's default, plus an untyped getter for nested values.
 */
package com.garbenor.field;

public interface KeyValue<E> {

	public String getString(E key);
	public String getString(E key, String defaultValue);
	public int getInt(E key);
	public int getInt(E key, int defaultValue);
	public long getLong(E key);
	public long getLong(E key, long defaultValue);
	public float getFloat(E key);
	public float getFloat(E key, float defaultValue);
	public double getDouble(E key);
	public double getDouble(E key, double defaultValue);
	public boolean getBoolean(E key);
	public boolean getBoolean(E key, boolean defaultValue);
	public <T> T getObject(E key);
}
