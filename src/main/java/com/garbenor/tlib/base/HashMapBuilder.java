/*
 * A fluent builder for String-to-String maps that starts with one pair and chains further puts.
 */
package com.garbenor.tlib.base;

import java.util.HashMap;

public class HashMapBuilder {

    private HashMap<String, String> mHashMap;
    
    public static HashMapBuilder create(String key,String value){
        HashMapBuilder builder = new HashMapBuilder();
        builder.put(key, value);
        return builder;
    }
    
    private HashMapBuilder(){
        mHashMap = new HashMap<String, String>();
    }
    
    public HashMapBuilder put(String key,String value){
        mHashMap.put(key, value);
        return this;
    }
    
    /**
     * Returns the builder's own map, so later put calls on the builder still change it.
     */
    public HashMap<String, String> build(){
        return mHashMap;
    }
}
