/*
 * An entity that also carries a UUID, read and set through a fluent getter and setter.
 */
package com.nortatra.Models;

import java.util.UUID;

public interface IUploadEntity extends IEntity {
    @Override
    int id();

    @Override
    void id(int id);

    UUID uuid();

    void uuid(UUID uuid);
}
