package org.jivesoftware.smack.util;

public class AttributeHelper {
}
