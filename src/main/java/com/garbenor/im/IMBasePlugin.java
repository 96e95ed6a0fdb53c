/*
 * Declares a plugin interface that has no members.
 */
package com.garbenor.im;

public interface IMBasePlugin {

}
