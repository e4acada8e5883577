/*
 * Splash screen that sets up crash reporting, tracks screen history and shows database migration
 * progress, then routes the user onward after a fixed delay. onCreate reads the reporting key,
 * installs a global uncaught-exception handler and subscribes to screen and migration-failure
 * events. A delayed task then calls onInitialized, which opens the main screen for a signed-in
 * user or the login screen otherwise. A failed migration resets the database, navigates at once
 * and sets needDbReset so the delayed task does not navigate a second time. onResume fades in the
 * version label and drives the migration progress bar from status events.
 */
package com.nortatra.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.pm.PackageInfo;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.DefaultExceptionHandler;
import com.nortatra.R;
import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Application.Application;
import com.nortatra.Bluetooth.ModelAccessor;
import com.nortatra.Bluetooth.SwingProcessor;
import com.nortatra.Common.CommonUtils;
import com.nortatra.Common.Logger;
import com.nortatra.Database.DbResetTask;
import com.nortatra.Events.EventHub;
import com.nortatra.Events.MigrationFailedEvent;
import com.nortatra.Events.MigrationStatusChangedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Application.IInstallation;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.VideoRecording.IVideoPathUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class Intro extends EventActivity {
	// Keeps only the 20 most recently shown screens
	@NotNull
	public static LinkedList<String> fragmentsHistory = new LinkedList<String>() {
        @Override
        public final boolean add(String s) {
            // The check runs before the element is added, so when the list already holds 20
            // entries the oldest is dropped first and the size stays at 20.
            if (fragmentsHistory.size() == 20) {
            	removeFirst();
            }
            return super.add(s);
        }
    };
	/**
	 * These three keys name the recording, traffic and connection values that the crash handler
	 * adds to its exception map.
	 */
	public static final String CONNECTION_UP_TIME = "ConnectionUpTime";
	public static final String BYTES_TRANSFERRED = "BytesTransferred";
	public static final String IS_RECORDING = "isRecording";
	IInstallation installation;
    ISwingProcessor swingProcessor;
    IUserFactory userFactory;
    /**
     * Set by the migration-failure subscription so that the delayed splash task skips its own
     * navigation.
     */
    boolean needDbReset = false;
    private IGeneralSettings generalSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swingProcessor =((Application)getApplication()).SwingProcessor();
        userFactory = ((Application) getApplication()).UserFactory();
        installation = ((Application) getApplication()).installation();
        generalSettings = ((Application) getApplication()).generalSettings();
        IVideoPathUtils videoPathUtils=((Application)getApplication()).videoPathUtils();
        // Phones are locked to portrait and other devices to landscape, and on those other devices
        // the window is also made full screen below.
        setRequestedOrientation(generalSettings.isPhone()? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!generalSettings.isPhone()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.intro);
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.key);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            // An empty resource makes readLine return null, so line.length() throws, the catch
            // below only logs an error, and the session is not started.
            String line = in.readLine();
            in.close();
            inputStream.close();
            if(line.length() > 0)
            {
                BugSenseHandler.initAndStartSession(this, line);
                Logger.debug(getClass(), "Setting up BugSense");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Error: can't read bugsense key from raw resource.");
        }

        // The inner handler gathers app state into a string map and sends it with the wrapped
        // throwable through BugSenseHandler.sendExceptionMap.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Logger.error(getClass(), "Fatal error swingbyte", e);
                HashMap<String, String> exceptionMap = new HashMap<String, String>();
                LinkedList<String> events = EventHub.getEventHistory();
                int size;
                if (!events.isEmpty()) {
                    // Each history is joined oldest first with "->" while being drained, so the
                    // events A, B, C become "A->B->C" and the list is empty afterwards.
                    StringBuilder historyString = new StringBuilder(events.removeFirst());
                    size = events.size();
                    for (int i = 0; i < size; i++) {
                        historyString.append("->" + events.removeFirst());
                    }
                    exceptionMap.put("events", historyString.toString());
                }
                if (fragmentsHistory.size() != 0) {
                    // The same join-and-drain is used for the screen codes recorded by the
                    // ShowScreenEvent subscription.
                    StringBuilder history = new StringBuilder(fragmentsHistory.removeFirst());
                    size = fragmentsHistory.size();
                    for (int i = 0; i < size; i++) {
                        history.append("->" + fragmentsHistory.removeFirst());
                    }
                    exceptionMap.put("fragmentsHistory", history.toString());
                }
                if (TabActivity.mainActivityHistory.size() != 0) {
                    StringBuilder history = new StringBuilder(TabActivity.mainActivityHistory.removeFirst());
                    size = TabActivity.mainActivityHistory.size();
                    for (int i = 0; i < size; i++) {
                        history.append("->" + TabActivity.mainActivityHistory.removeFirst());
                    }
                    exceptionMap.put("mainActivityHistory", history.toString());
                }

                exceptionMap.put(IS_RECORDING, String.valueOf(swingProcessor.isRecording()));
                exceptionMap.put(BYTES_TRANSFERRED, String.valueOf(swingProcessor.getBytesTransferred()));
                exceptionMap.put(CONNECTION_UP_TIME, String.valueOf(swingProcessor.getConnectionUpTime()));

                final Runtime runtime = Runtime.getRuntime();
                final NumberFormat format = NumberFormat.getInstance();

                final long maxMemory = runtime.maxMemory();
                final long allocatedMemory = runtime.totalMemory();
                final long freeMemory = runtime.freeMemory();

                StringBuilder memoryString = new StringBuilder();

                memoryString.append("free memory: ").append(format.format(freeMemory / 1024)).append("kb, ");
                memoryString.append("allocated memory: ").append(format.format(allocatedMemory / 1024)).append("kb, ");
                memoryString.append("max memory: ").append(format.format(maxMemory / 1024)).append("kb, ");
                // Total free memory is the heap that may still grow plus the free part of the
                // current heap, so a 65536 kb max, 40960 kb allocated and 10240 kb free gives
                // 34816 kb.
                memoryString.append("total free memory: ").append(format.format((maxMemory - allocatedMemory + freeMemory) / 1024));

                exceptionMap.put("memory", memoryString.toString());
                // The session id is reported only when a session is active.
                if (swingProcessor.getCurrentSession() != null) {
                	exceptionMap.put("session_uuid", swingProcessor.getCurrentSession().uuid().toString());
                }
                exceptionMap.put("tablet_uuid", installation.uuid());
                // The casts assume the application supplies a SwingProcessor whose model accessor
                // is a ModelAccessor.
                exceptionMap.put("blocks", String.valueOf(((ModelAccessor)((SwingProcessor)swingProcessor).getModelAccessor()).GetReader().getBlocksSize()));
                BugSenseHandler.sendExceptionMap(exceptionMap, new Exception(e));
            }
        }));
        eventHub().subscribe(new Subscription<ShowScreenEvent>() {
            @Override
            public void onEvent(@NotNull ShowScreenEvent event) {
                // Each shown screen's code is stored as a string in the capped history that the
                // crash handler drains.
                fragmentsHistory.add(String.valueOf(event.getFragmentCode()));
            }
        });

        eventHub().subscribe(new Subscription<MigrationFailedEvent>() {
            @Override
            public void onEvent(MigrationFailedEvent event) {
                // Setting the flag first stops the delayed task from calling onInitialized again
                // after this handler has navigated.
                needDbReset = true;
                DbResetTask dbResetTask = new DbResetTask(userFactory);
                dbResetTask.reset();
                // The signed-in check runs after the reset, so it reflects the user state the
                // reset leaves behind.
                onInitialized(!userFactory.getCurrentUser().anonym());
            }
        });
        // The splash stays up for 2.5 seconds before the normal navigation runs.
        int _splashTime = 2500;
        new Handler().postDelayed(new Runnable(){
		     public void run() {
		    	boolean alreadyLoggedInUser = !userFactory.getCurrentUser().anonym();
		     	if(!needDbReset){
		     		onInitialized(alreadyLoggedInUser);
		     	}
		     }
		 }, _splashTime);
		// This runs at once, before the delayed navigation.
		videoPathUtils.initPath();
    }
    /**
     * Signed-in users go to the phone or tablet main screen, and anonymous users go to login and
     * registration; in both cases the splash finishes.
     */
    final void onInitialized(boolean alreadyLoggedInUser) {
        if (alreadyLoggedInUser) {
            startActivityAndFinish(generalSettings.isPhone() ? PhoneActivity.class : TabActivity.class);
        } else {
            Intent i = new Intent(this, LoginRegisterActivity.class);
            startActivity(i);
            finish();
        }
    }

    public void startActivityAndFinish(Class<?> activity) {
        Intent i = new Intent(this, activity);
        startActivity(i);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check lets a layout without a version view skip the fade.
        final View version = findViewById(R.id.version);
        if (version != null) {
            AnimationSet anim = new AnimationSet(true);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            // The listener makes the view VISIBLE when the fade ends, so it stays shown once the
            // animation is over.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    version.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alphaAnimation.setDuration(1000);
            anim.addAnimation(alphaAnimation);

            // The alpha animation is started directly, fading the label from transparent to opaque
            // over one second.
            version.startAnimation(alphaAnimation);
        }
        final ProgressBar bar = (ProgressBar) this.findViewById(R.id.migration_progress);
        subscribe(new Subscription<MigrationStatusChangedEvent>() {
            // Each migration takes three progress units, so a run of N migrations gives a bar
            // maximum of 3N.
            private final int COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR = 3;
            @Override
            public void onEvent(@NotNull MigrationStatusChangedEvent event) {
                // A start event reveals the bar, the update layout and the version line, and sizes
                // the bar; any other status event advances the bar for one migration part.
                if(event.isStarted()) {
                    bar.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
                    TextView versionText = (TextView)findViewById(R.id.version_stroke);
                    versionText.setVisibility(View.VISIBLE);

                    PackageInfo packageInfo = CommonUtils.packageInfo(Intro.this);
                    // When package info is unavailable, a generic message is shown instead of a
                    // version name.
                    if (packageInfo == null) {
                        versionText.setText(getString(R.string.migration_started_unknown_version));
                    } else {
                        versionText.setText(getString(R.string.migration_started_new_version) + " " + packageInfo.versionName);
                    }
                    bar.setMax(event.getCount() * COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR);
                }else{
                    // For part p the bar steps to 3p+1, 3p+2 and 3p+3 at 300, 600 and 900 ms; with
                    // part 2 it shows 7, 8 and then 9.
                    for (int i = 1; i < 4; i++ ){
                        // doneParts is computed per iteration and is final, so each delayed
                        // runnable keeps its own value instead of the loop's last one.
                        final int doneParts = COUNT_PARTS_INT_PER_MIGRATOR_IN_PROGRESS_BAR * event.getPart() + i;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bar.setProgress(doneParts);
                            }
                        }, i*300);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the reporting session opened in onCreate when the key was read.
        BugSenseHandler.closeSession(this);
    }
}
