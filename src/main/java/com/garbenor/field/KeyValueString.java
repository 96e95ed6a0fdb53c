/*
 * Fixes the KeyValue key type to String, as the FieldUtils parsing methods require.
 */
package com.garbenor.field;

public interface KeyValueString extends KeyValue<String>{

	
}
