/*
 * Shared model contract: an int id, a nullable Integer highWatermark and fluent accessors; clone
 * is redeclared here so implementers must make it public.
 */
package com.nortatra.Models;

public interface IEntity extends Cloneable {
    int id();
    Integer highWatermark();
    void id(int id);
    void highWatermark(Integer highWatermark);

    IEntity clone() throws CloneNotSupportedException;
    @Override
    boolean equals(Object o);
    @Override
    int hashCode();
}
