package com.velrilio.sdk.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.velrilio.sdk.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's reward video (com.velrilio.sdk.reward.WMRewardAd). Loading readies a placeholder ad;
 * showing it opens the placeholder page: play start, then (the placeholder has no length) play end and the reward,
 * and closed when the player taps "关闭". An ad is shown once.
 */
public class WMRewardAd {
    private final String placementId;
    private WMRewardAdListener listener;
    private boolean ready;
    private Dialog page;

    public WMRewardAd(Context context, WMRewardAdRequest request) {
        this.placementId = request.getPlacementId();
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Play end and a granted reward follow play start at once, with no video to watch, unlike the
     * SDK's reward video.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo adInfo = new AdInfo();
        page = PlaceholderAd.showPage(activity, placementId, v -> listener.onVideoAdClicked(adInfo),
                () -> listener.onVideoAdClosed(adInfo));
        listener.onVideoAdPlayStart(adInfo);
        PlaceholderAd.post(() -> {
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
        });
    }

    public void destroy() {
        ready = false;
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
    }
}
