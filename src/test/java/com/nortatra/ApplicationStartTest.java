/*
 * Checks what starting the app leaves behind: the singleton instance, the real globals, the
 * database migrated to schema version 35, and the anonymous user with local id 1000000 as current
 * user. That user has 14 clubs in the bag.
 */
package com.nortatra;

import com.nortatra.Application.Application;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Models.Club;
import com.nortatra.Models.User;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ApplicationStartTest extends AppTest {

    @Test
    public void startBuildsGlobalsAndMigratesDatabaseWithAnonymousUserAndClubs() {
        assertSame(app, Application.instance());
        // the real globals: the swing processor exists only when not built for testing
        assertNotNull(app.getGlobals().SwingProcessor());

        // 35 is the schema version after every migration has run at startup.
        assertEquals(35, DBConnectionPool.getReadableConnection().getDatabase().getVersion());

        // MigrationTo33's user row, and with no signed-in user the anonymous one is current
        assertNotNull(app.UserFactory().getUser(1000000));
        User current = app.UserFactory().getCurrentUser();
        assertTrue(current.anonym());
        assertEquals(1000000, current.localId());

        // 1000000 is the anonymous user's local id, as asserted just above.
        List<Club> bag = app.ClubFactory().clubsInBag(1000000);
        // MigrationTo33 puts 14 of the anonymous user's clubs in the bag
        assertEquals(14, bag.size());
    }
}
