/*
 * Loads a splash ad and displays it straight into a container supplied by the caller, then reports
 * its events to the base class hooks. The ad object is built once in the constructor with this
 * class as its listener. loadAd makes the container visible and asks the SDK to load and show in
 * one call, which leaves showAd with nothing to do. Closing always passes through next(), where
 * mCanJump decides whether the close is reported now or deferred to a later call.
 */
package com.telvonix.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;

/**
 * 启动页广告
 */
public class ToBidSplashAdImpl extends ToBidAbstractAd implements WMSplashAdListener {
    private final static String TAG = "TPF.ToBid.Splash";
    private final WMSplashAd splashAd;
    private final ViewGroup mSplashContainer;
    private TPFSdkInfo info;
    /**
     * True means a close callback ends the splash at once. False means the next call to next()
     * only sets it back to true.
     */
    private boolean mCanJump = true;

    public ToBidSplashAdImpl(String posId, ViewGroup splashContainer) {
        this.posId = posId;
        WMSplashAdRequest request = new WMSplashAdRequest(posId, null, new HashMap<>());
        // Passing false keeps the SDK's automatic hiding of the ad turned on.
        request.setDisableAutoHideAd(false);
        splashAd = new WMSplashAd(TPFSdk.getInstance().getContext(), request, this);
        this.mSplashContainer = splashContainer;
    }

    /**
     * Example: the host sets canJump to false, and the SDK then closes, so next() only sets it to
     * true. When the host later calls next(), the close is reported and the container is cleared.
     */
    void next() {
        TPFLog.d(TAG, "next");
        if (mCanJump) {
            onAdClosed();
        } else {
            mCanJump = true;
        }
    }

    public boolean getCanJump() {
        return mCanJump;
    }

    public void setCanJump(boolean canJump) {
        this.mCanJump = canJump;
    }


    @Override
    public void loadAd(TPFSdkInfo info) {
        this.info = info;
        mSplashContainer.setVisibility(View.VISIBLE);
        splashAd.loadAdAndShow(mSplashContainer);
    }


    /**
     * Reports the close before destroy empties and hides the container.
     */
    private void onAdClosed() {
        TPFLog.i(TAG, "onAdClosed");
        super.onClose(info);
        destroy();
    }

    /**
     * Empty because loadAd already shows the ad as soon as it loads.
     */
    @Override
    public void showAd(TPFSdkInfo info) {

    }

    @Override
    public void destroy() {
        TPFLog.d(TAG, "SplashAd destroy");
        // Guards against a null container passed to the constructor.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            mSplashContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        super.onShow(info);
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        super.onReady(info);
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
        TPFLog.e(TAG, windMillError.getMessage());
        super.onFail("ad load fail", windMillError.getErrorCode(), info);
    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        super.onClick(info);
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
        next();
    }

    @Override
    int getAdType() {
        return 1;
    }
}
