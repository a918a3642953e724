package com.velrilio.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.velrilio.sdk.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's interstitial (com.velrilio.sdk.interstitial.WMInterstitialAd). Loading readies a
 * placeholder ad; showing it opens the placeholder page: play start, play end at once, closed when the player taps
 * "关闭". An ad is shown once.
 */
public class WMInterstitialAd {
    private final String placementId;
    private WMInterstitialAdListener listener;
    private boolean ready;
    private Dialog page;

    public WMInterstitialAd(Context context, WMInterstitialAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onInterstitialAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Play end follows play start with no playback, and neither error callback is ever called,
     * unlike the SDK, whose ads can fail.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo adInfo = new AdInfo();
        page = PlaceholderAd.showPage(activity, placementId, v -> listener.onInterstitialAdClicked(adInfo),
                () -> listener.onInterstitialAdClosed(adInfo));
        listener.onInterstitialAdPlayStart(adInfo);
        PlaceholderAd.post(() -> listener.onInterstitialAdPlayEnd(adInfo));
    }

    public void destroy() {
        ready = false;
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
    }
}
