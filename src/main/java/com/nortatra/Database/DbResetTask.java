/*
 * Resets the database by dropping every user table and rebuilding the schema through a full
 * migration replay. If the previously current user was not anonymous, it then re-creates that user
 * from the saved email and password.
 */
package com.nortatra.Database;

import android.database.Cursor;

import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Models.User;

import java.util.ArrayList;
import java.util.List;

public class DbResetTask {

    private IUserFactory userFactory;

    public DbResetTask(IUserFactory userFactory) {
        this.userFactory = userFactory;
    }

    public void reset(){
        // Read before any table is dropped, so the email and password are still at hand after the
        // rebuild.
        User user = this.userFactory.getCurrentUser();

        List<String> tables = new ArrayList<String>();

        Cursor c = DBConnectionPool.getReadableConnection().getDatabase().rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        c.moveToFirst();
        while ( !c.isAfterLast() ) {
            // Column 1 of sqlite_master is the table name. Android's metadata table and SQLite's
            // sequence table are skipped because they are system-managed.
            String tableName = c.getString( 1 );
            if( !("android_metadata".equals(tableName) || "sqlite_sequence".equals(tableName)) )
                tables.add( tableName );

            c.moveToNext();
        }

        c.close();
        // Each drop asks the pool for a new wrapper, which wraps the same cached writable
        // database.
        for(String table : tables)
            DBConnectionPool.getWritableConnection().getDatabase().execSQL("DROP TABLE IF EXISTS " + table);

        DBConnectionPool.reRunAllMigrations();

        // needToRegister chooses between registering a new account and restoring an existing one
        // with the same credentials. The result becomes the default and current user.
        if(!user.anonym()) {
            if (user.needToRegister())
                user = userFactory.createNewUser(user.email(), user.password());
            else
                user = userFactory.createExistingUser(user.email(), user.password());

            user.isDefault(true);
            this.userFactory.setCurrentUser(user);
        }
    }
}
