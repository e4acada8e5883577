package com.nortatra.Common;

import java.util.Iterator;

/**
 * Wraps an iterator as an Iterable for a for-each loop. It can be iterated only once.
 */
public class StubIterable<T> implements Iterable<T> {

    private final Iterator<T> iterator;

    public StubIterable(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return iterator;
    }
}
