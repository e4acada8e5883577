/*
 * Tests a single input of type T, returning true on match.
 */
package com.nortatra.Common;

public interface Predicate<T> {
	boolean apply(T input);

	@Override
	boolean equals(Object obj);
}
