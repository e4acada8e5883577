/*
 * Key and Integer pair that writes itself into an Intent as an extra under its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public class KeyValue$Integer extends KeyValue<Integer> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$Integer(String key, Integer value) {
        super(key, value);
    }
}
