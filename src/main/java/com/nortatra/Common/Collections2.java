/*
 * Static helpers that walk a collection once and return either a fresh ArrayList or a single
 * element, driven by a Predicate or Function the caller supplies.
 */
package com.nortatra.Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers over collections that build new lists and leave the source untouched.
 */
public class Collections2 {

    /**
     * The elements the predicate accepts, in iteration order.
     */
    public static <T> List<T> filter(Collection<T> source, Predicate<? super T> predicate) {
        // A new list even when nothing matches, so callers get an empty list and never null.
        List<T> result = new ArrayList<T>();
        for (T item : source) {
            if (predicate.apply(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The element with the smallest distance; the first one wins a tie, and an empty list gives
     * null.
     */
    public static <T> T nearest(List<T> source, Function<? super T, Double> distance) {
        T result = null;
        double best = Double.POSITIVE_INFINITY;
        for (T item : source) {
            double value = distance.apply(item);
            // The null check takes the first element even when its distance is infinite. Later
            // elements need a strictly smaller distance, so distances 3, 1, 1 pick the second
            // element.
            if (result == null || value < best) {
                result = item;
                best = value;
            }
        }
        return result;
    }

    /**
     * The function applied to each element, in iteration order.
     */
    public static <F, T> List<T> transform(Collection<F> source, Function<? super F, T> function) {
        // Presized to the source size, since exactly one result is added per element.
        List<T> result = new ArrayList<T>(source.size());
        for (F item : source) {
            result.add(function.apply(item));
        }
        return result;
    }
}
