/*
 * Runs the ToBid ad library for the SDK: it starts the library once the user accepts the protocol,
 * keeps one ad object per AdId in mAdMap, and routes load, show, close and destroy requests to
 * that object. Banner and splash ads draw into two hidden FrameLayouts added once to the
 * activity's content view. The activity pause/resume listener lets the current splash ad continue
 * its flow. Requests for an unknown id or an unsupported type are answered directly with a failure
 * callback whose SdkErrCode is -1.
 */
package com.telvonix.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告 sdk
 */
class ToBidAdSdk {

    private static final String TAG = "TPF.ToBid";
    private static volatile ToBidAdSdk instance;
    /**
     * Cache of ad objects keyed by AdId; entries are added by loadAd and never removed here.
     */
    private final HashMap<String, ToBidAbstractAd> mAdMap;
    private WeakReference<ViewGroup> mBannerContainer;
    private WeakReference<ViewGroup> mSplashContainer;
    /**
     * AdId of the last splash loaded; the pause/resume listener uses it to find the splash object.
     */
    private String mCurrentSplashPosId;

    private ToBidAdSdk() {
        TPFLog.d(TAG, WindMillAd.getVersion());
        mAdMap = new HashMap<>();
    }

    /**
     * Double-checked locking on the volatile field builds the single instance once, even with
     * concurrent first calls.
     */
    static ToBidAdSdk getInstance() {
        if (instance == null) {
            synchronized (ToBidAdSdk.class) {
                if (instance == null) {
                    instance = new ToBidAdSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Personalization comes from the AdPersonalized config value, default 0; a value of 2 defers
     * to the same key in SPUtils. Only a final value of 0 turns personalized ads on: config 2 with
     * stored 1 gives off, and config 0 gives on.
     */
    private void initSdk(TPFSdkInfo tpfConfig, Application application) {
        TPFLog.d(TAG, "initSdk");
        String appId = tpfConfig.getString("ToBid_AppID");
        TPFSdkInfo tpfSdkInfo = TPFSdk.getInstance().getTpfConfig();
        int personalized = tpfSdkInfo.getInt("AdPersonalized",0);
        TPFLog.d(TAG, "personalized read config:" + personalized);
        if(personalized == 2){
            personalized = SPUtils.getInstance().getInt("AdPersonalized",0);
            TPFLog.d(TAG, "personalized read sp:" + personalized);
        }
        boolean isPersonalized = personalized == 0;
        Map<String,Boolean> optimizeInfo = new HashMap<>();
        optimizeInfo.put("hieib",false);
        optimizeInfo.put("cell_id",false);
        GlobalSetting.setConvOptimizeInfo(optimizeInfo);

        WindMillAd sdkAdPlatform = WindMillAd.sharedAds();
        //debug 开关
        sdkAdPlatform.setDebugEnable(TPFSdk.getInstance().logDebug());
        //个性化开关
        sdkAdPlatform.setPersonalizedAdvertisingOn(isPersonalized);

        // The custom controller allows Wi-Fi state and Android ID access, and refuses external
        // writes, audio recording, location, phone state and the app list. Init success and
        // failure are only logged.
        sdkAdPlatform.startWithAppId(application.getApplicationContext(), appId, new WMAdConfig.Builder()
                .customController(new WMCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }
                })
                .build(), new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                TPFLog.d(TAG, "init success");
            }

            @Override
            public void onInitFailed(int errCode, String errMsg) {
                TPFLog.e(TAG, "init fail, errorCode:" + errCode + ", errorMsg:" + errMsg);
            }
        });
    }

    void initActivity() {
        TPFSdk.getInstance().setAgreeProtocolListener(new TPFDefaultAgreeProtocolListener() {
            @Override
            public void onAgree() {
                initSdk(TPFSdk.getInstance().getTpfConfig(), TPFSdk.getInstance().getApplication());
            }
        });
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onPause() {
                // Pausing clears the jump flag, so the next resume only re-arms it instead of
                // advancing the splash.
                ToBidSplashAdImpl splashAd = (ToBidSplashAdImpl) mAdMap.get(mCurrentSplashPosId);
                if (null != splashAd) {
                    splashAd.setCanJump(false);
                }
            }

            @Override
            public void onResume() {
                // next() runs only when the flag is still true, meaning no pause came before this
                // resume. For example, pause then resume sets the flag false, skips next(), then
                // sets it true again.
                ToBidSplashAdImpl splashAd = (ToBidSplashAdImpl) mAdMap.get(mCurrentSplashPosId);
                if (null != splashAd) {
                    if (splashAd.getCanJump()) {
                        splashAd.next();
                    }
                    splashAd.setCanJump(true);
                }
            }
        });
    }

    /**
     * Builds the two containers only once; a set banner container marks both as built. It needs
     * the current activity from TPFSdk and must run before a banner or splash object is made,
     * since those objects receive these views.
     */
    private void initContainer() {
        if (mBannerContainer != null) {
            return;
        }
        Activity ac = TPFSdk.getInstance().getContext();
        //tobid 广告容器
        FrameLayout contentView = ac.findViewById(android.R.id.content);
        mBannerContainer = new WeakReference<ViewGroup>(new FrameLayout(ac));
        mBannerContainer.get().setVisibility(View.GONE);
        //添加ViewGroup
        contentView.addView(mBannerContainer.get());

        //tobid 广告容器
        mSplashContainer = new WeakReference<ViewGroup>(new FrameLayout(ac));
        mSplashContainer.get().setVisibility(View.GONE);
        // The splash container fills the content view, while the banner one uses default layout
        // params; both start GONE.
        contentView.addView(mSplashContainer.get(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * An AdId already cached is reloaded on the same object regardless of type. Otherwise the type
     * picks the class: 3 ToBidInterAdImpl, 2 ToBidBannerAdImpl, 1 ToBidSplashAdImpl (which also
     * becomes the current splash), 5 ToBidVideoAdImpl. Any other type sends a failure callback and
     * caches nothing.
     */
    void loadAd(int type, TPFSdkInfo info) {
        String adId = info.getString("AdId");
        ToBidAbstractAd adImpl = mAdMap.get(adId);
        if (null != adImpl) {
            adImpl.loadAd(info);
            return;
        } else {
            switch (type) {
                case 3:
                    adImpl = new ToBidInterAdImpl(adId);
                    break;
                case 2:
                    initContainer();
                    adImpl = new ToBidBannerAdImpl(adId, mBannerContainer.get());
                    break;
                case 1:
                    initContainer();
                    mCurrentSplashPosId = adId;
                    adImpl = new ToBidSplashAdImpl(adId, mSplashContainer.get());
                    break;
                case 5:
                    adImpl = new ToBidVideoAdImpl(adId);
                    break;
                default:
                    TPFLog.w(TAG, "not support adType :" + type);
                    sendAdCallback(type,adId,"not support adType");
                    return;
            }
            mAdMap.put(adId, adImpl);
            adImpl.loadAd(info);
        }
    }

    /**
     * Showing requires an earlier loadAd for the same AdId; without one the caller gets
     * TPFCODE_AD_FAILED with the message ad not ready.
     */
    void showAd(int type, TPFSdkInfo info) {
        String adId = info.getString("AdId");
        ToBidAbstractAd adImpl = mAdMap.get(adId);
        if (null != adImpl) {
            adImpl.showAd(info);
        } else {
            sendAdCallback(type,adId,"ad not ready");
        }
    }

    /**
     * Failure reply used when no ad object handles the request; a JSON put error is ignored and
     * the partial object is still sent.
     */
    private void sendAdCallback(int type,String adId,String msg){
        JSONObject callback = new JSONObject();
        try {
            callback.put("AdId", adId);
            callback.put("AdType", type);
            callback.put("AdResult", msg);
            callback.put("SdkErrCode", -1);
        } catch (JSONException ignore) {
        }
        TPFSdk.getInstance().onAdResult(TPFCode.TPFCODE_AD_FAILED, msg,
                null, callback);
    }

    /**
     * Without a cached object the reply is TPFCODE_AD_CLOSE_FAILED with the message ad not load,
     * rather than the generic failure.
     */
    void closeAd(int type, TPFSdkInfo info) {
        String adId = info.getString("AdId");
        ToBidAbstractAd adImpl = mAdMap.get(adId);
        if (adImpl != null) {
            adImpl.close(info);
        } else {
            //返回close回调
            JSONObject callback = new JSONObject();
            try {
                callback.put("AdId", adId);
                callback.put("AdType", type);
                callback.put("AdResult", "ad not load");
                callback.put("SdkErrCode", -1);
            } catch (JSONException ignore) {
            }
            TPFSdk.getInstance().onAdResult(TPFCode.TPFCODE_AD_CLOSE_FAILED, "ad not load",
                    null, callback);
        }
    }

    /**
     * Only rejects a null info; otherwise a click triggers no action here.
     */
    void onAdClick(TPFSdkInfo info) {
        if (null == info) {
            TPFLog.e(TAG, "onClick info is null");
            return;
        }

    }

    /**
     * The destroyed object stays in mAdMap, so a later loadAd for the same AdId calls loadAd on
     * that same object.
     */
    void destroyAd(TPFSdkInfo info) {
        String adId = info.getString("AdId");
        ToBidAbstractAd adImpl = mAdMap.get(adId);
        if (null != adImpl) {
            adImpl.destroy();
        }
    }

    /**
     * Reads uid (default empty), channelId and subChannelId from the JSON rules, and passes them
     * to the ad library under uid, channel and sub_channel.
     */
    void customizeAdRules(String adRules) {
        Map<String, String> map = new HashMap<>();
        TPFSdkInfo config = new TPFSdkInfo(adRules);
        map.put("uid", config.getString("uid",""));
        map.put("channel", config.getString("channelId"));
        map.put("sub_channel", config.getString("subChannelId"));
        WindMillAd.sharedAds().initCustomMap(map);
    }

}
