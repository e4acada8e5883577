/*
 * Moves each user's avatar out of the tblUsers avatar BLOB into a file named by the user's LocalId
 * in an avatars folder under the app's files directory, then creates the shapes table. For each
 * user row, the blob is read and written to disk, and only then set to NULL. A failed write leaves
 * that user's blob in place, and the loop moves on to the next user. Write failures are logged and
 * reported instead of stopping the migration.
 */
package com.nortatra.Persistence.Migrations;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Persistence.IMigration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MigrationTo35 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {

        moveAvatarToDisk(database);
        createShapesTable(database);
    }

    private void createShapesTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE shapes" +
                " ( _id INTEGER  PRIMARY KEY AUTOINCREMENT" +
                ", swingId TEXT NOT NULL " +
                ", start_x INTEGER, start_y INTEGER, stop_x INTEGER, stop_y INTEGER, color INTEGER" +
                ", type INTEGER" +
                ", date LONG" +
                ");");
    }

    private void moveAvatarToDisk(SQLiteDatabase database) {
        Cursor users = database.rawQuery("select LocalId from tblUsers", new String[]{});

        File filePath = new File(
                Application.instance().getFilesDir().getAbsolutePath() + File.separator + "avatars");
        // mkdirs creates the folder and any missing parents. Its result is not checked, so a
        // folder that cannot be made shows up later as an IOException for each user.
        filePath.mkdirs();


        while (users.moveToNext()) {
            int localId = users.getInt(0);
            byte [] avatar = getAvatar(database, localId);

            if (avatar != null) {
                String filename = this.getNewAvatarPathForUser(localId);
                try {
                    IOUtils.write(avatar, new FileOutputStream(filename, false));
                    // Clears the avatar blob only once its file has been written.
                    database.execSQL("update tblUsers set avatar = null where LocalId = ?",
                            new Object[]{ localId });
                } catch (IOException e) {
                    Logger.error(getClass(), e.getMessage(), e);
                    BugSenseHandler.sendException(e);
                }
            }
        }
    }

    private String getNewAvatarPathForUser(int localId) {
        // Builds the folder path made in moveAvatarToDisk plus the LocalId, so user 42 maps to
        // <filesDir>/avatars/42. Opening with append false replaces any existing file.
        return new File(Application.instance().getFilesDir().getAbsolutePath()) +
                File.separator + "avatars" +
                File.separator + localId;
    }

    private byte[] getAvatar(SQLiteDatabase database, int userLocalId) {
        Cursor cursor = database.rawQuery("select avatar from tblUsers where  LocalId = ? ",
                new String[]{ String.valueOf(userLocalId)});

        cursor.moveToFirst();
        // getBlob returns null when the avatar column is NULL, which is how users without an
        // avatar are skipped.
        return cursor.getBlob(0);
    }
}
