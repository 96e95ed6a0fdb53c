/*
 * Deserializes objects whose stored class name has changed. Callers register old-name-to-class
 * pairs with addOldClassNameToClass before calling readObject. resolveClass then renames matching
 * stream descriptors, so the base class loads the new class.
 */
package com.garbenor.waiqing;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class XDBUpgradeObjectInputStream extends ObjectInputStream {

	/**
	 * Starts empty; with no entries resolveClass behaves like the base class.
	 */
	private HashMap<String, Class<?>> mMapOldClassNameToClass = new HashMap<String, Class<?>>();

	public XDBUpgradeObjectInputStream(InputStream in)
			throws StreamCorruptedException, IOException {
		super(in);
	}
	
	public XDBUpgradeObjectInputStream addOldClassNameToClass(String oldClassName,Class<?> clazz){
		mMapOldClassNameToClass.put(oldClassName, clazz);
		return this;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass osClass)
			throws IOException, ClassNotFoundException {
		Class<?> newClass = mMapOldClassNameToClass.get(osClass.getName());
		if(newClass != null){
			// Renames the descriptor in place, so super.resolveClass below loads clazz's name
			// instead of the old one.
			setClassName(osClass, newClass);
		}
		return super.resolveClass(osClass);
	}

	/**
	 * Calls a declared setName method on the descriptor's runtime class by reflection. If that
	 * method is missing or the call fails, the error is printed and the old name stays, so
	 * resolution may then throw ClassNotFoundException.
	 */
	private void setClassName(ObjectStreamClass osClass,Class<?>clazz) {
	       try {
	            Method changeNameMethod = osClass.getClass().getDeclaredMethod("setName",
	                    new Class[] { String.class });

	            changeNameMethod.setAccessible(true);
	            changeNameMethod.invoke(osClass, new Object[] { clazz.getName() });
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
}
