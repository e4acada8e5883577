/*
 * Base class for the Robolectric tests. Before each test it sets up the media player's info and
 * keeps the app's Application in app. After each test it stops any recording and waits for a
 * running sync to finish.
 */
package com.nortatra;

import com.nortatra.Application.Application;

import com.nortatra.host.SensorHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app's own Application from the manifest, as Android does. The host's part comes
 * first: Robolectric's media player is told that the app's sounds (res/raw) are 100 ms long,
 * since it plays nothing it has no media info for.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startApplication() {
        // With lazy application loading, the getApplication call on the next line is what creates
        // the Application. The provider must therefore be set first for sounds played at startup.
        // MediaInfo(100, 0) gives every data source a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * The app's recording, if a test started one, stopped, and its sync let finish: their threads
     * would read and post on into the next test.
     */
    @After
    public void stopRecording() throws InterruptedException {
        SensorHost.stopRecording(app);
        if (app.Synchronizer().isSynchronizing()) {
            // The wait is limited to 15000 ms, so a sync that never ends fails the test instead of
            // hanging the run.
            SensorHost.await("the sync to finish", 15000, () -> !app.Synchronizer().isSynchronizing());
        }
    }
}
