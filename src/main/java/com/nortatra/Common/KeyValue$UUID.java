/*
 * Key and UUID pair that writes itself into an Intent; the UUID goes in as a Serializable extra
 * under its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class KeyValue$UUID extends KeyValue<UUID> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$UUID(String key, UUID value) {
        super(key, value);
    }
}
