/*
 * Generic callback that receives one parameter of type Param.
 */
package com.garbenor.core;

public interface Listener<Param> {

    void onListenCallback(Param t);
}
