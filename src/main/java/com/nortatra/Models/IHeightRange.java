/*
 * An entity exposing maxHeight, wrist and adjust values, as both height-keyed adjustment rows do.
 */
package com.nortatra.Models;

public interface IHeightRange extends IEntity {
    double maxHeight();
    double wrist();
    double adjust();
}
