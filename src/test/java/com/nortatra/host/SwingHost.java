/*
 * Saves one swing dated recordDate for the current user. It first saves a new unit and a session
 * starting at that date. It then builds a SingleSwing from a fixed two-row sample array and lets
 * the app's calculation factory turn it into a FullSwing with the user's selected club. A current
 * user with a selected club must already exist.
 */
package com.nortatra.host;

import com.nortatra.Application.Application;
import com.nortatra.Application.ApplicationGlobals;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingConfig;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingbyteSession;
import com.nortatra.Models.SwingbyteUnit;

import java.util.Date;
import java.util.UUID;

/**
 * Swings in the history, saved through the app's own factories as the recorder saves a
 * calculated one: with the current user's selected club, in a session of a unit.
 */
public final class SwingHost {

    private SwingHost() {
    }

    public static FullSwing saveSwing(Application app, long recordDate) {
        ApplicationGlobals globals = app.getGlobals();
        SwingbyteUnit unit = new SwingbyteUnit();
        unit.uuid(UUID.randomUUID());
        // The serial number is the unit's random UUID as text, so it differs on every call.
        unit.serialNumber(unit.uuid().toString());
        globals.swingbyteUnitFactory().saveOrUpdate(unit);
        SwingbyteSession session = new SwingbyteSession();
        session.uuid(UUID.randomUUID());
        // The session and the swing are linked to the entities read back after saving, not to the
        // objects built here.
        session.swingbyteUnit(globals.swingbyteUnitFactory().getEntity(unit.uuid()));
        session.timestampStart(recordDate);
        globals.swingbyteSessionFactory().saveOrUpdate(session);

        Club club = app.ClubFactory().getSelectedClub(app.UserFactory().getCurrentUser().localId());
        SwingConfig config = new SwingConfig();
        config.clubName = club.shortName();
        // Two fixed six-value rows. These samples are not the source of the swing's values; the
        // calculation factory and the speed below set those.
        int[][] samples = {{1, 2, 3, 4, 5, 6}, {7, 8, 9, 10, 11, 12}};
        SingleSwing single = new SingleSwing(config, samples, new Date(recordDate), UUID.randomUUID(), 1);
        FullSwing swing = app.swingCalculationFactory().toFullSwing(single, club, globals.swingbyteSessionFactory().getEntity(session.uuid()));
        // A fixed club head speed of 40.2 overrides the calculated value before the swing is
        // saved.
        swing.clubHeadSpeed(40.2);
        app.SwingFactory().saveOrUpdate(swing);
        return swing;
    }
}
