package com.velrilio.sdk.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrilio.sdk.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

/**
 * Stand-in for the ad SDK's banner view (com.velrilio.sdk.banner.WMBannerView). Loading puts the placeholder ad in
 * the view; the ad counts as shown when the loaded view is attached to a window. No auto refresh.
 */
public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private String placementId;
    private boolean ready;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * No load error and no auto refresh ever reach the listener here, unlike the SDK, whose
     * listener hears of both.
     */
    public void loadAd(WMBannerAdRequest request) {
        placementId = request.getPlacementId();
        PlaceholderAd.post(() -> {
            removeAllViews();
            addView(PlaceholderAd.creative(getContext(), placementId, v -> listener.onAdClicked(new AdInfo())),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ready = true;
            listener.onAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready) {
            listener.onAdShown(new AdInfo());
        }
    }
}
