package com.nortatra.Common;

/**
 * A function from F to T.
 */
public interface Function<F, T> {
    T apply(F input);
}
