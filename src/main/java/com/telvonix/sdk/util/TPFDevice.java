/*
 * Collects device properties for the SDK: a persistent unique device id, the Android ID, OAID,
 * emulator detection, brand, model, storage, brightness and timezone. The Android ID, unique id
 * and emulator check depend on TPFSdk.isAgreeProtocol, returning "", "0" or false until it holds,
 * and ids are cached in static fields and in SPUtils preferences so they survive restarts. The
 * unique id derives from the Android ID when available and from a random UUID otherwise. getOAID
 * returns "" until init finds a cached OAID or its asynchronous callback fires.
 */
package com.telvonix.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.telvonix.sdk.R;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.listen.IOaidUpdater;
import com.telvonix.sdk.module.TPFCloudGame;
import com.telvonix.sdk.module.TPFSyOaid;
import com.telvonix.sdk.util.input.InputHelper;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备信息
 */
public class TPFDevice {

    private static final String TAG = "TPFDevice";

    /**
     * Cached Android ID; "" means the system gave none or a rejected value, and "" is cached too
     * so the settings lookup is not repeated.
     */
    private static volatile String androidId;
    /**
     * Boxed so null means not yet computed.
     */
    private static volatile Boolean emulator;
    private static InputHelper softInputHelper;

    private static volatile String oaid = "";

    /**
     * In-memory copy of the KEY_UDID preference.
     */
    private static volatile String udid;


    /**
     * 算法生成UDID，并且持久化在本地,后续直接读取本地缓存
     */
    private static String cacheUdid(String symbol, String androidId) {
        // Overwrites both the field and the stored preference, so each call replaces the previous
        // id.
        TPFDevice.udid = buildUdid(symbol, androidId);
        SPUtils.getInstance().put("KEY_UDID", TPFDevice.udid);
        return udid;
    }

    /**
     * Prefix "2" goes with an id derived from the Android ID and "9" with a random one; an
     * exception while reading the Android ID also falls back to the random form.
     */
    private static String generateUdid() {
        try {
            String androidId = getAndroidId();
            // 先拿android ID 后续拿不到再随机一个
            if (androidId != null && !TextUtils.isEmpty(androidId)) {
                return cacheUdid("2", androidId);
            }
        } catch (Exception e) {
        }
        return cacheUdid("9", "");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Before consent it returns "" without caching, so the real ID is read on the first call
        // after consent.
        if(!TPFSdk.getInstance().isAgreeProtocol()){
            return "";
        }
        synchronized (TPFDevice.class) {
            if (androidId == null) {
                String androidId = SPUtils.getInstance().getString("KEY_ANDROID_ID", null);
                if (androidId == null) {
                    androidId = Settings.Secure.getString(
                            TPFSdk.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
                    //某些特殊情况下获取的androidId为空或 9774d56d682e549c ,是一些厂商定制的手机，采用一个默认的デバイスID，导致所有这种手机都是同样的ID值，产生很严重的后果，所以遇到都置为空
                    if (androidId == null || "9774d56d682e549c".equals(androidId) || "0000000000000000".equals(androidId)) {
                        androidId = "";
                    }
                    SPUtils.getInstance().put("KEY_ANDROID_ID", androidId);
                }
                TPFDevice.androidId = androidId;
            }
            return androidId;
        }
    }

    public static float getBrightness() {
        int maxBrightness = getMaxBrightness();
        ContextWrapper context = TPFSdk.getInstance().getApplication();

        try {
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) ;

            // Gives a fraction of the maximum, e.g. 128 of 255 is about 0.50; a missing setting
            // returns 0.
            return ((float) brightness) / maxBrightness;

        } catch (Settings.SettingNotFoundException e) {
        }
        return 0;
    }

    public static String getDeviceBrand() {
         // A cloud session takes precedence over the emulator check.
         if (TPFCloudGame.getInstance().isRunningCloud()) {
            return "cloud";
        }else if (isEmulator()){
            return "emulator";
        }else {
            return android.os.Build.BRAND;
        }
    }

    public static long getInternalAvailableSize() {
        return getAvailableSize(Environment.getDataDirectory().getAbsolutePath());
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType();
    }

    public static String getOAID() {
        return oaid;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * With keepAble false a new id is generated and stored on every call; it repeats only when
     * derived from an unchanged Android ID, while a random one replaces the kept id. With keepAble
     * true the in-memory id, then the stored one, is reused and an id is generated only when
     * neither exists.
     */
    public static String getUniqueDeviceId(boolean keepAble) {
        if (!TPFSdk.getInstance().isAgreeProtocol()) {
            return "0";
        }
        String deviceId = "";
        if (!keepAble) {
            deviceId = generateUdid();
        } else if (udid != null) {
            deviceId = udid;
        } else {
            synchronized (TPFDevice.class) {
                if (udid == null) {
                    String udid = SPUtils.getInstance().getString("KEY_UDID", null);

                    if (udid != null) {
                        TPFDevice.udid = udid;
                        deviceId = TPFDevice.udid;
                    } else {
                        deviceId = generateUdid();
                    }
                } else {
                    deviceId = udid;
                }
            }
        }
        return deviceId;
   }

   public static String getImei() {
       return "";
   }

    /**
     * 初始化oaid
     */
    public static void init() {
        // After the first result the OAID stays in preferences, so later launches skip the
        // provider.
        String cachedOaid = SPUtils.getInstance().getString("KEY_OAID", null);
        if (cachedOaid == null) {
            // sy的oaid
            TPFSyOaid.getInstance().init();
            TPFSyOaid.getInstance().getOAID(new IOaidUpdater() {
                @Override
                public void onOaidUpdate(String oaid) {
                    TPFLog.d(TAG, "sy--oaid=" + oaid);
                    TPFDevice.oaid = oaid;
                    SPUtils.getInstance().put("KEY_OAID", oaid);
                }
            });
        } else {
            TPFLog.d(TAG, "oaid_cache=" + cachedOaid);
            oaid = cachedOaid;
        }
    }

    public static boolean isEmulator() {
        // Not cached before consent, so the real check runs on the first call after consent.
        if(!TPFSdk.getInstance().isAgreeProtocol()){
            return false;
        }
        if (emulator == null) {
            boolean result;
            // Any single Build-field marker is enough to report an emulator.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
            ) result =  true;
            else{
                // When no installed activity can handle a dial intent the device is treated as an
                // emulator; the number only forms a valid tel: URI.
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:" + "123456"));
                intent.setAction(Intent.ACTION_DIAL);
                // 将任何具有“拨打电话”意向的Activity列出来
                ComponentName cn = intent.resolveActivity(TPFSdk.getInstance().getApplication().getPackageManager());
                result = cn == null;
            }
            emulator = result;
        }
        return emulator;
    }

    public static boolean isNetworkAvailable() {

        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isTablet() {
        return TPFSdk.getInstance().getApplication().getResources().getBoolean(R.bool.tpf_is_tablet);
    }

    /**
     * Affects only the window of the SDK's current activity; per WindowManager.LayoutParams values
     * run from 0 to 1 and a negative value restores the user's setting.
     */
    public static void setAppScreenBrightness(float brightness) {
        Activity activity = TPFSdk.getInstance().getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    public static void showSoftInput(String target){
        // One InputHelper is created on first use and reused for all later calls.
        if (TPFDevice.softInputHelper == null){
            TPFDevice.softInputHelper = new InputHelper();
        }
        TPFDevice.softInputHelper.show(target);
    }





    public static String timezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 根据path路径获取可用空间
     *
     * @param path
     * @return
     */
    private static long getAvailableSize(String path) {
        long size = 0;
        // An empty path returns 0 without touching StatFs.
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        StatFs statFs = new StatFs(path);
        size = statFs.getAvailableBytes();
        return size;
    }

    private static int getMaxBrightness() {
        // 255 is kept when PowerManager.BRIGHTNESS_ON cannot be read through reflection.
        int maxScreenBrightness = 255;
        try {
            Field field = PowerManager.class.getDeclaredField("BRIGHTNESS_ON");
            maxScreenBrightness = field.getInt(null);
        } catch (Exception e) {
            TPFLog.e(TAG, e.getMessage());
        }
        return maxScreenBrightness;
    }

    /**
     * Non-empty input gives a name-based version 3 (MD5) UUID, so the same Android ID always
     * yields the same id; empty input gives a random UUID. Without dashes either is 32 hex
     * characters, 33 with the symbol.
     */
    private static String buildUdid(String symbol, String des) {
        if (des.equals("")) {
            des = UUID.randomUUID().toString().replace("-", "");
            return symbol + des;
        } else {
            UUID uuid = UUID.nameUUIDFromBytes(des.getBytes());
            return symbol + uuid.toString().replace("-", "");

        }

    }
}
