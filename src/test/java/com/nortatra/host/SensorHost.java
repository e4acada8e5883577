package com.nortatra.host;

import android.app.AlertDialog;
import android.app.Dialog;

import com.nortatra.Application.Application;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.User;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests of recording and calibration: a signed-in user made the way the
 * register flow makes one, the events the app publishes as a test sees them, and waiting for the
 * app's background threads while the main looper (where the app's event hub delivers) is run.
 */
public final class SensorHost {

    private SensorHost() {
    }

    /**
     * What LoginRegisterActivity.onRegisterBtnClick does with a valid profile: the new user,
     * registered (made current) and given the default bag, whose first club the app selects.
     */
    public static User signIn(Application app, String email) {
        User user = app.UserFactory().createNewUser(email, "secret1");
        user.dateOfBirth(315532800000L);
        user.height(180);
        user.isFemale(false);
        user.handicap(12);
        user.wrist(34.5);
        app.UserFactory().updateUser(user);
        app.Synchronizer().register(user);
        user = app.UserFactory().getUser(email);
        app.ClubFactory().createDefaultClubsFor(user);
        ShadowLooper.idleMainLooper();
        return user;
    }

    /**
     * The events of one type the app publishes, in order, as its subscribers get them: a test
     * makes one as an anonymous class, e.g. new Seen&lt;NewSwingRecordedEvent&gt;() {}, so the hub
     * can read the type.
     */
    public abstract static class Seen<T extends Event> extends Subscription<T> {
        public final List<T> events = new CopyOnWriteArrayList<>();

        @Override
        public void onEvent(T event) {
            events.add(event);
        }

        public Seen<T> on(Application app) {
            app.EventHub().subscribe(this, false);
            return this;
        }

        public boolean any() {
            return !events.isEmpty();
        }

        public T last() {
            return events.get(events.size() - 1);
        }
    }

    /** The alert dialog now showing with this message, or null. */
    public static AlertDialog showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, letting the app's threads go on. */
    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
