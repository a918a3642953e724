/*
 * Keeps the SDK's process-wide state and relays events between the host app, the game and the
 * SDK's plugins. The Application subclass calls onAttachBaseContext first, which loads the asset
 * config and the application listeners, then onCreate. The game activity calls init once, which
 * fills the FacadeRegistry, inits every module and registers the event-report listener. Consent is
 * persisted through SPUtils and gates notifyAgree, which runs at most once per start and only
 * after init. Every other method either loops over one of four listener lists or reads a field of
 * the loaded config.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.EventReportListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultApplicationListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFAd;
import com.telvonix.sdk.module.TPFAnalytics;
import com.telvonix.sdk.module.TPFAntiCheat;
import com.telvonix.sdk.module.TPFApm;
import com.telvonix.sdk.module.TPFAuth;
import com.telvonix.sdk.module.TPFChannelDist;
import com.telvonix.sdk.module.TPFCloudGame;
import com.telvonix.sdk.module.TPFCommunity;
import com.telvonix.sdk.module.TPFDeviceId;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFFusionPlatform;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFLoginWrap;
import com.telvonix.sdk.module.TPFMonitor;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPlatform;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFPluginMgr;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.module.TPFPush;
import com.telvonix.sdk.module.TPFShare;
import com.telvonix.sdk.module.TPFSyOaid;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.util.ApkUtils;
import com.telvonix.sdk.util.FileUtils;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK core: holds the Application, the current Activity and the config, builds the facades, and
 * fans results and lifecycle events out to the registered listeners. Listeners are called on the
 * thread that reports the result.
 */
public class TPFSdk {

    private static final String TAG = "TPF.Sdk";

    private static final String CONFIG_FILE = "tpf_sdk_config.json";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile TPFSdk instance;

    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let listeners be added or removed from any thread, even from inside a
     * callback, since each loop below walks a snapshot taken when it began.
     */
    private final List<TPFDefaultSdkListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<TPFDefaultActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private final List<TPFDefaultAgreeProtocolListener> agreeListeners = new CopyOnWriteArrayList<>();
    private final List<TPFDefaultApplicationListener> applicationListeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile like context, since it is written from lifecycle calls and read through getters
     * from any thread.
     */
    private volatile Application application;

    /**
     * The game's activity, set by GameActivity in init, onCreate and onResume.
     */
    private volatile Activity context;

    /**
     * Assigned only in loadConfig, so every config getter below needs onAttachBaseContext to have
     * run first.
     */
    private TPFSdkInfo tpfConfig;

    /**
     * Rebuilt together with tpfConfig on each loadConfig.
     */
    private SdkConfig sdkConfig;

    /**
     * Volatile so a setAgreeProtocol call on another thread sees init's write; it is cleared only
     * when a different Application attaches.
     */
    private volatile boolean inited;

    /**
     * Agree listeners fire once per process, after the facades exist.
     */
    private boolean agreeNotified;

    private TPFSdk() {
    }

    public static TPFSdk getInstance() {
        if (instance == null) {
            synchronized (TPFSdk.class) {
                if (instance == null) {
                    instance = new TPFSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Config values read as a whole: here only the enabled event types.
     */
    public static class SdkConfig {

        /**
         * Null and empty differ: an absent tpf_event_types gives null, while an empty array gives
         * an empty set.
         */
        private final Set<String> eventType;

        SdkConfig(Set<String> eventType) {
            this.eventType = eventType;
        }

        /**
         * Null when the config has no tpf_event_types, meaning every type is enabled.
         */
        public Set<String> getEventType() {
            return eventType;
        }
    }

    public void onAttachBaseContext(Application application, Context base) {
        // Identity comparison: the first attach (application still null) and a repeated attach of
        // the same object skip the reset, so their registrations stay.
        if (this.application != null && this.application != application) {
            // A new Application is a new start of the app (a host may create several in one process).
            sdkListeners.clear();
            activityListeners.clear();
            agreeListeners.clear();
            applicationListeners.clear();
            // Clearing inited lets the next activity run init again for the new start, and
            // clearing agreeNotified lets consent fire again.
            inited = false;
            agreeNotified = false;
        }
        this.application = application;
        // Loading before the loop below means listeners named in the config also receive this
        // first attach event.
        loadConfig(base);
        for (TPFDefaultApplicationListener listener : applicationListeners) {
            listener.onAttachBaseContext(application, base);
        }
    }

    public void onCreate(Application application) {
        this.application = application;
        LocaleUtils.loadLocaleConfig();
        for (TPFDefaultApplicationListener listener : applicationListeners) {
            listener.onCreate(application);
        }
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        for (TPFDefaultApplicationListener listener : applicationListeners) {
            listener.onConfigurationChanged(application, newConfig);
        }
    }

    public void onLowMemory(Application application) {
        for (TPFDefaultApplicationListener listener : applicationListeners) {
            listener.onLowMemory(application);
        }
    }

    public void onTrimMemory(Application application, int level) {
        for (TPFDefaultApplicationListener listener : applicationListeners) {
            listener.onTrimMemory(application, level);
        }
    }

    /**
     * Reads assets/tpf_sdk_config.json and builds the application listeners it names. A missing
     * or broken file leaves an empty config.
     */
    private void loadConfig(Context base) {
        // Stays null if the asset cannot be opened or read, and TPFSdkInfo turns null into an
        // empty config.
        String text = null;
        try {
            InputStream inputStream = base.getAssets().open(CONFIG_FILE);
            text = new String(FileUtils.is2Bytes(inputStream), StandardCharsets.UTF_8);
            inputStream.close();
        } catch (Exception e) {
            TPFLog.e(TAG, "config " + CONFIG_FILE + " not read: " + e.getMessage());
        }
        // Replaces any earlier config wholesale; nothing is merged.
        tpfConfig = new TPFSdkInfo(text);
        // Must follow the assignment above, since logDebug reads tpfConfig; an absent
        // tpf_log_debug counts as false.
        TPFLog.setDebugEnable(logDebug());

        JSONObject config = tpfConfig.toJson();
        // Example: "tpf_event_types": ["login", 5] gives the set {"login", "5"}, since optString
        // turns each entry into text.
        JSONArray eventTypes = config.optJSONArray("tpf_event_types");
        Set<String> eventType = null;
        if (eventTypes != null) {
            eventType = new HashSet<>();
            for (int i = 0; i < eventTypes.length(); i++) {
                eventType.add(eventTypes.optString(i));
            }
        }
        sdkConfig = new SdkConfig(eventType);

        // Each class needs a public no-argument constructor; a failing one is logged and skipped,
        // and the rest still load.
        JSONArray listeners = config.optJSONArray("tpf_application_listeners");
        if (listeners != null) {
            for (int i = 0; i < listeners.length(); i++) {
                String className = listeners.optString(i);
                try {
                    applicationListeners.add((TPFDefaultApplicationListener) Class.forName(className).newInstance());
                } catch (Exception e) {
                    TPFLog.e(TAG, "application listener " + className + " failed", e);
                }
            }
        }
    }

    /**
     * Runs once, for the first activity: builds the facades, binds every module to its facade,
     * and if the user agreed in an earlier run, fires the agree listeners.
     */
    public void init(Activity activity) {
        // Later activities only update context through onCreate and onResume; init does nothing
        // for them until a new Application resets inited.
        if (inited) {
            return;
        }
        // Set before the work below so notifyAgree, called at the end, sees the SDK as inited.
        inited = true;
        context = activity;
        // Filled before any module init, so each module can look up its facade by type.
        FacadeRegistry.getInstance().init(activity);

        TPFUser.getInstance().init();
        TPFPay.getInstance().init();
        TPFPluginLogin.getInstance().init();
        TPFPlatform.getInstance().init();
        TPFChannelDist.getInstance().init();
        TPFGameComponents.getInstance().init();
        TPFOaid.getInstance().init();
        TPFSyOaid.getInstance().init();
        TPFDeviceId.getInstance().init();
        TPFPluginMgr.getInstance().init();
        TPFCloudGame.getInstance().init();
        TPFPrivateProtocol.getInstance().init();
        TPFAd.getInstance().init();
        TPFAnalytics.getInstance().init();
        TPFAntiCheat.getInstance().init();
        TPFApm.getInstance().init();
        TPFAuth.getInstance().init();
        TPFCommunity.getInstance().init();
        TPFFusionPlatform.getInstance().init();
        TPFLoginWrap.getInstance().init();
        TPFMonitor.getInstance().init();
        TPFPush.getInstance().init();
        TPFShare.getInstance().init();

        // Appended after the modules, so it is called after any sdk listener the game added before
        // init; since init runs once per start, it is added once.
        setSdkListener(new EventReportListener());
        TPFEventAgent.init();

        // Covers consent stored in an earlier run, and also consent given in this run before init,
        // because setAgreeProtocol wrote it to storage while its own notifyAgree returned early.
        if (isAgreeProtocol()) {
            notifyAgree();
        }
    }

    public void onCreate(Activity activity) {
        // Keeps getContext on the newest created activity; onResume updates it again so it follows
        // whichever activity comes to the front.
        context = activity;
    }

    public void onStart(Activity activity) {
        // The activity argument is not forwarded to any activity listener; listeners that need it
        // read getContext.
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onStart();
        }
    }

    public void onResume(Activity activity) {
        // Updated before the listeners run, so a listener calling getContext sees the resumed
        // activity.
        context = activity;
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onResume();
        }
    }

    public void onPause(Activity activity) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onPause();
        }
    }

    public void onStop(Activity activity) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onStop();
        }
    }

    public void onDestroy(Activity activity) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
    }

    public void onRestart(Activity activity) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the consent flag (the one PrivateProtocolSdk writes). On true, the agree listeners
     * fire now, or at init if the facades are not built yet.
     */
    public void setAgreeProtocol(boolean agree) {
        // Stored even when false, so a later isAgreeProtocol reflects withdrawal; false never
        // calls listeners and does not undo an earlier notify.
        SPUtils.getInstance().putBoolean(TPFParamKey.PRE_AGREE_PRIVATE_PROTOCOL, agree, true);
        if (agree) {
            notifyAgree();
        }
    }

    public boolean isAgreeProtocol() {
        // Defaults to false, so a fresh install counts as not agreed until setAgreeProtocol(true).
        return SPUtils.getInstance().getBoolean(TPFParamKey.PRE_AGREE_PRIVATE_PROTOCOL, false);
    }

    /**
     * Device ids and the OAID are read only after consent.
     */
    private synchronized void notifyAgree() {
        // Example: consent at first launch before init returns here because inited is false; init
        // later sees the stored flag and comes back with inited true.
        if (!inited || agreeNotified) {
            return;
        }
        // Set before any callback, so a listener that calls setAgreeProtocol(true) again re-enters
        // this reentrant lock and returns at once.
        agreeNotified = true;
        // Device setup runs before app_start is reported and before agree listeners run, so both
        // come after it.
        TPFDevice.init();
        // app_start waits for consent (and the OAID when a plugin gives one).
        TPFEventAgent.eventReport("app_start", null);
        for (TPFDefaultAgreeProtocolListener listener : agreeListeners) {
            listener.onAgree();
        }
    }

    public void setSdkListener(TPFDefaultSdkListener listener) {
        // Nothing stops adding the same listener twice; a duplicate is called twice per result.
        sdkListeners.add(listener);
    }

    public void unRegisterSDKListener(TPFDefaultSdkListener listener) {
        // Removes the first matching entry; an unknown listener is a no-op.
        sdkListeners.remove(listener);
    }

    public void setActivityListener(TPFDefaultActivityListener listener) {
        activityListeners.add(listener);
    }

    public void setAgreeProtocolListener(TPFDefaultAgreeProtocolListener listener) {
        agreeListeners.add(listener);
    }

    /**
     * In every result dispatch a null params becomes an empty info, since listeners read it
     * without a null check.
     */
    public void onLoginResult(int code, String msg, TPFSdkInfo params) {
        // The same info object goes to every listener, so a change one listener makes is visible
        // to the next.
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onLoginResult(code, msg, info);
        }
    }

    public void onLogoutResult(int code, String msg, TPFSdkInfo params) {
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onLogoutResult(code, msg, info);
        }
    }

    public void onPayResult(int code, String msg, TPFSdkInfo params) {
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onPayResult(code, msg, info);
        }
    }

    public void onPaymentResult(int code, String msg, TPFSdkInfo params) {
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onPaymentResult(code, msg, info);
        }
    }

    public void onCommonResult(int code, String msg, String eventKey, TPFSdkInfo params) {
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onCommonResult(code, msg, eventKey, info);
        }
    }

    /**
     * As onCommonResult, with the data as a raw JSONObject.
     */
    public void onCommonResultEx(int code, String msg, String eventKey, JSONObject data) {
        // For non-null data the listeners work on the caller's JSONObject itself.
        onCommonResult(code, msg, eventKey, data == null ? new TPFSdkInfo() : new TPFSdkInfo(data));
    }

    public void onAdResult(int code, String msg, TPFSdkInfo params, JSONObject extra) {
        // Only params is defaulted; extra reaches the listeners as given, null included.
        TPFSdkInfo info = params == null ? new TPFSdkInfo() : params;
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onAdResult(code, msg, info, extra);
        }
    }

    public void onInternalCallback(String callbackToken, String info) {
        // Both strings pass through unchanged, null included.
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onInternalCallback(callbackToken, info);
        }
    }

    /**
     * Runs inline when already on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        // Compares loopers rather than threads; an inline run finishes before this method returns,
        // while a post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public Activity getContext() {
        // Null until an activity reaches init, onCreate or onResume.
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public TPFSdkInfo getTpfConfig() {
        // The live info, not a copy, so writes through it change what every getter below returns.
        return tpfConfig;
    }

    /**
     * Same as getTpfConfig().getString(key): null when absent.
     */
    public String getTpfSdkConfigParam(String key) {
        return tpfConfig.getString(key);
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getAppIDEx() {
        return tpfConfig.getString("tpf_app_id");
    }

    public int getChannelID() {
        // Example: a string value "1001" becomes 1001 through getInt's coercion, while an absent
        // or non-numeric value gives 0.
        return tpfConfig.getInt("tpf_channel_id", 0);
    }

    public String getChannelIDEx() {
        // Text form of the same key, such as "1001"; null when absent.
        return tpfConfig.getString("tpf_channel_id");
    }

    public String getGameChannelId() {
        return tpfConfig.getString("tpf_game_channel_id");
    }

    public String getSubChannelID() {
        return ApkUtils.getSubChannelId();
    }

    /**
     * From the APK's channel record; the config's tpf_ad_id when the record has none.
     */
    public String getAdId() {
        String adId = ApkUtils.getAdId();
        // isEmpty covers both null and an empty string from the APK record.
        return TextUtils.isEmpty(adId) ? tpfConfig.getString("tpf_ad_id") : adId;
    }

    public String getPayID() {
        return tpfConfig.getString("tpf_pay_id");
    }

    public String getPKID() {
        return tpfConfig.getString("tpf_pk_id");
    }

    public String getPFID() {
        return tpfConfig.getString("tpf_pf_id");
    }

    /**
     * The persisted udid; "0" before consent.
     */
    public String getDeviceId() {
        return TPFDevice.getUniqueDeviceId(true);
    }

    public String getPackageSuffix() {
        return tpfConfig.getString("tpf_package_suffix");
    }

    public String getPayHost() {
        return tpfConfig.getString("tpf_pay_host");
    }

    public String getLoginHost() {
        return tpfConfig.getString("tpf_login_host");
    }

    public String getProxyHost() {
        return tpfConfig.getString("tpf_proxy_host");
    }

    public String getDataHost() {
        return tpfConfig.getString("tpf_data_host");
    }

    public boolean isOfficial() {
        // Absent or non-boolean values give false, and the string "true" counts as true; the same
        // holds for the two boolean getters below.
        return tpfConfig.getBoolean("tpf_is_official");
    }

    public boolean isNewPay() {
        return tpfConfig.getBoolean("tpf_is_new_pay");
    }

    public boolean logDebug() {
        // Read by loadConfig right after the config is built, to switch debug logging on or off.
        return tpfConfig.getBoolean("tpf_log_debug");
    }
}
