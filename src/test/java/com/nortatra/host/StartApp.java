/*
 * Runs the app end to end under Robolectric as a single JUnit test driven by system properties.
 * Starting from the launcher intent, it builds each activity, idles the main looper, prints the
 * visible texts and saves a PNG, then follows the activity that screen started, registering a user
 * on the way if asked. After that it can pair a SensorUnit and record one swing, and then tap
 * views on the last screen reached. Each PNG is named with a running screen number, so the files
 * sort in the order the screens appeared.
 */
package com.nortatra.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Application.Application;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. It starts the app as Android does, from the
 * manifest's Application and the launcher intent, lets each screen the app opens come up, prints
 * its visible texts and saves a PNG of it under target/screens. -Dscreen gives the screen
 * qualifiers (normal: a phone; xlarge-land: a tablet). With -Duser=email:password it creates that
 * account on the intro as a person would, through the register form and its pickers. With
 * -Dsensor the stand-in sensor unit is paired, and once the main screen is up its record button is
 * pressed and the unit swings once. -Dtaps=name,name... then taps those views of the main screen, by
 * resource id name or shown text or description, one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInsecureRfcomm.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The PNGs of this run's screens, those of an earlier run removed. */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        // mkdirs comes first so that listFiles has a folder to list. Old PNGs are removed so the
        // folder holds only this run's screens.
        SCREENS.mkdirs();
        for (File old : SCREENS.listFiles()) {
            old.delete();
        }
        // Robolectric's media player plays nothing it has no media info for: the app's sounds
        // (res/raw) last 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The application is loaded lazily, so setting the qualifiers before getApplication
        // creates the app and its first activity for the chosen screen.
        RuntimeEnvironment.setQualifiers(System.getProperty("screen", "normal"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String user = System.getProperty("user");
        Activity activity = null;
        // Numbers the saved screens. It stays in scope after the loop so that later screens
        // continue the count.
        int screen = 1;
        // Follows the chain of started activities until a screen starts none, capped at 10 so a
        // screen that keeps starting others cannot loop forever. Example: a splash that opens the
        // main screen gives screens 1 and 2, then the next intent is null.
        for (; intent != null && screen <= 10; screen++) {
            // The intent must name its component, because the class is loaded from it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // -Dwait is in seconds: the default of 3 gives each screen 3000 ms of main-looper time
            // to settle before it is shown.
            ShadowLooper.idleMainLooper(Long.parseLong(System.getProperty("wait", "3")) * 1000, TimeUnit.MILLISECONDS);
            show(activity, screen + "-" + type.getSimpleName());
            // Registration happens only on the first LoginRegisterActivity, because user is
            // cleared afterwards. The text is split at colons: "name:secret" gives the email
            // "name" and the password "secret".
            if (user != null && type.getSimpleName().equals("LoginRegisterActivity")) {
                LoginHost.register(activity, user.split(":")[0], user.split(":")[1]);
                show(activity, screen + "-" + type.getSimpleName() + "-register");
                user = null;
            }
            // The activity this screen started, or null, which ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // activity is the last screen the chain reached; the swing is recorded through its record
        // button.
        if (System.getProperty("sensor") != null) {
            SensorUnit unit = SensorHost.pairUnit(new SwingParams());
            Application application = (Application) app;
            // The current swing id before recording. The wait below ends once the current id no
            // longer matches this one.
            Integer before = application.SwingFactory().getCurrentSingleSwingId();
            SensorHost.startRecording(activity);
            unit.swing();
            SensorHost.await("the swing to be saved", 15000, () -> application.SwingFactory().getCurrentSingleSwingId() != before);
            // The swing is calculated and the 3D views are drawn by hand before the screen is
            // saved.
            SwingScreenHost.awaitCalculated(application);
            SwingScreenHost.drawFrames(activity.getWindow().getDecorView());
            // The post-increment keeps the numbering going for the taps that follow.
            show(activity, screen++ + "-swing-recorded");
        }
        // An empty -Dtaps splits into one empty name, which is skipped. Each tap's screen is named
        // after its id.
        for (String id : System.getProperty("taps", "").split(",")) {
            if (!id.isEmpty()) {
                // a finger put down on the view's centre and lifted, through the window; the screen
                // drawn frame by frame while what the touch set going (the drawer sliding in) moves,
                // the app's threads given time, and the 3D views' GL threads their frames
                ScreenHost.touch(ScreenHost.shown(activity, id));
                ScreenHost.frames(activity.getWindow().getDecorView(), 1000);
                SensorHost.run(1000);
                SwingScreenHost.drawFrames(activity.getWindow().getDecorView());
                // If the tap started an activity, that activity is built and shown instead.
                // activity itself stays the screen that later taps go to.
                Intent started = shadowOf(activity).getNextStartedActivity();
                show(started == null ? activity : Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get(), screen++ + "-" + id);
            }
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + name);
        printTexts(root);
        save(root, new File(SCREENS, name + ".png"));
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, and empty TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // The bitmap is at least 1x1, because a window that has not been laid out has zero size
        // and createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
