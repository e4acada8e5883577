/*
 * Wraps a single Iterator as an Iterable, and every call to iterator() returns that same, possibly
 * used-up, instance.
 */
package com.nortatra.Common;

import java.util.Iterator;

/**
 * Lets a bare iterator be used in a for-each loop. It can be iterated only once.
 */
public class MyIterable<T> implements Iterable<T> {

    private final Iterator<T> iterator;

    public MyIterable(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return iterator;
    }
}
