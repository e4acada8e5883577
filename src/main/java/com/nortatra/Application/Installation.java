/*
 * Provides an id for this app installation. On the first request it creates a file in the app's
 * private files directory holding a random UUID string if that file does not exist, reads it back,
 * and caches the result. All access goes through one lock, so concurrent callers see a single id.
 */
package com.nortatra.Application;

import android.content.Context;

import com.nortatra.Interfaces.Application.IInstallation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation implements IInstallation {

        /**
         * Returns a unique UUID for this installation. If the app is uninstalled on
         * this device, this UUID will be lost.
         *
         */

        private Context context;
        /**
         * A private lock object, so code outside this class cannot take the lock that guards the
         * cached id.
         */
        private final Object syncRoot = new Object();
        private String installationId = null;
        private static final String INSTALLATION_ID_FILE_NAME = "INSTALLATION_ID";

        public Installation(Context ctx) {
            this.context = ctx;
        }

        @Override
        public String uuid() {
            synchronized (syncRoot) {
                if (installationId == null) {
                    // The file lives in internal storage, so the id lasts across restarts and is
                    // lost when the app's data is cleared.
                    File installation = new File(context.getFilesDir(), INSTALLATION_ID_FILE_NAME);
                    try {
                        if (!installation.exists())
                            writeInstallationFile(installation);
                        installationId = readInstallationFile(installation);
                    } catch (Exception e) {
                        // Any I/O failure becomes an unchecked exception. installationId stays
                        // null, so the next call tries again.
                        throw new RuntimeException(e);
                    }
                }
                return installationId;
            }
        }

        private static String readInstallationFile(File installation) throws IOException {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            // Sizes the buffer to the whole file, so the id is exactly what was written, with no
            // trimming.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        }

        private static void writeInstallationFile(File installation) throws IOException {
            FileOutputStream out = new FileOutputStream(installation);
            // The random UUID's text form is plain ASCII, so writing it and reading it back with
            // the default charset returns the same string.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        }
    }
