/*
 * Creates one object of each shared ad component when the class is initialized and hands them out
 * through static getters that all read the same INSTANCE. Every field is final and set in the
 * constructor, so each getter returns the same object for as long as the class is loaded. Other
 * classes, such as AppSettingsFetcher and SignalsController, reach their components through these
 * getters instead of receiving them as arguments. Nothing is built lazily, so no getter depends on
 * another getter having been called first.
 */
package ads;

import android.os.Build;

import com.google.android.gms.ads.internal.util.b0_2;
import com.google.android.gms.ads.internal.util.k0_2;
import com.google.android.gms.ads.internal.util.s_2;
import com.google.android.gms.internal.ads.ag0;
import com.google.android.gms.internal.ads.ao0;
import com.google.android.gms.internal.ads.bq;
import com.google.android.gms.internal.ads.d10;
import com.google.android.gms.internal.ads.db0;
import com.google.android.gms.internal.ads.ho0;
import com.google.android.gms.internal.ads.jr0;
import com.google.android.gms.internal.ads.kc0;
import com.google.android.gms.internal.ads.ki0;
import com.google.android.gms.internal.ads.nl0;
import com.google.android.gms.internal.ads.pt0;
import com.google.android.gms.internal.ads.qq;
import com.google.android.gms.internal.ads.r90;
import com.google.android.gms.internal.ads.rm0;
import com.google.android.gms.internal.ads.so;
import com.google.android.gms.internal.ads.w32;
import com.google.android.gms.internal.ads.x32;
import com.google.android.gms.internal.ads.zf0;

import adinternal.AdConfiguration;
import adinternal.LaunchHelper;
import adinternal.RequestStore;
import adinternal.ViewTracker;

import adutil.DisplayInfo;
import adutil.EventRecorder;
import adutil.ThreadHelper;
import adutil.WorkScheduler;

import platform.MediaPlatform;
import platform.MediaPlatforms;

public final class AdsServiceLocator {
    /**
     * Built during class initialization. An exception from any component constructor surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    private static final AdsServiceLocator INSTANCE = new AdsServiceLocator();
    private final AdConfiguration adConfiguration;
    private final RequestStore requestStore;
    private final k0_2 utilsHelper;
    private final pt0 clock;
    private final DisplayInfo displayInfo;
    private final so videoStore;
    private final rm0 settingsHolder;
    private final EventRecorder eventRecorder;
    private final bq sessionStore;
    private final MediaPlatform mediaPlatform;
    private final com.google.android.gms.ads.internal.b_2 adBuilder;
    private final d10 adRenderer;
    private final s_2 configStore;
    private final ki0 inspectorStore;
    private final ao0 analyticsStore;
    private final db0 dbStore;
    private final ThreadHelper threadHelper;
    private final ViewTracker viewTracker;
    private final LaunchHelper launchHelper;
    private final kc0 cacheStore;
    private final WorkScheduler workScheduler;
    private final ag0 compositeHandler;
    private final qq queryStore;
    private final nl0 networkStore;
    private final b0_2 bridgeStore;
    private final jr0 jobStore;
    private final ho0 historyStore;

    /**
     * Constructs every component into locals in the listed order, then assigns the fields. No
     * component receives another as an argument except the x32, which wraps a new w32 and a new
     * zf0.
     */
    protected AdsServiceLocator() {
        AdConfiguration adConfiguration = new AdConfiguration();
        RequestStore requestStore = new RequestStore();
        k0_2 utilsHelper = new k0_2();
        pt0 clock = new pt0();
        // The DisplayInfo variant is chosen once from the running device's SDK level and does not
        // change afterwards.
        DisplayInfo displayInfo = DisplayInfo.forSdkVersion(Build.VERSION.SDK_INT);
        so videoStore = new so();
        rm0 settingsHolder = new rm0();
        EventRecorder eventRecorder = new EventRecorder();
        bq sessionStore = new bq();
        // Obtained from MediaPlatforms.getDefault() rather than constructed, so whatever that call
        // returns at class initialization is what every caller gets.
        MediaPlatform mediaPlatform = MediaPlatforms.getDefault();
        com.google.android.gms.ads.internal.b_2 adBuilder = new com.google.android.gms.ads.internal.b_2();
        d10 adRenderer = new d10();
        s_2 configStore = new s_2();
        ki0 inspectorStore = new ki0();
        new r90();
        ao0 analyticsStore = new ao0();
        db0 dbStore = new db0();
        ThreadHelper threadHelper = new ThreadHelper();
        ViewTracker viewTracker = new ViewTracker();
        LaunchHelper launchHelper = new LaunchHelper();
        kc0 cacheStore = new kc0();
        WorkScheduler workScheduler = new WorkScheduler();
        // Stored in a field declared as ag0, so callers of getCompositeHandler see only ag0's
        // methods.
        x32 compositeHandler = new x32(new w32(), new zf0());
        qq queryStore = new qq();
        nl0 networkStore = new nl0();
        b0_2 bridgeStore = new b0_2();
        jr0 jobStore = new jr0();
        ho0 historyStore = new ho0();
        this.adConfiguration = adConfiguration;
        this.requestStore = requestStore;
        this.utilsHelper = utilsHelper;
        this.clock = clock;
        this.displayInfo = displayInfo;
        this.videoStore = videoStore;
        this.settingsHolder = settingsHolder;
        this.eventRecorder = eventRecorder;
        this.sessionStore = sessionStore;
        this.mediaPlatform = mediaPlatform;
        this.adBuilder = adBuilder;
        this.adRenderer = adRenderer;
        this.configStore = configStore;
        this.inspectorStore = inspectorStore;
        this.analyticsStore = analyticsStore;
        this.dbStore = dbStore;
        this.threadHelper = threadHelper;
        this.viewTracker = viewTracker;
        this.launchHelper = launchHelper;
        this.cacheStore = cacheStore;
        this.workScheduler = workScheduler;
        this.compositeHandler = compositeHandler;
        this.queryStore = queryStore;
        this.networkStore = networkStore;
        this.bridgeStore = bridgeStore;
        this.jobStore = jobStore;
        this.historyStore = historyStore;
    }

    public static pt0 getClock() {
        return INSTANCE.clock;
    }

    public static MediaPlatform getMediaPlatform() {
        return INSTANCE.mediaPlatform;
    }

    public static com.google.android.gms.ads.internal.b_2 getAdBuilder() {
        return INSTANCE.adBuilder;
    }

    public static so getVideoStore() {
        return INSTANCE.videoStore;
    }

    public static bq getSessionStore() {
        return INSTANCE.sessionStore;
    }

    public static qq getQueryStore() {
        return INSTANCE.queryStore;
    }

    public static d10 getAdRenderer() {
        return INSTANCE.adRenderer;
    }

    public static db0 getDbStore() {
        return INSTANCE.dbStore;
    }

    public static kc0 getCacheStore() {
        return INSTANCE.cacheStore;
    }

    public static ag0 getCompositeHandler() {
        return INSTANCE.compositeHandler;
    }

    public static AdConfiguration getAdConfiguration() {
        return INSTANCE.adConfiguration;
    }

    public static RequestStore getRequestStore() {
        return INSTANCE.requestStore;
    }

    public static ViewTracker getViewTracker() {
        return INSTANCE.viewTracker;
    }

    public static LaunchHelper getLaunchHelper() {
        return INSTANCE.launchHelper;
    }

    public static ki0 getInspectorStore() {
        return INSTANCE.inspectorStore;
    }

    public static nl0 getNetworkStore() {
        return INSTANCE.networkStore;
    }

    /**
     * AppSettingsFetcher passes downloaded settings JSON to h().z on this object, so every caller
     * of this getter shares the updated settings.
     */
    public static rm0 getSettingsHolder() {
        return INSTANCE.settingsHolder;
    }

    public static k0_2 getUtilsHelper() {
        return INSTANCE.utilsHelper;
    }

    /**
     * Reflects the SDK level at class initialization, not at the time of the call.
     */
    public static DisplayInfo getDisplayInfo() {
        return INSTANCE.displayInfo;
    }

    public static EventRecorder getEventRecorder() {
        return INSTANCE.eventRecorder;
    }

    public static s_2 getConfigStore() {
        return INSTANCE.configStore;
    }

    public static ThreadHelper getThreadHelper() {
        return INSTANCE.threadHelper;
    }

    public static WorkScheduler getWorkScheduler() {
        return INSTANCE.workScheduler;
    }

    public static b0_2 getBridgeStore() {
        return INSTANCE.bridgeStore;
    }

    public static ao0 getAnalyticsStore() {
        return INSTANCE.analyticsStore;
    }

    public static ho0 getHistoryStore() {
        return INSTANCE.historyStore;
    }

    public static jr0 getJobStore() {
        return INSTANCE.jobStore;
    }
}
