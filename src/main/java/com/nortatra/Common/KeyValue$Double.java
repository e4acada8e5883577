/*
 * Key and Double pair that writes itself into an Intent as an extra under its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public class KeyValue$Double extends KeyValue<Double> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$Double(String key, Double value) {
        super(key, value);
    }
}
