/*
 * Adds nothing to MyIterable; only the constructor is passed through.
 */
package com.nortatra.Common;

import java.util.Iterator;

/**
 * Wraps an iterator as an Iterable for a for-each loop, as MyIterable does (the code uses both
 * names). It can be iterated only once.
 */
public class StubIterable<T> extends MyIterable<T> {

    public StubIterable(Iterator<T> iterator) {
        super(iterator);
    }
}
