/*
 * Runs a rewarded video from the velrilio SDK for one placement and relays its events to the base
 * class hooks. loadAd creates a new reward ad on each call, and showAd plays it if it is ready or
 * reports a failure otherwise. Load errors, play errors and close all destroy the ad before the
 * base class is told. Play end passes the eCPM to onComplete as JSON, and a reward is forwarded
 * only when the SDK grants it.
 */
package com.telvonix.sdk.ad;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToBidVideoAdImpl extends ToBidAbstractAd implements WMRewardAdListener {

    private final static String TAG = "TPF.ToBid.Video";
    private WMRewardAd mRewardVideoAd;
    /**
     * Built once with a null second argument and an empty option map, then reused for each new
     * WMRewardAd.
     */
    private final WMRewardAdRequest request;

    public ToBidVideoAdImpl(String posId) {
        this.posId = posId;

        HashMap<String, Object> options = new HashMap<>();
        request = new WMRewardAdRequest(posId, null, options);
    }

    @Override
    public void loadAd(TPFSdkInfo info) {
        this.info = info;
        mRewardVideoAd = new WMRewardAd(TPFSdk.getInstance().getContext(), request);
        // The listener is set before loadAd so that the load events arrive here.
        mRewardVideoAd.setRewardedAdListener(this);
        mRewardVideoAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {

        if (null != mRewardVideoAd && mRewardVideoAd.isReady()) {
            // 视频加载完毕，可以调用show进行展示
            mRewardVideoAd.show(TPFSdk.getInstance().getContext(), null);
        } else {
            // 广告未准备好
            super.onFail("ad not ready", -1, info);
        }

    }

    @Override
    public void destroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        TPFLog.d(TAG, "onRewardedVideoAdLoaded=" + placementId);
        super.onReady(info);
    }

    @Override
    public void onVideoAdLoadError(WindMillError error, String placementId) {
        TPFLog.e(TAG, "onRewardedVideoAdFailed,code=" + error.getErrorCode() + ",msg=" + error.getMessage());
        // Destroy runs before onFail, so the ad is released by the time the failure is reported.
        destroy();
        super.onFail("ad load fail,", error.getErrorCode(), info);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        super.onShow(info);
    }


    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        TPFLog.d(TAG, "onRewardedVideoAdPlayFailed:" + error.getMessage());
        destroy();
        // Passes the SDK's own error message on, where load failures use fixed text instead.
        super.onError(error.getMessage(), error.getErrorCode(), info);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        // Example payload: {"ecpm": value from adInfo.geteCPM(), "ecpmPrecision": ""}. If a put
        // throws, the error is printed and onComplete still receives the object with whatever
        // fields were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ecpm", adInfo.geteCPM());
            jsonObject.put("ecpmPrecision", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onComplete(info, jsonObject);
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        super.onClick(info);
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        // Releases the ad before reporting the close, as the error paths also do.
        destroy();
        super.onClose(info);
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        // The reward is forwarded only when the SDK marks it as granted; otherwise it is dropped
        // without any callback.
        if (wmRewardInfo.isReward()) {
            super.onReward(info);
        }
    }

    @Override
    int getAdType() {
        // Fixed type code for this class, alongside 1, 2 and 3 in the other ad classes.
        return 5;
    }
}
