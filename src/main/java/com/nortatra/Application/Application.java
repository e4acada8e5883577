/*
 * Sets up process-wide state when the app starts and serves as the single access point to the
 * shared object graph. onCreate loads the native library, recalculates stored swing days when the
 * device's raw time-zone offset has changed, and subscribes to club and recording events. Each
 * public accessor forwards to one lazily built ApplicationGlobals, so the first accessor call,
 * here the time-zone check or the first subscribe, builds the database pool, event hub and
 * factories. Other code reaches this object through the static instance(), which stays null until
 * onCreate runs.
 */
package com.nortatra.Application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import com.nortatra.Common.Logger;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Application.IInstallation;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Persistence.Factories.IClubAdjustment;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubFlexFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubSizeFactory;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IRuleFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ITeacherStudentFactory;
import com.nortatra.Interfaces.Synchronization.ISyncManager;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubType;
import com.nortatra.Persistence.Factories.ShapesFactory;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.IPathUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class Application extends android.app.Application {

    /**
     * Assigned only in onCreate, so instance() returns null for any caller that runs before the
     * platform creates the application.
     */
    private static Application instance; 
    public static Application instance() {
        return instance;
    }

    private ApplicationGlobals applicationGlobals;

    public Application() {
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before any globals are built, so objects created
        // during startup can already call instance().
        instance = this;
        super.onCreate();

        try {
            // If the native library cannot be loaded, the process exits with status 1 instead of
            // running without it.
            System.loadLibrary("swingbyte-android");
        } catch (UnsatisfiedLinkError e) {
            System.exit(1);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of 0 means "never stored". On a first run at a nonzero raw offset the swing
        // days are recalculated once and the offset is saved. On a first run at UTC nothing is
        // recalculated or saved.
        int latestTimezone = prefs.getInt(getString(R.string.KEY_LATEST_TIMEZONE), 0);

        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();

        // getRawOffset leaves out daylight saving, so only a real zone change triggers
        // recalculation. Example: stored 3600000 ms (UTC+1) against a current 7200000 ms (UTC+2)
        // recalculates and stores 7200000; a daylight-saving switch within the same zone does not.
        int currentOffset = timeZone.getRawOffset();
        if (currentOffset != latestTimezone) {
            // time zone changed since last start: recalculate the swing days
            LightweightSwingFactory().recalculateSwingsDays();
            prefs.edit().putInt(getString(R.string.KEY_LATEST_TIMEZONE), currentOffset).apply();
        }

        // These four subscriptions keep one club selected for the current user. A selection event
        // that carries no club, creation of the default clubs, or a club being created or
        // downloaded each falls back to the first club in the bag. The processor config is
        // refreshed on every selection event, whether or not it carries a club.
        EventHub().subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(CurrentClubSelectedEvent currentClubSelectedEvent) {
                SwingProcessor().UpdateConfig();
                if (currentClubSelectedEvent.getSelectedClub() == null) {
                    setCurrentClubIfNotSelected();
                }
            }
        });
        EventHub().subscribe(new Subscription<DefaultClubsCreatedEvent>() {
            @Override
            public void onEvent(DefaultClubsCreatedEvent defaultClubsCreatedEvent) {
                setCurrentClubIfNotSelected();
            }
        });
        EventHub().subscribe(new Subscription<ClubCreatedOrDownloadedEvent>() {
            @Override
            public void onEvent(ClubCreatedOrDownloadedEvent clubCreatedOrDownloaded) {
                setCurrentClubIfNotSelected();
            }
        });
        EventHub().subscribe(new Subscription<RecordingStatusUpdatedEvent>() {
            @Override
            public void onEvent(RecordingStatusUpdatedEvent recordingStatusUpdatedEvent) {
                // Only the STARTED status starts RecordingService; all other statuses are ignored
                // here.
                if (ISwingProcessor.Status.STARTED == recordingStatusUpdatedEvent.getStatus()) {
                    startService(new Intent(Application.instance(), RecordingService.class));
                }
            }
        });

        // Runs after the globals exist, so pathUtils() hands the Logger the same shared path
        // helper that the rest of the app uses.
        Logger.DEBUG = isDebug();
        Logger.pathUtils = pathUtils();

    }

    public boolean isDebug() {
        // True when the debuggable bit is set in the installed app's flags, whatever the build
        // system's own debug setting says.
        return 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * Does nothing if the current user already has a selected club. Otherwise it selects index 0
     * of that user's clubs in the bag, and with an empty bag it leaves the selection empty.
     */
    private void setCurrentClubIfNotSelected() {
        if (instance().ClubFactory().getSelectedClub(instance().UserFactory().getCurrentUser().localId()) == null) {
            List<Club> clubs = instance().ClubFactory().clubsInBag(instance().UserFactory().getCurrentUser().localId());
            if (clubs.size() > 0) {
                Club club = clubs.get(0);
                instance().ClubFactory().setSelectedClub(club);
            }
        }
    }

    public ApplicationGlobals getGlobals() {
        // Built on first use with this application as its context. This also initializes the
        // database pool and the SwingProcessor through the ApplicationGlobals constructor, unless
        // injectGlobals has already supplied an instance.
        if(applicationGlobals == null) {
            applicationGlobals = new ApplicationGlobals(this);
        }
        return applicationGlobals;
    }

    public boolean isPhone() {
        return generalSettings().isPhone();
    }

    public IGeneralSettings generalSettings() {
        return getGlobals().generalSettings();
    }

    /**
     * Each accessor from here down is a plain forward to the matching ApplicationGlobals getter,
     * so every caller shares the same cached instance. SwingFactory maps to swing2Factory and
     * pathUtils maps to videoPathUtils.
     */
    public UserFactory UserFactory() {return getGlobals().UserFactory();}

    public IEntityFactory<ClubType> ClubTypeFactory() {
        return getGlobals().ClubTypeFactory();
    }

    public IClubSizeFactory ClubSizeFactory() {
        return getGlobals().ClubSizeFactory();
    }

    public IClubFlexFactory ClubFlexFactory() {
        return getGlobals().ClubFlexFactory();
    }

    public IEntityFactory<ClubBrand> ClubBrandFactory() {
        return getGlobals().ClubBrandFactory();
    }

    public IClubFactory ClubFactory() {
        return getGlobals().ClubFactory();
    }

    public ISwingFactory SwingFactory() {
        return getGlobals().swing2Factory();
    }

    public ILightweightSwingFactory LightweightSwingFactory() {
        return getGlobals().lightweightSwingFactory();
    }

    public IRuleFactory RuleFactory() { return getGlobals().RuleFactory(); }

    public ISwingProcessor SwingProcessor() {
        return getGlobals().SwingProcessor();
    }

    public ISwingCalculationFactory swingCalculationFactory() {
        return getGlobals().swingCalculationFactory();
    }

    public ISynchronizer Synchronizer() {return getGlobals().Synchronizer(); }

    public IEventHub EventHub() {
        return getGlobals().EventHub();
    }

    public IClubAdjustment ClubAdjustment() {
        return getGlobals().ClubAdjustment();
    }

    public ISyncManager syncManager() {
        return getGlobals().syncManager();
    }

    public ITeacherStudentFactory teacherStudentFactory() {return getGlobals().teacherStudentFactory(); }

    public IInstallation installation() { return getGlobals().installation(); }

    public IPathUtils pathUtils() { return getGlobals().videoPathUtils(); }

    /**
     * Replaces the graph wholesale. If this is called after getGlobals has run, objects already
     * handed out keep pointing at the old graph.
     */
    public void injectGlobals(ApplicationGlobals applicationGlobals) {
        this.applicationGlobals = applicationGlobals;
    }

    public ShapesFactory getShapesFactory() {
        // Reads the field directly instead of going through getGlobals, so it relies on the
        // globals having been built or injected first.
        return applicationGlobals.getShapesFactory();
    }

}
