/*
 * Registry of implementations keyed by their interface class, either on its own or together with a
 * string key. The two cases use two separate maps, each created on first registration. Each
 * setInterface returns the value stored before under the same key, or null; each getter returns
 * null until its map has an entry.
 */
package com.garbenor.core;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.map.MultiKeyMap;

public class InterfaceHelper<BaseInterface> {

    private Map<Class<? extends BaseInterface>, BaseInterface> registeredInterfaces;
    private MultiKeyMap<Object, BaseInterface> registeredInterfacesEx;

    public <T extends BaseInterface> T setInterface(Class<T> clazz, T iObject) {
        if (this.registeredInterfaces == null) {
            this.registeredInterfaces = new HashMap();
        }
        // The cast relies on entries being added only through setInterface, whose signature ties
        // each value's type to its class key.
        return (T) this.registeredInterfaces.put(clazz, iObject);
    }

    public <T extends BaseInterface> T setInterface(Class<T> clazz, String key1, T iObject) {
        if (this.registeredInterfacesEx == null) {
            this.registeredInterfacesEx = new MultiKeyMap();
        }
        return (T) this.registeredInterfacesEx.put(clazz, key1, iObject);
    }

    public <T extends BaseInterface> T getInterface(Class<T> clazz) {
        if (this.registeredInterfaces == null) {
            return null;
        }
        return (T) this.registeredInterfaces.get(clazz);
    }

    public <T extends BaseInterface> T getInterface(Class<T> clazz, String key1) {
        if (this.registeredInterfacesEx == null) {
            return null;
        }
        return (T) this.registeredInterfacesEx.get(clazz, key1);
    }
}
