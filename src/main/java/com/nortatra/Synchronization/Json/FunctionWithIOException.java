/*
 * Function from F to T whose apply may throw IOException, used to read HTTP responses.
 */
package com.nortatra.Synchronization.Json;

import java.io.IOException;

public interface FunctionWithIOException<F, T> {
    T apply(F t) throws IOException;

    @Override
    boolean equals(Object object);

    @Override
    int hashCode();
}
