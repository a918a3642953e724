/*
 * Loads and shows one interstitial through the velrilio SDK and relays its events to the base
 * class hooks, passing along the info stored by the latest loadAd. Each loadAd replaces the ad
 * object, and showAd either displays the loaded ad or reports a failure at once.
 */
package com.telvonix.sdk.ad;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class ToBidInterAdImpl extends ToBidAbstractAd implements WMInterstitialAdListener {
    private final static String TAG = "TPF.ToBid.Inter";
    private WMInterstitialAd mInterstitialAd;
    /**
     * Created once in the constructor and shared by every ad object that later loads replace.
     */
    private final WMInterstitialAdRequest request;

    public ToBidInterAdImpl(String posId) {
        this.posId = posId;
        request = new WMInterstitialAdRequest(posId, null, new HashMap<>());
    }

    @Override
    public void loadAd(TPFSdkInfo info) {
        this.info = info;
        // Each load releases the previous ad object and creates a fresh one. The listener is
        // attached before loadAd so load events are delivered.
        destroy();
        mInterstitialAd = new WMInterstitialAd(TPFSdk.getInstance().getContext(), request);
        mInterstitialAd.setInterstitialAdListener(this);
        mInterstitialAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        if (null != mInterstitialAd && mInterstitialAd.isReady()) {
            // Shown with the SDK context and no extra options.
            mInterstitialAd.show(TPFSdk.getInstance().getContext(), null);
        } else {
            // Fails immediately with code -11 when nothing is loaded or the ad is not ready, for
            // example when show is called before onInterstitialAdLoadSuccess.
            super.onFail("ad not ready", -11, info);
        }
    }

    @Override
    public void destroy() {
        // The reference stays set after destroy; only the next loadAd replaces it.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        super.onReady(info);
    }


    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        super.onShow(info);
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        // Play end is only logged; the close report waits for onInterstitialAdClosed.
        TPFLog.d(TAG, "onInterstitialAdPlayEnd");
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        super.onClick(info);
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        super.onClose(info);
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError error, String placementId) {
        TPFLog.e(TAG, error.getMessage());
        // A load failure is reported without destroy, so the ad object stays until the next load
        // or an explicit destroy.
        super.onFail("ad load fail", error.getErrorCode(), info);
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError error, String placementId) {
        TPFLog.e(TAG, error.getMessage());
        // Playback errors go to onError, kept apart from the onFail used for load and show
        // failures.
        super.onError("ad play error", error.getErrorCode(), info);
    }

    @Override
    int getAdType() {
        return 3;
    }
}
