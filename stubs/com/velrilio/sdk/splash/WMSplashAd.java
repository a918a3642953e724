package com.velrilio.sdk.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

/**
 * Stand-in for the ad SDK's splash (com.velrilio.sdk.splash.WMSplashAd). loadAdAndShow loads the placeholder ad and
 * puts it, with a "跳过" (skip) button, into the given container: loaded, then presented; closed when the player
 * skips (the placeholder has no countdown), the ad's view leaving the container.
 */
public class WMSplashAd {
    private final Context context;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Context context, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    /**
     * Closes only on a tap on 跳过 and never fails to load, unlike the SDK's splash, which can fail
     * or end by its own countdown.
     */
    public void loadAdAndShow(final ViewGroup container) {
        final String placementId = request.getPlacementId();
        final AdInfo adInfo = new AdInfo();
        PlaceholderAd.post(() -> {
            listener.onSplashAdSuccessLoad(placementId);
            final View[] panel = new View[1];
            panel[0] = PlaceholderAd.panel(context, placementId, v -> listener.onSplashAdClicked(adInfo), "跳过", v -> {
                container.removeView(panel[0]);
                listener.onSplashClosed(adInfo, null);
            });
            container.addView(panel[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresent(adInfo);
        });
    }
}
