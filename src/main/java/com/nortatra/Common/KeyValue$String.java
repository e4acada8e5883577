/*
 * Key and String pair that writes itself into an Intent as a string extra under its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public class KeyValue$String extends KeyValue<String> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$String(String key, String value) {
        super(key, value);
    }
}
