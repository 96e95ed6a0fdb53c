package org.jivesoftware.smack.sm.predicate;

public class Predicate {
}
