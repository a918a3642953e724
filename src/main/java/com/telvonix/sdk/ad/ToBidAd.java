/*
 * Ad facade that the SDK drives through TPFDefaultAd. Constructing it hooks the ToBidAdSdk
 * singleton into the activity lifecycle and consent flow, and each ad call logs its arguments and
 * forwards to that singleton. The methods return true once forwarded; success or failure reaches
 * the game later through ad callbacks.
 */
package com.telvonix.sdk.ad;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

/**
 * tobid广告入口
 */
public class ToBidAd extends TPFDefaultAd {

    private static final String TAG = "TPF.Tobid";
    /**
     * Names answered by isSupportMethod; any other ad function is reported unsupported.
     */
    private static final String[] SUPPORT_METHODS = new String[]{
            "loadAd", "showAd", "clickAd", "closeAd", "destroyAd"
    };

    public ToBidAd(Activity activity) {
        super(activity);
        // Registers the consent and pause/resume listeners; the ad library itself starts only
        // after the user agrees.
        ToBidAdSdk.getInstance().initActivity();
    }

    @Override
    public boolean loadAd(int type, TPFSdkInfo info) {
        TPFLog.e(TAG, "loadAd type = " + type + ", info = " + info.toJson());
        ToBidAdSdk.getInstance().loadAd(type, info);
        return true;
    }

    @Override
    public boolean showAd(int type, TPFSdkInfo info) {
        TPFLog.e(TAG, "showAd type = " + type + ", info = " + info.toJson());
        ToBidAdSdk.getInstance().showAd(type, info);
        return true;
    }

    @Override
    public boolean clickAd(TPFSdkInfo info) {
        TPFLog.e(TAG, "clickAd, info = " + info.toJson());
        ToBidAdSdk.getInstance().onAdClick(info);
        return true;
    }

    @Override
    public boolean closeAd(int type,TPFSdkInfo info){
        TPFLog.e(TAG, "closeAd, type = "+type+", info = " + info.toJson());
        ToBidAdSdk.getInstance().closeAd(type,info);
        return true;
    }

    @Override
    public boolean destroyAd(int type, TPFSdkInfo info) {
        TPFLog.d(TAG, "destroyAd type = " + type + ", info = " + info.toJson());
        // The type is not passed on; the singleton looks the ad up by AdId alone.
        ToBidAdSdk.getInstance().destroyAd(info);
        return true;
    }

    /**
     * 是否支持该广告函数
     */
    @Override
    public boolean isSupportMethod(String function) {
        return TPFUtil.contain(SUPPORT_METHODS, function);
    }

    @Override
    public void customizeAdRule(String adRules){
        TPFLog.d(TAG, "customizeAdRule=" + adRules);
        ToBidAdSdk.getInstance().customizeAdRules(adRules);
    }

}
