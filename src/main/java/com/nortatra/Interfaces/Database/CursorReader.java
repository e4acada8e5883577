/*
 * Contract for reading query rows: table, columns, column index lookup and a boolean per-row
 * callback.
 */
package com.nortatra.Interfaces.Database;

import android.database.Cursor;

public interface CursorReader {
    public String[] Columns();
    public String Table();
    public int getIndex(String name);
    public boolean processRow(Cursor c);
}
