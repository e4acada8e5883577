/*
 * Builds on DBConnection with the helper's readable database. Queries run against it, and readRows
 * feeds each row to a CursorReader, which names the table and columns and decides whether to keep
 * reading. The cursor lives only inside readRows, so readers must copy values out during
 * processRow.
 */
package com.nortatra.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Database.CursorReader;

/**
 * Read access to the database: runs queries and hands each row of the result to a CursorReader.
 */
public class DBReadableConnection extends DBConnection {

    DBReadableConnection(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return super.getDatabase();
    }

    @Override
    protected SQLiteDatabase getDatabaseFromHolder(DBOpenHelper connection) {
        return connection.getReadableDatabase();
    }

    /**
     * Selects reader.Columns() from reader.Table(); a null selection reads every row.
     */
    public void query(CursorReader reader, String selection, String... selectionArgs) {
        // Passes a null orderBy, which leaves the row order to SQLite.
        orderedQuery(reader, selection, null, selectionArgs);
    }

    public void orderedQuery(CursorReader reader, String selection, String orderBy, String... selectionArgs) {
        // Empty varargs arrive as an empty array, which suits a selection without ? placeholders;
        // otherwise the number of args must match the placeholders.
        Cursor cursor = getDatabase().query(reader.Table(), reader.Columns(), selection, selectionArgs, null, null, orderBy);
        readRows(reader, cursor);
    }

    /**
     * The reader's columns are not used here: the rows are read in the order the sql selects them.
     */
    public void rawQuery(CursorReader reader, String sql, String[] selectionArgs) {
        Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
        readRows(reader, cursor);
    }

    /**
     * Joins the columns with commas, each one preceded by the prefix, e.g. "Clubs.id, Clubs.name".
     */
    public static String createColumnsList(String prefix, String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            // A comma goes before every column but the first, and an empty array gives an empty
            // string.
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(prefix).append(column);
        }
        return sb.toString();
    }

    /**
     * Stops at the first row for which processRow returns false; the cursor is always closed.
     */
    private void readRows(CursorReader reader, Cursor cursor) {
        try {
            while (cursor.moveToNext()) {
                // Returning false is how a reader stops early, for example after the first match.
                if (!reader.processRow(cursor))
                    break;
            }
        } finally {
            cursor.close();
        }
    }
}
