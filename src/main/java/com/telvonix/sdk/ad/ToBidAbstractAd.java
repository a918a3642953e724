/*
 * Base for each ToBid ad kind: subclasses supply loadAd, showAd, destroy and getAdType, and call
 * the package-private onReady, onShow, onClick, onComplete, onClose, onFail, onError and onReward
 * hooks as ad events arrive. Every hook logs and funnels into one sendCallback, which packs the
 * position id, ad type, message, error code and caller extra into a JSON object. It then reports
 * that object through TPFSdk.onAdResult with the matching TPFCode result.
 */
package com.telvonix.sdk.ad;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToBidAbstractAd {

    static final String TAG = "TPF.ToBidAbs";

    TPFSdkInfo info;
    /**
     * Position id, written as AdId into every callback; null until assigned.
     */
    String posId;

    public abstract void loadAd(TPFSdkInfo info);

    public abstract void showAd(TPFSdkInfo info);

    /**
     * Empty here, so kinds that don't override click or close ignore those requests.
     */
    public void click() {

    }

    public void close(TPFSdkInfo info){

    }

    public abstract void destroy();

    abstract int getAdType();

    void onReady(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad ready");
        sendCallback(TPFCode.TPFCODE_AD_READY, "ad ready", 0, info);
    }

    void onShow(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad show");
        sendCallback(TPFCode.TPFCODE_AD_SHOW, "ad show", 0, info);
    }

    void onClick(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad click");
        sendCallback(TPFCode.TPFCODE_AD_CLICK, "ad click", 0, info);
    }

    void onComplete(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad complete");
        sendCallback(TPFCode.TPFCODE_AD_COMPLETE, "ad complete", 0, info);
    }
    /**
     * Variant that also forwards an extra payload, sent as AdContent.
     */
    void onComplete(TPFSdkInfo info,JSONObject content){
        TPFLog.d(TAG, getAdType() + "ad complete");
        sendCallback(TPFCode.TPFCODE_AD_COMPLETE, "ad complete", 0, info,content);
    }

    void onClose(TPFSdkInfo info) {
        TPFLog.d(TAG, getAdType() + "ad close");
        sendCallback(TPFCode.TPFCODE_AD_CLOSE, "ad close", 0, info);
    }

    void onFail(String msg, int code, TPFSdkInfo info) {
        TPFLog.e(TAG, getAdType() + "ad load fail:" + msg);
        sendCallback(TPFCode.TPFCODE_AD_FAILED, msg, code, info);
    }

    void onError(String msg, int code, TPFSdkInfo info) {
        TPFLog.e(TAG, getAdType() + "ad ad error:" + msg);
        sendCallback(TPFCode.TPFCODE_AD_ERROR, msg, code, info);
    }

    void onReward(TPFSdkInfo info) {
        TPFLog.d(TAG, posId + " onReward");
        sendCallback(TPFCode.TPFCODE_AD_REWARD, "ad reward", 0, info);
    }

    private void sendCallback(int result, String msg, int code, TPFSdkInfo info) {
        sendCallback(result, msg, code, info,null);
    }

    /**
     * If a put fails, the exception is only printed and the partly filled object is still sent.
     * AdContent is added only when content is non-null, as its string form. CpExtra echoes the
     * value from the request info.
     */
    private void sendCallback(int result, String msg, int code, TPFSdkInfo info,JSONObject content) {
        JSONObject callback = new JSONObject();
        try {
            callback.put("AdId",posId);
            callback.put("AdType",getAdType());
            callback.put("AdResult", msg);
            callback.put("SdkErrCode", code);
            if(content!= null) callback.put("AdContent", content.toString());
            callback.put("CpExtra", info.getString("CpExtra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TPFSdk.getInstance().onAdResult(result, msg, null, callback);
    }
}
