/*
 * Moves values between activities through two nested Bundles stored under fixed keys: one for
 * request parameters, kept as strings, and one for values that carry on from screen to screen. The
 * Intent and Bundle writers put each carry-on value into the nested Bundle and also as a top-level
 * extra of the same name. The Activity writers update only the nested Bundle of the activity's own
 * launch intent. The copy methods merge a source intent's carry-on values into a destination
 * without overwriting keys it already has, so a screen can pass inherited values on to the next
 * one.
 */
package com.garbenor.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityValueTransfer {
	
	/**
	 * Key of the nested carry-on Bundle; the Intent and Bundle writers also mirror each of its
	 * entries as a top-level extra.
	 */
	public static final String Extra_Transfer = "transfer";
	/**
	 * Key of the nested request-parameter Bundle; every writer here stores its values as strings.
	 */
	public static final String Extra_HttpMap = "httpmap";

	/**
	 * Promotes every request parameter in the bundle to a carry-on value, both inside the nested
	 * carry-on Bundle and at top level; does nothing when the bundle has no parameter Bundle.
	 */
	public static void setHttpMapValueContinueTrans(Bundle bundle){
		Bundle httpMapBundle = bundle.getBundle(Extra_HttpMap);
		if(httpMapBundle != null){
			addContinueTransValue(bundle, httpMapBundle);
		}
	}
	
	/**
	 * Reads or creates the parameter Bundle, adds the pair, then writes the Bundle back so a newly
	 * created one gets attached; an existing key is overwritten.
	 */
	public static void addHttpMapValue(Intent intent,String name,String value){
		Bundle bundle = intent.getBundleExtra(Extra_HttpMap);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putString(name, value);
		intent.putExtra(Extra_HttpMap, bundle);
	}
	
	public static void addHttpMapValue(Bundle bundle,String name,String value){
		Bundle bundleMap = bundle.getBundle(Extra_HttpMap);
		if(bundleMap == null){
			bundleMap = new Bundle();
		}
		bundleMap.putString(name, value);
		bundle.putBundle(Extra_HttpMap, bundleMap);
	}
	
	/**
	 * Stores the int as its decimal string, so 42 becomes "42" and getInputHttpValue can read it
	 * back with getString.
	 */
	public static void addHttpMapValue(Bundle bundle,String name,int value){
		Bundle bundleMap = bundle.getBundle(Extra_HttpMap);
		if(bundleMap == null){
			bundleMap = new Bundle();
		}
		bundleMap.putString(name, String.valueOf(value));
		bundle.putBundle(Extra_HttpMap, bundleMap);
	}
	
	/**
	 * Entries whose keys are already present replace the old values; an empty map still attaches
	 * an empty parameter Bundle when none existed.
	 */
	public static void addAllHttpMapValue(Intent intent,HashMap<String, String> map){
		Bundle bundle = intent.getBundleExtra(Extra_HttpMap);
		if(bundle == null){
			bundle = new Bundle();
		}
		for(Map.Entry<String, String> entry : map.entrySet()){
			bundle.putString(entry.getKey(), entry.getValue());
		}
		intent.putExtra(Extra_HttpMap, bundle);
	}
	
	public static void addAllHttpMapValue(Bundle intent,HashMap<String, String> map){
		Bundle bundle = intent.getBundle(Extra_HttpMap);
		if(bundle == null){
			bundle = new Bundle();
		}
		for(Map.Entry<String, String> entry : map.entrySet()){
			bundle.putString(entry.getKey(), entry.getValue());
		}
		intent.putBundle(Extra_HttpMap, bundle);
	}
	
	/**
	 * Returns null when the launch intent has no parameter Bundle or the name is absent.
	 */
	public static String getInputHttpValue(Activity activity,String name){
		Bundle bundle = activity.getIntent().getBundleExtra(Extra_HttpMap);
		return bundle != null ? bundle.getString(name) : null;
	}
	
	/**
	 * Never returns null: with no parameter Bundle the result is an empty map.
	 */
	public static HashMap<String, String> getInputHttpMapValue(Activity activity){
		Bundle bundle = activity.getIntent().getBundleExtra(Extra_HttpMap);
		HashMap<String, String> map = new HashMap<String, String>();
		if(bundle != null){
			for(String key : bundle.keySet()){
				map.put(key, bundle.getString(key));
			}
		}
		return map;
	}
	
	/**
	 * Writes the value twice, into the nested carry-on Bundle and as a plain extra, so the
	 * receiver can read it directly or pass it on through copyContinueTransValue.
	 */
	public static void addContinueTransValue(Intent intent,String name,String value){
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putString(name, value);
		intent.putExtra(Extra_Transfer, bundle);
		intent.putExtra(name, value);
	}
	
	public static void addContinueTransValue(Intent intent,String name,Serializable ser){
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putSerializable(name, ser);
		intent.putExtra(Extra_Transfer, bundle);
		intent.putExtra(name, ser);
	}
	
	public static void addContinueTransValue(Intent intent,String name,int value){
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putInt(name, value);
		intent.putExtra(Extra_Transfer, bundle);
		intent.putExtra(name, value);
	}
	
	/**
	 * The Activity overloads touch only the nested carry-on Bundle of the activity's own intent
	 * and add no top-level extra; copyContinueTransValue later passes these values on from that
	 * intent.
	 */
	public static void addContinueTransValue(Activity activity,String name,int value){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putInt(name, value);
		intent.putExtra(Extra_Transfer, bundle);
	}
	
	public static void addContinueTransValue(Activity activity,String name,long value){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putLong(name, value);
		intent.putExtra(Extra_Transfer, bundle);
	}
	
	public static void addContinueTransValue(Activity activity,String name,String value){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putString(name, value);
		intent.putExtra(Extra_Transfer, bundle);
	}
	
	public static void addContinueTransValue(Activity activity,String name,Serializable ser){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putSerializable(name, ser);
		intent.putExtra(Extra_Transfer, bundle);
	}
	
	public static void addContinueTransValue(Activity activity,String name,boolean value){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putBoolean(name, value);
		intent.putExtra(Extra_Transfer, bundle);
	}
	
	/**
	 * Merges src's carry-on values into dst in two passes. First the nested Bundle: if dst has
	 * none it receives src's, otherwise only keys dst lacks are added. Then each src carry-on key
	 * becomes a top-level extra of dst unless dst already has an extra of that name. Example: src
	 * nested {a=1,b=2} and dst nested {a=9} with extra a=9 give dst nested {a=9,b=2} and extras
	 * a=9, b=2.
	 */
	public static void copyContinueTransValue(Intent dst,Intent src){
		Bundle bundleSrc = src.getBundleExtra(Extra_Transfer);
		if(bundleSrc != null){
			Bundle bundleDst = dst.getBundleExtra(Extra_Transfer);
			if(bundleDst == null){
				dst.putExtra(Extra_Transfer, bundleSrc);
			}else{
				if(bundleSrc.size() > 0){
					Bundle bundleCopy = new Bundle(bundleSrc);
					for(String key : bundleSrc.keySet()){
						if(bundleDst.containsKey(key)){
							bundleCopy.remove(key);
						}
					}
					bundleDst.putAll(bundleCopy);
				}
				dst.putExtra(Extra_Transfer, bundleDst);
			}
			// This pass checks dst's top-level extras, not its nested Bundle, so a name already
			// set directly on dst keeps its value.
			if(bundleSrc.size() > 0){
				Bundle bundleCopy = new Bundle(bundleSrc);
				for(String key : bundleSrc.keySet()){
					if(dst.hasExtra(key)){
						bundleCopy.remove(key);
					}
				}
				dst.putExtras(bundleCopy);
			}
		}
	}
	
	/**
	 * Same two-pass merge as the Intent version, with bundleDst standing in for the destination
	 * intent's extras.
	 */
	public static void copyContinueTransValue(Bundle bundleDst,Intent src){
		Bundle bundleSrc = src.getBundleExtra(Extra_Transfer);
		if(bundleSrc != null){
			Bundle bundleDst2 = bundleDst.getBundle(Extra_Transfer);
			if(bundleDst2 == null){
				bundleDst.putBundle(Extra_Transfer, bundleSrc);
			}else{
				if(bundleSrc.size() > 0){
					Bundle bundleCopy = new Bundle(bundleSrc);
					for(String key : bundleSrc.keySet()){
						if(bundleDst2.containsKey(key)){
							bundleCopy.remove(key);
						}
					}
					bundleDst2.putAll(bundleCopy);
				}
				bundleDst.putBundle(Extra_Transfer, bundleDst2);
			}
			if(bundleSrc.size() > 0){
				Bundle bundleCopy = new Bundle(bundleSrc);
				for(String key : bundleSrc.keySet()){
					if(bundleDst.containsKey(key)){
						bundleCopy.remove(key);
					}
				}
				bundleDst.putAll(bundleCopy);
			}
		}
	}
	
	/**
	 * Merges every entry into both the nested carry-on Bundle and the top-level extras; unlike the
	 * copy methods, existing keys are overwritten.
	 */
	public static void addContinueTransValue(Intent intent,Bundle bundle){
		Bundle bundleExists = intent.getBundleExtra(Extra_Transfer);
		if(bundleExists == null){
			bundleExists = new Bundle();
		}
		bundleExists.putAll(bundle);
		intent.putExtra(Extra_Transfer, bundleExists);
		intent.putExtras(bundle);
	}
	
	public static void addContinueTransValue(Bundle bundle,Bundle src){
		Bundle bundleExists = bundle.getBundle(Extra_Transfer);
		if(bundleExists == null){
			bundleExists = new Bundle();
		}
		bundleExists.putAll(src);
		bundle.putBundle(Extra_Transfer, bundleExists);
		bundle.putAll(src);
	}
	
	public static void addContinueTransValue(Bundle bundle,String name,String value){
		Bundle bundleExists = bundle.getBundle(Extra_Transfer);
		if(bundleExists == null){
			bundleExists = new Bundle();
		}
		bundleExists.putString(name, value);
		bundle.putBundle(Extra_Transfer, bundleExists);
		bundle.putString(name, value);
	}
	
	public static void addContinueTransValue(Bundle bundle,String name,int value){
		Bundle bundleExists = bundle.getBundle(Extra_Transfer);
		if(bundleExists == null){
			bundleExists = new Bundle();
		}
		bundleExists.putInt(name, value);
		bundle.putBundle(Extra_Transfer, bundleExists);
		bundle.putInt(name, value);
	}
	
	public static void addContinueTransValue(Bundle bundle,String name,boolean value){
		Bundle bundleExists = bundle.getBundle(Extra_Transfer);
		if(bundleExists == null){
			bundleExists = new Bundle();
		}
		bundleExists.putBoolean(name, value);
		bundle.putBundle(Extra_Transfer, bundleExists);
		bundle.putBoolean(name, value);
	}
	
	/**
	 * With no nested carry-on Bundle nothing is removed, not even a top-level extra of that name.
	 */
	public static void removeContinueTransValue(Intent intent,String name){
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle != null){
			bundle.remove(name);
			intent.putExtra(Extra_Transfer, bundle);
			intent.removeExtra(name);
		}
	}
	
	public static void removeContinueTransValue(Bundle bundle,String name){
		Bundle bundleTrans = bundle.getBundle(Extra_Transfer);
		if(bundleTrans != null){
			bundleTrans.remove(name);
			bundle.putBundle(Extra_Transfer, bundleTrans);
			bundle.remove(name);
		}
	}
	
	/**
	 * Removes only from the nested Bundle, matching the Activity writers that add no top-level
	 * extra.
	 */
	public static void removeContinueTransValue(Activity activity,String name){
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getBundleExtra(Extra_Transfer);
		if(bundle != null){
			bundle.remove(name);
			intent.putExtra(Extra_Transfer, bundle);
		}
	}
	
	/**
	 * Drops the whole nested carry-on Bundle; top-level extras that mirrored its entries stay on
	 * the intent.
	 */
	public static void clearContinueTransValue(Activity activity){
		Intent intent = activity.getIntent();
		intent.removeExtra(Extra_Transfer);
	}
	
	/**
	 * Appends to a string list in the bundle, creating it on first use; adding the same class
	 * twice lists it twice.
	 */
	public static void addPluginClassName(Bundle bundle,Class<?> cls){
		ArrayList<String> la = bundle.getStringArrayList("input_plugin_class_names");
		if(la == null){
			la = new ArrayList<String>();
		}
		la.add(cls.getName());
		bundle.putStringArrayList("input_plugin_class_names", la);
	}
}
