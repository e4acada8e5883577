/*
 * Like Action1, but the callback receives two values, A then B.
 */
package com.nortatra.Common;

/**
 * A piece of work taking two arguments, with no result.
 */
public interface Action2<A, B> {
    void execute(A arg1, B arg2);
}
