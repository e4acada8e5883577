package com.nortatra.Common;

/**
 * A function with no arguments that produces a T.
 */
public interface Function0<T> {
    T apply();
}
