/*
 * Key and Serializable value pair that writes itself into an Intent as a serializable extra under
 * its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class KeyValue$Serializable extends KeyValue<Serializable> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$Serializable(String key, Serializable value) {
        super(key, value);
    }
}
