/*
 * Its single method lets it serve as a callback handed to other code.
 */
package com.nortatra.Common;

/**
 * A piece of work with no arguments and no result.
 */
public interface Action {
    void execute();
}
