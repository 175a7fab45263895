/*
 * Predicate callback: check returns true for elements to select.
 */
package com.zenratra.connect.shared;

/**
 * Implemented by inner classes used by CollectionUtils.findAll() and 
 * CollectionUtils.findSingle().
 */
public interface CollectionChecker {
	boolean check(Object vo);
}
