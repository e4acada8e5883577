/*
 * Builds and caches the app's service objects: persistence factories, event hub, synchronization,
 * path helpers and the swing processor. Each getter creates its object on the first call, passing
 * in whatever other getters it needs, and returns that same instance from then on. One
 * ApplicationGlobals therefore holds exactly one of each service, and dependencies resolve in
 * whatever order the first calls happen. The constructor fixes one order: it sets up the database
 * pool and club data context, then builds the SwingProcessor, which pulls in most of the graph at
 * once. The testing flag skips that last step.
 */
package com.nortatra.Application;

import android.content.Context;

import com.nortatra.Bluetooth.SwingProcessor;
import com.nortatra.Calculation.SwingCalculationFactory;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Events.EventHub;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Application.IInstallation;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubAdjustment;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubFlexFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubSizeFactory;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IRuleFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteUnitFactory;
import com.nortatra.Interfaces.Persistence.Factories.ITeacherStudentFactory;
import com.nortatra.Interfaces.Synchronization.ISyncManager;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Interfaces.Synchronization.IUserUpDownLoader;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubLengthAdjust;
import com.nortatra.Models.ClubLengthGenderAdjust;
import com.nortatra.Models.ClubLieAdjust;
import com.nortatra.Models.ClubType;
import com.nortatra.Persistence.Factories.ClubAdjustment;
import com.nortatra.Persistence.Factories.ClubBrandFactory;
import com.nortatra.Persistence.Factories.ClubFactory;
import com.nortatra.Persistence.Factories.ClubFlexFactory;
import com.nortatra.Persistence.Factories.ClubLengthAdjustFactory;
import com.nortatra.Persistence.Factories.ClubLengthGenderAdjustFactory;
import com.nortatra.Persistence.Factories.ClubLieAdjustFactory;
import com.nortatra.Persistence.Factories.ClubSizeFactory;
import com.nortatra.Persistence.Factories.ClubTypeFactory;
import com.nortatra.Persistence.Factories.RuleFactory;
import com.nortatra.Persistence.Factories.ShapesFactory;
import com.nortatra.Persistence.Factories.SwingFactories.LightweightSwingFactory;
import com.nortatra.Persistence.Factories.SwingFactory;
import com.nortatra.Persistence.Factories.SwingbyteSessionFactory;
import com.nortatra.Persistence.Factories.SwingbyteUnitFactory;
import com.nortatra.Persistence.Factories.TeacherStudentFactory;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.SwingbyteUtils.CommonClubData;
import com.nortatra.SwingbyteUtils.GeneralSettings;
import com.nortatra.SwingbyteUtils.IPathUtils;
import com.nortatra.SwingbyteUtils.PathUtils;
import com.nortatra.Synchronization.EntityUpDownLoader;
import com.nortatra.Synchronization.SyncManager;
import com.nortatra.Synchronization.Synchronizer;
import com.nortatra.Synchronization.UserUpDownLoader;

public class ApplicationGlobals {

    private Context context;
    /**
     * Built from the application context. Its Config supplies the SyncService that both up/down
     * loaders receive.
     */
    private ApplicationData appData;

    private ShapesFactory shapesFactory;

    private IGeneralSettings generalSettings;
    private UserFactory userFactory;
    private IEntityFactory<ClubType> clubTypeFactory;
    private IClubSizeFactory clubSizeFactory;
    private IClubFlexFactory clubFlexFactory;
    private IEntityFactory<ClubBrand> clubBrandFactory;
    private IEntityFactory<ClubLengthAdjust> clubLengthAdjustFactory;
    private IEntityFactory<ClubLengthGenderAdjust> clubLengthGenderAdjustFactory;
    private IEntityFactory<ClubLieAdjust> clubLieAdjustFactory;
    private ISwingbyteUnitFactory swingbyteUnitFactory;
    private ISwingbyteSessionFactory swingbyteSessionFactory;
    private IClubFactory clubFactory;
    private ISwingFactory swingFactory;
    private ILightweightSwingFactory lightweightSwingFactory;
    private ISwingCalculationFactory swingCalculationFactory;
    private IRuleFactory ruleFactory;
    private IInstallation installation;

    private ISwingProcessor swingProcessor;

    private ISynchronizer synchronizer;
    private IUserUpDownLoader userUpDownLoader;
    private EntityUpDownLoader entityUpDownLoader;
    private ISyncManager syncManager;

    private ITeacherStudentFactory teacherStudentFactory;

    private IEventHub messageHub;

    private IClubAdjustment IClubAdjustment;

    private IPathUtils videoPathUtils;

    public ApplicationGlobals(Context context){
        // The normal path always builds the SwingProcessor.
        this(context, false);
    }

    public ApplicationGlobals(Context context, boolean testing){
        this.context = context;
        // appData is assigned before any getter runs, because the loaders built inside the
        // SwingProcessor chain read getAppData().Config.
        this.appData = new ApplicationData(context.getApplicationContext());

        // The pool is initialized before any factory exists, and it receives the same hub that the
        // factories get later, because EventHub() caches it here.
        DBConnectionPool.initDBConnectionPool(context, EventHub());
        CommonClubData.setContext(context);

        // Constructing SwingProcessor forces the club, swing, session, unit, calculation and user
        // factories, and through Synchronizer also the sync manager and both loaders. When testing
        // is true none of this happens here, SwingProcessor() returns null, and the other objects
        // are built only when first requested.
        if (!testing) { swingProcessor = new SwingProcessor(context, ClubFactory(), EventHub(), Synchronizer(), swing2Factory(), UserFactory(), swingCalculationFactory(), swingbyteUnitFactory(), swingbyteSessionFactory()); }
    }

    public IGeneralSettings generalSettings() {
        // Every lazy getter follows this check-then-create pattern. A dependency that led back to
        // the getter still building would recurse without end, because the field is set only after
        // the constructor returns.
        if (generalSettings == null) {
            generalSettings = new GeneralSettings(application());
        }
        return generalSettings;
    }

    public ShapesFactory getShapesFactory() {
        if (shapesFactory == null) {
            shapesFactory = new ShapesFactory();
        }
        return shapesFactory;
    }

    public void setShapesFactory(ShapesFactory shapesFactory) {
        this.shapesFactory = shapesFactory;
    }

    public UserFactory UserFactory() {
        if(userFactory == null)
        {
            userFactory = new UserFactory();
        }
        return userFactory;
    }

    public IEntityFactory<ClubType> ClubTypeFactory() {
        if(clubTypeFactory == null)
        {
            clubTypeFactory = new ClubTypeFactory();
        }
        return clubTypeFactory;
    }

    public IClubSizeFactory ClubSizeFactory() {
        if(clubSizeFactory == null)
        {
            clubSizeFactory = new ClubSizeFactory();
        }
        return clubSizeFactory;
    }

    public IClubFlexFactory ClubFlexFactory() {
        if(clubFlexFactory == null)
        {
            clubFlexFactory = new ClubFlexFactory();
        }
        return clubFlexFactory;
    }

    public IEntityFactory<ClubBrand> ClubBrandFactory() {
        if(clubBrandFactory == null)
        {
            clubBrandFactory = new ClubBrandFactory();
        }
        return clubBrandFactory;
    }

    public IEntityFactory<ClubLengthAdjust> ClubLengthAdjustFactory() {
        if (clubLengthAdjustFactory == null) {
            clubLengthAdjustFactory = new ClubLengthAdjustFactory();
        }
        return clubLengthAdjustFactory;
    }

    public IEntityFactory<ClubLengthGenderAdjust> ClubLengthGenderAdjustFactory() {
        if (clubLengthGenderAdjustFactory == null) {
            clubLengthGenderAdjustFactory = new ClubLengthGenderAdjustFactory();
        }
        return clubLengthGenderAdjustFactory;
    }

    public IEntityFactory<ClubLieAdjust> ClubLieAdjustFactory() {
        if (clubLieAdjustFactory == null) {
            clubLieAdjustFactory = new ClubLieAdjustFactory();
        }
        return clubLieAdjustFactory;
    }

    public ISwingbyteUnitFactory swingbyteUnitFactory() {
        if(swingbyteUnitFactory == null) {
            swingbyteUnitFactory = new SwingbyteUnitFactory();
        }
        return swingbyteUnitFactory;
    }

    public ISwingbyteSessionFactory swingbyteSessionFactory() {
        if (swingbyteSessionFactory == null) {
            // The session factory gets the shared unit factory, which is created first if no unit
            // factory exists yet.
            swingbyteSessionFactory = new SwingbyteSessionFactory(swingbyteUnitFactory());
        }
        return  swingbyteSessionFactory;
    }

    public IClubAdjustment ClubAdjustment() {
        if(IClubAdjustment == null) {
            // Combines the lie, length and gender-length adjustment factories. ClubFactory passes
            // this same cached instance on, so all club adjustments share these three factories.
            IClubAdjustment = new ClubAdjustment(ClubLieAdjustFactory(), ClubLengthAdjustFactory(), ClubLengthGenderAdjustFactory());
        }
        return IClubAdjustment;
    }

    public IClubFactory ClubFactory() {
        if(clubFactory == null)
        {
            // The club factory depends on the type, size, flex, brand and adjustment factories
            // plus the hub. Requesting it first builds every one of those that is still missing.
            clubFactory = new ClubFactory(ClubTypeFactory(), ClubSizeFactory(), ClubFlexFactory(), ClubBrandFactory(), ClubAdjustment(), EventHub());
        }
        return clubFactory;
    }

    public ISwingFactory swing2Factory() {
        if(swingFactory == null) {
            // Shares the club, session, calculation and user factories and the hub with the rest
            // of the graph. Application.SwingFactory() returns this object.
            swingFactory = new SwingFactory(ClubFactory(), swingbyteSessionFactory(), EventHub(), swingCalculationFactory(), UserFactory());
        }
        return swingFactory;
    }

    public ILightweightSwingFactory lightweightSwingFactory() {
        if(lightweightSwingFactory == null) {
            // Uses the same club factory, session factory and hub as swing2Factory, so both swing
            // views work over shared instances.
            lightweightSwingFactory = new LightweightSwingFactory(ClubFactory(), swingbyteSessionFactory(), EventHub());
        }
        return lightweightSwingFactory;
    }

    public ISwingCalculationFactory swingCalculationFactory() {
        if (swingCalculationFactory == null) {
            swingCalculationFactory = new SwingCalculationFactory();
        }
        return  swingCalculationFactory;
    }

    public IRuleFactory RuleFactory() {
        if (ruleFactory == null) {
            ruleFactory = new RuleFactory(context);
        }
        return ruleFactory;
    }

    public ISynchronizer Synchronizer() {
        if (synchronizer == null) {
            // Building the synchronizer also builds both up/down loaders and the sync manager.
            // Because of that, the first call may construct most of the persistence graph through
            // EntityUpDownLoader.
            synchronizer = new Synchronizer(application(), UserUpDownLoader(), EntityUpDownLoader(), syncManager(), EventHub(), UserFactory(), swing2Factory());
        }
        return  synchronizer;
    }

    public IUserUpDownLoader UserUpDownLoader() {
        if(userUpDownLoader == null) {
            // Reads the sync service from appData's config, so it depends on appData being set in
            // the constructor.
            userUpDownLoader = new UserUpDownLoader(application(), EventHub(), getAppData().Config.SyncService, UserFactory());
        }
        return userUpDownLoader;
    }

    public EntityUpDownLoader EntityUpDownLoader() {
        if(entityUpDownLoader == null) {
            // Receives nearly every factory plus installation and the path helper. It is the
            // widest consumer here, and its first call triggers creation of anything still
            // missing.
            entityUpDownLoader = new EntityUpDownLoader(getAppData().Config.SyncService, syncManager(),
                    application(), ClubBrandFactory(), ClubTypeFactory(), ClubSizeFactory(),
                    ClubFlexFactory(), ClubLieAdjustFactory(), ClubLengthAdjustFactory(),
                    ClubLengthGenderAdjustFactory(), ClubFactory(), swing2Factory(), lightweightSwingFactory(), UserFactory(),
                    swingbyteUnitFactory(), swingbyteSessionFactory(), EventHub(), installation(), videoPathUtils());
        }
        return entityUpDownLoader;
    }

    public ISyncManager syncManager() {
        if(syncManager == null) {
            // Built from the shared general settings, which are created here if they do not exist
            // yet.
            syncManager = new SyncManager(generalSettings());
        }
        return syncManager;
    }

    public ITeacherStudentFactory teacherStudentFactory() {
        if(teacherStudentFactory == null) {
            teacherStudentFactory = new TeacherStudentFactory();
        }
        return teacherStudentFactory;
    }

    public IEventHub EventHub() {
        if(messageHub == null)
        {
            // The single hub shared by the database pool, factories, processor and loaders. It is
            // created with the same context that the constructor received.
            messageHub = new EventHub(application());
        }
        return messageHub;
    }

    public IInstallation installation() {
        if (installation == null) {
            // Uses the fully qualified name to make clear that the class comes from this package.
            installation = new com.nortatra.Application.Installation(application());
        }

        return installation;
    }

    public IPathUtils videoPathUtils() {
        if (videoPathUtils == null) {
            // The path helper gets the shared hub, so it is on the same event channel as the
            // loaders that use it.
            videoPathUtils = new PathUtils(application(), EventHub());
        }

        return videoPathUtils;
    }

    public Context application() {
        // Returns the context the constructor received. Application passes itself, so this is
        // normally the Android application object.
        return context;
    }
    public ApplicationData getAppData() {
        return appData;
    }

    public ISwingProcessor SwingProcessor() {
        // Not lazy: it is set only in the constructor and stays null when the testing constructor
        // was used.
        return swingProcessor;
    }
}
