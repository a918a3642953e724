/*
 * Tracks the account deletion state returned at login and drives the tips shown while a deletion
 * is pending. initCloseAccountData fills the singleton's status, deletion time and server time.
 * The calm-period and frozen-period handlers show tips whose buttons forward the login result to
 * the game, and the calm period also offers revoking. Revoking asks for confirmation, posts
 * RevokeCloseAccountRequest and, on a successful reply, refreshes the singleton from the response
 * data. Each screen sets TipsActivity's static listener before showing its tips, so the most
 * recent setListener call decides what the buttons do.
 */
package com.telvonix.sdk.wrap.login.helper;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.wrap.login.DefaultClickListener;
import com.telvonix.sdk.wrap.login.LoginWrapSdk;
import com.telvonix.sdk.wrap.login.TipsUtils;
import com.telvonix.sdk.wrap.login.Utils;
import com.telvonix.sdk.wrap.login.request.RevokeCloseAccountRequest;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAccountHelper {

    public static final String TAG = "TPF.CloseAccountHelper";
    /**
     * Possible values of deleteStatus.
     */
    public static final int NORMAL = 0;// 正常
    public static final int REVOKE = 1;// 解除注销
    public static final int CALM_PERIOD = 2;// 注销冷静期
    public static final int FROZEN_PERIOD = 3;// 注销冻结期

    /**
     * Shared instance. refreshData writes to it, and the login flow reads the stored state from
     * it.
     */
    public static CloseAccountHelper INSTANCE = new CloseAccountHelper();

    public void setDeleteStatus(int mDeleteStatus) {
        this.mDeleteStatus = mDeleteStatus;
    }

    public void setDeleteTime(long mDeleteTime) {
        this.mDeleteTime = mDeleteTime;
    }

    public void setServerTime(long mServerTime) {
        this.mServerTime = mServerTime;
    }


    public int getDeleteStatus() {
        return mDeleteStatus;
    }

    public long getDeleteTime() {
        return mDeleteTime;
    }

    public long getServerTime() {
        return mServerTime;
    }

    /**
     * 账号删除状态
     */
    private volatile int mDeleteStatus;

    /**
     * 账号删除时间
     */
    private volatile long mDeleteTime;

    /**
     * 当前服务器时间
     */
    private volatile long mServerTime;


    /**
     * deleteTimeMillis is read only when the status is not NORMAL, so a normal account needs no
     * such key and the old deletion time is kept. The status is stored first, so if a later key is
     * missing, the status is updated while the times keep their previous values.
     */
    public void initCloseAccountData(final TPFSdkInfo info) {
        JSONObject extraJson = info.getJson("Extra");
        try {
            mDeleteStatus = extraJson.getInt("deleteStatus");
            if (mDeleteStatus != NORMAL) {
                mDeleteTime = extraJson.getLong("deleteTimeMillis");
            }
            mServerTime = extraJson.getLong("serverTime");
        } catch (JSONException e) {
            TPFLog.e(TAG, "initCloseAccountData exception:" + e.getMessage());
        }
    }


    /**
     * Close and positive continue the login. Negative opens the revoke confirmation with
     * isFromLogin true, so the login result is still delivered whatever the user picks there.
     */
    public static void handleCloseAccountInCalmPeriod(final TPFSdkInfo info, final int type) {

        TipsActivity.setListener(new TipsActivity.OnClickListener() {
            @Override
            public void onCloseClick() {
                LoginWrapSdk.onLoginCallbackGame(info, type);
            }

            @Override
            public void onPositiveBtnClick() {
                LoginWrapSdk.onLoginCallbackGame(info, type);
            }

            @Override
            public void onNegativeBtnClick() {
                    revokeConfirmDialog(true, info, type);
            }
        });
        TipsUtils.closeAccountCalmPeriod(TPFSdk.getInstance().getContext());
    }

    /**
     * Only close and positive are overridden, and both continue the login. The negative button
     * keeps DefaultClickListener's behavior, and no revoke path is offered here.
     */
    public static void handleCloseAccountInFrozenPeriod(final TPFSdkInfo info, final int type) {
        TipsActivity.setListener(new DefaultClickListener() {
            @Override
            public void onCloseClick() {
                LoginWrapSdk.onLoginCallbackGame(info, type);
            }

            @Override
            public void onPositiveBtnClick() {
                LoginWrapSdk.onLoginCallbackGame(info, type);
            }
        });
        TipsUtils.closeAccountFrozenPeriod(TPFSdk.getInstance().getContext());
    }

    /**
     * isFromLogin decides whether closing or declining forwards the login result. When it is
     * false, those two buttons do nothing here, and only positive acts by posting the revoke
     * request.
     */
    public static void revokeConfirmDialog(final boolean isFromLogin, final TPFSdkInfo info, final int type) {
        TipsActivity.setListener(new TipsActivity.OnClickListener() {
            @Override
            public void onCloseClick() {
                if (isFromLogin) {
                    LoginWrapSdk.onLoginCallbackGame(info, type);
                }
            }

            @Override
            public void onPositiveBtnClick() {
                revokeCloseAccount(isFromLogin, info, type);
            }

            @Override
            public void onNegativeBtnClick() {
                if (isFromLogin) {
                    LoginWrapSdk.onLoginCallbackGame(info, type);
                }
            }
        });
        TipsUtils.revokeCloseAccountConfirm(TPFSdk.getInstance().getContext());
    }

    /**
     * Both outcomes forward the login result when isFromLogin is true: after the success handling,
     * or after the failure message is shown as a toast. The login therefore continues whether or
     * not revoking worked.
     */
    private static void revokeCloseAccount(final boolean isFromLogin, final TPFSdkInfo info, final int type) {
        new RevokeCloseAccountRequest(new TPFHttpCallback() {
            @Override
            public void onSuccess(String content) {
                handleSuccess(content);
                if (isFromLogin) {
                    LoginWrapSdk.onLoginCallbackGame(info, type);
                }
            }

            @Override
            public void onFailure(int state, String msg) {
                Utils.showToast(msg);
                if (isFromLogin) {
                    LoginWrapSdk.onLoginCallbackGame(info, type);
                }
            }
        }).post();
    }


    /**
     * The reply is expected as {"meta":{"errCode","errMsg"},"data":{...}}. Only errCode 0 with a
     * data object refreshes the state and shows the success toast; otherwise errMsg is shown, or
     * "unknown" when it is absent. A reply without meta shows nothing. If refreshData throws, the
     * exception is logged and no toast appears.
     */
    private static void handleSuccess(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject metaJson = jsonObj.optJSONObject("meta");
            if (metaJson != null) {
                int errCode = metaJson.optInt("errCode", -1);
                String errMsg = metaJson.optString("errMsg", "unknown");
                JSONObject dataJson = jsonObj.optJSONObject("data");
                if (errCode == 0 && dataJson != null) {
                    refreshData(dataJson);
                    Utils.showToast(LocaleUtils.localized("login_wrap_withdraw_success"));
                } else {
                    Utils.showToast(errMsg);
                }
            }
        } catch (JSONException e) {
            TPFLog.e(TAG, "saveCloseAccountFlag exception:" + e.getMessage());
        }
    }

    /**
     * Writes deletion time, then status, then server time. The first missing key throws, leaving
     * the earlier setters applied. Unlike initCloseAccountData, deleteTimeMillis is required here
     * whatever the status.
     */
    public static void refreshData(JSONObject jsonObj) throws JSONException {
        INSTANCE.setDeleteTime(jsonObj.getLong("deleteTimeMillis"));
        INSTANCE.setDeleteStatus(jsonObj.getInt("deleteStatus"));
        INSTANCE.setServerTime(jsonObj.getLong("serverTime"));
    }
}
