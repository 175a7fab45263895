/*
 * Linear searches over a collection using a CollectionChecker predicate.
 */
package com.zenratra.connect.shared;

import java.util.Collection;
import java.util.Vector;

/**
 * Set of utility functions for use with Java container classes.
 */
public class CollectionUtils {
	/**
	 * Returns a new Vector of matches in iteration order, empty when none match.
	 */
	public static Collection findAll(Collection collection, CollectionChecker checker) {
		Collection result = new Vector();
		for (Object vo : collection) {
			if (checker.check(vo)) {
				result.add(vo);
			}
		}
		return result;
	}
	/**
	 * Returns the first match, or null when none matches, which is indistinguishable from a
	 * matching null element.
	 */
	public static Object findSingle(Collection collection, CollectionChecker checker) {
		Object result = null;
		for (Object vo : collection) {
			if (checker.check(vo)) {
				result = vo;
				break;
			}
		}
		return result;
	}	
}
