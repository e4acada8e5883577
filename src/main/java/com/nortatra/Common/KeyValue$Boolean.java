/*
 * Key and Boolean pair that writes itself into an Intent as an extra under its key.
 */
package com.nortatra.Common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public class KeyValue$Boolean extends KeyValue<Boolean> {
    public void putTo(@NotNull Intent intent) {
        intent.putExtra(getKey(), getValue());
    }

    public KeyValue$Boolean(String key, Boolean value) {
        super(key, value);
    }
}
