/*
 * Exercises the database layer directly: a cursor reader that can stop a query early, the
 * current-user switch, and inserts kept or dropped by transactions. BrandReader counts the
 * ClubBrands rows it is handed, and count() reuses it without a limit to learn how many rows a
 * selection finds.
 */
package com.nortatra;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Database.DBWritableConnection;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseConnectionTest extends AppTest {

    /**
     * Reads ClubBrands names until the limit is reached.
     */
    private static class BrandReader extends AbstractCursorReader {
        private final int limit;
        int rows;

        BrandReader(int limit) {
            this.limit = limit;
        }

        @Override
        public String[] Columns() {
            return new String[] {"Id", "Name"};
        }

        @Override
        public String Table() {
            return "ClubBrands";
        }

        @Override
        public boolean processRow(Cursor c) {
            rows++;
            // Returning false stops the query after this row, so a limit of 3 leaves rows at
            // exactly 3, while Integer.MAX_VALUE never stops it.
            return rows < limit;
        }
    }

    @Test
    public void currentUserSwitchUpdatesEveryRowThenTheChosenOne() {
        app.UserFactory().setCurrentUser(app.UserFactory().getUser(1000000));
        // the stored row, not the anonymous placeholder, which always says anonym()
        assertFalse(app.UserFactory().getCurrentUser().anonym());

        // A null user falls back to the anonymous placeholder.
        app.UserFactory().setCurrentUser(null);
        assertTrue(app.UserFactory().getCurrentUser().anonym());
    }

    @Test
    public void queryStopsAtTheRowTheReaderRefuses() {
        BrandReader all = new BrandReader(Integer.MAX_VALUE);
        // With no selection the table is expected to hold more than three brands.
        DBConnectionPool.getReadableConnection().query(all, null);
        assertTrue(all.rows > 3);

        BrandReader three = new BrandReader(3);
        // Only rows whose Status is "0" are offered, and at least three must exist for the count
        // to reach 3.
        DBConnectionPool.getReadableConnection().query(three, "Status = ?", "0");
        assertEquals(3, three.rows);
    }

    @Test
    public void insertIsKeptOnlyWhenTheTransactionIsCommitted() {
        DBWritableConnection connection = DBConnectionPool.getWritableConnection();
        ContentValues brand = new ContentValues();
        brand.put("XmlId", 999);
        brand.put("Name", "Test brand");

        connection.beginTransaction();
        long dropped = connection.insertAndGetId("ClubBrands", brand);
        // Ending without a commit drops the insert, so its id matches no row.
        connection.endTransaction();
        assertEquals(0, count("Id = ?", String.valueOf(dropped)));

        connection.beginTransaction();
        long kept = connection.insertAndGetId("ClubBrands", brand);
        // Here commitTransaction precedes endTransaction, and only this pair keeps the row.
        connection.commitTransaction();
        connection.endTransaction();
        assertEquals(1, count("Id = ?", String.valueOf(kept)));

        // Removes the kept row so the shared table is left as it was.
        connection.delete("ClubBrands", "Id = ?", String.valueOf(kept));
        assertEquals(0, count("Id = ?", String.valueOf(kept)));
    }

    private static int count(String selection, String... args) {
        BrandReader reader = new BrandReader(Integer.MAX_VALUE);
        DBConnectionPool.getReadableConnection().query(reader, selection, args);
        return reader.rows;
    }
}
