/*
 * Like Action, but the callback receives one value of type T.
 */
package com.nortatra.Common;

/**
 * A piece of work taking one argument, with no result.
 */
public interface Action1<T> {
    void execute(T arg);
}
