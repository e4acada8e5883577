/*
 * Base for a String-keyed map entry whose subclasses each copy their pair into an Intent through
 * putTo.
 */
package com.nortatra.Common;

import android.content.Intent;

import java.util.AbstractMap;

public abstract class KeyValue<V> extends AbstractMap.SimpleEntry<String,V> {
    public abstract void putTo(Intent intent);

    public KeyValue(String key, V value) {
        super(key, value);
    }

}
