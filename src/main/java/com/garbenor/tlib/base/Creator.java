/*
 * A factory with one method, create, that returns a T.
 */
package com.garbenor.tlib.base;

public interface Creator<T> {
    public T create();
}
