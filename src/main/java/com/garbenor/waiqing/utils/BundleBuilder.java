/*
 * Chainable wrapper that fills an Android Bundle: each put method writes into the one held Bundle
 * and returns the builder, and build returns that same Bundle. Besides plain values it adds plugin
 * class names and HTTP map values through helper classes that write into the bundle.
 */
package com.garbenor.waiqing.utils;

import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;

import java.io.Serializable;

public class BundleBuilder {
	
	private Bundle mBundle;
	
	public BundleBuilder(){
		this(new Bundle());
	}
	
	/**
	 * The given Bundle itself is wrapped, so every put changes the caller's bundle.
	 */
	public BundleBuilder(Bundle bundle){
		mBundle = bundle;
	}
	
	public BundleBuilder putBoolean(String key,boolean value){
		mBundle.putBoolean(key, value);
		return this;
	}
	
	public BundleBuilder putInt(String key,int value){
		mBundle.putInt(key, value);
		return this;
	}
	
	public BundleBuilder putLong(String key,long value){
		mBundle.putLong(key, value);
		return this;
	}
	
	public BundleBuilder putString(String key,String value){
		mBundle.putString(key, value);
		return this;
	}
	
	public BundleBuilder putSerializable(String key,Serializable value){
		mBundle.putSerializable(key, value);
		return this;
	}
	
	public BundleBuilder putAll(Bundle value){
		mBundle.putAll(value);
		return this;
	}
	
	/**
	 * The plugin class name is written into the bundle by SystemUtils rather than under a key
	 * chosen here.
	 */
	public BundleBuilder putPluginClass(Class<? extends ActivityBasePlugin> clazz){
		SystemUtils.addPluginClassName(mBundle, clazz);
		return this;
	}
	
	/**
	 * The key and value go into the bundle's HTTP map through ActivityValueTransfer.
	 */
	public BundleBuilder putHttpValue(String key,String value){
		ActivityValueTransfer.addHttpMapValue(mBundle, key, value);
		return this;
	}

	/**
	 * Returns the wrapped instance, so later puts on this builder still change it.
	 */
	public Bundle build(){
		return mBundle;
	}
}
