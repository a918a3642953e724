/*
 * Wraps one banner view from the velrilio SDK and forwards its callbacks to the ToBidAbstractAd
 * hooks (onReady, onFail, onShow, onClick, onClose). loadAd builds a new banner view and starts
 * loading it. Once that view reports ready, showAd sizes the caller's container from TPFSdkInfo
 * keys and puts the view inside it. The info given to loadAd is kept in a field and passed with
 * every later callback, so loadAd must run before the events it reports. destroy empties and hides
 * the container, and both close and a failed load end in it.
 */
package com.telvonix.sdk.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Banner广告
 */
public class ToBidBannerAdImpl extends ToBidAbstractAd implements WMBannerAdListener {
    private final static String TAG = "TPF.ToBid.Banner";

    /**
     * Supplied by the caller. showAd replaces its layout params, and destroy removes every child
     * in it, not only the banner.
     */
    private final ViewGroup mBannerContainer;
    private TPFSdkInfo info;
    /**
     * Built once from the placement id, an empty string and an empty option map, then reused by
     * every load.
     */
    private final WMBannerAdRequest request;
    private WMBannerView mBannerView;

    public ToBidBannerAdImpl(String posId, ViewGroup bannerContainer) {
        this.posId = posId;
        request = new WMBannerAdRequest(posId, "", new HashMap<String, Object>());

        mBannerContainer = bannerContainer;
    }

    @Override
    public void loadAd(TPFSdkInfo info) {
        this.info = info;
        // A reload releases the previous banner view first.
        if (mBannerView != null) {
            destroy();
        }
        // The view is not attached to anything here; it enters the container only in showAd.
        mBannerView = new WMBannerView(TPFSdk.getInstance().getContext());
        mBannerView.setAutoAnimation(true);

        mBannerView.setAdListener(this);
        mBannerView.loadAd(request);
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        // When no view exists or it is not ready yet, nothing is shown and no failure is reported.
        if (null != mBannerView && mBannerView.isReady()) {
            int left = 0;
            int top = 0;
            int width = 200;
            int height = 100;
            // The container defaults to full width and content height, and Width or Height
            // overrides only the side given. Example: info with only Width=640 gives a 640-wide,
            // wrap-height container holding a 640x100 banner, because the banner keeps the default
            // height of 100.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (info.contains("PosX")) {
                left = info.getInt("PosX");
            }
            params.leftMargin = left;
            if (info.contains("PosY")) {
                top = info.getInt("PosY");
            }
            params.topMargin = top;
            if (info.contains("Width")) {
                width = info.getInt("Width");
                params.width = width;
            }
            if (info.contains("Height")) {
                height = info.getInt("Height");
                params.height = height;
            }
            mBannerContainer.setLayoutParams(params);

            // Uses width and height, which stay 200 and 100 when the matching keys are absent, so
            // the banner always gets a fixed size even when the container does not.
            ViewGroup.LayoutParams bannerParams = new FrameLayout.LayoutParams(width, height);

            // A second show moves the same view, so it leaves the container first.
            mBannerContainer.removeView(mBannerView);
            mBannerContainer.addView(mBannerView, bannerParams);
            mBannerContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void destroy() {
        TPFLog.d(TAG, "destroy");
        mBannerContainer.removeAllViews();
        mBannerContainer.setVisibility(View.GONE);
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    @Override
    public void close(TPFSdkInfo info) {
        TPFLog.d(TAG, "close");
        // Close is reported only if a banner view was ever created, but the container is cleared
        // either way.
        if (null != mBannerView) {
            super.onClose(info);
        }
        destroy();
    }

    @Override
    public void onAdLoadSuccess(String placementId) {
        super.onReady(info);
    }

    @Override
    public void onAdLoadError(WindMillError windMillError, String placementId) {
        TPFLog.e(TAG, windMillError.getMessage());
        // The failure is reported first; destroy then hides the container that the failed view
        // would have used.
        super.onFail("ad load fail", windMillError.getErrorCode(), info);
        destroy();
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        super.onShow(info);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        super.onClick(info);
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        super.onClose(info);
    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo) {
        // Refresh results are only logged and reach none of the base class hooks.
        TPFLog.d(TAG, "onAdAutoRefreshed");
    }

    @Override
    public void onAdAutoRefreshFail(WindMillError windMillError, String placementId) {
        TPFLog.d(TAG, "onAdAutoRefreshFail,msg=" + windMillError.getMessage() + ",code=" + windMillError.getErrorCode());
    }

    @Override
    int getAdType() {
        // Fixed type code for this class; the other ad classes return 1, 3 and 5.
        return 2;
    }
}
