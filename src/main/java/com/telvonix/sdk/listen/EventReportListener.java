/*
 * Turns SDK result callbacks into analytics and event reports: each overridden handler checks a
 * result code and forwards to TPFEventAgent, TPFAnalytics and TPFLogin. A successful login sets
 * the login state, records a login track, reports register and login to analytics when an Extra
 * JSON is present, sends login and heart events, and for two channel ids queries anti-addiction
 * status. Logout and account switch report logout, pause event reporting and clear stored login
 * info. Payment reporting depends on TPFSdk.isNewPay(): the old flow is tracked from onPayResult,
 * and the new flow reports to analytics from onPaymentResult.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFAnalytics;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;

import org.json.JSONObject;

/**
 * 监听，使用多态来触发各种事件
 */
public class EventReportListener extends TPFDefaultSdkListener {
    /**
     * Runs only for the old pay flow; the success code maps to "tpf_pay_success" and every other
     * code to "tpf_pay_fail".
     */
    private void reportPayResult(int retCode, TPFSdkInfo params) {
        if (!TPFSdk.getInstance().isNewPay()) {
            String payResultStr = retCode == TPFCode.TPFCODE_PAY_SUCCESS ? "tpf_pay_success" : "tpf_pay_fail";
            TPFEventAgent.payTrackForOldVersion(payResultStr, params);
        }
    }

    @Override
    public void onAdResult(int retCode, String msg, TPFSdkInfo params, JSONObject extra) {
        // A null extra reports nothing; otherwise the extra JSON becomes the parameters of an "ad"
        // event.
        if (extra != null) {
            TPFEventAgent.eventReport("ad", new TPFSdkInfo(extra.toString()));
        }
    }

    @Override
    public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {
        if (retCode == TPFCode.TPFCODE_ORDER_CONFIRM_SUCCESS) {
            TPFAnalytics.getInstance().pay(params);
        }

        // This code only clears login info, while the switch-account event key below also reports
        // logout and pauses reporting.
        if (retCode == TPFCode.SWITCH_ACCOUNT_SUCCESS) {
            TPFLogin.getInstance().clearLoginInfo();
        }

        // Calling equals on the literal keeps a null event from throwing.
        if ("CommonEventKey_Switch_Account".equals(event)) {
            if (retCode == TPFCode.TPFCODE_SUCCESS) {
                TPFEventAgent.eventReport("logout", params);
                TPFEventAgent.onLogout();
                TPFLogin.getInstance().clearLoginInfo();
            }
        }
    }

    @Override
    public void onLoginResult(int retCode, String msg, TPFSdkInfo params) {
        int code = retCode;
        // An ErrorCode in params overrides retCode, so a success retCode with a failing ErrorCode
        // takes the failure branch.
        if (params.contains("ErrorCode")) {
            code = params.getInt("ErrorCode");
        }
        if (code == TPFCode.TPFCODE_LOGIN_SUCCESS) {
            TPFLogin.getInstance().setLoginState(1);
            TPFEventAgent.loginTrack(1200, true, "finish_login", 80001, "0", "");
            // The cast expects Extra to be stored as a JSONObject; when it is absent, the register
            // and login analytics calls are skipped.
            JSONObject jsonObject = (JSONObject) params.get("Extra");
            if (jsonObject != null) {
                TPFSdkInfo extra = new TPFSdkInfo(jsonObject);
                // New accounts get a register report before the login report.
                if (params.getBoolean("NewAccount")) {
                    //上报注册
                    TPFEventAgent.eventReport("register", extra);
                    TPFAnalytics.getInstance().register(extra);
                }
                //上报登陆
                TPFAnalytics.getInstance().login(extra);
            }

            // These two events are sent on every successful login, whether or not Extra was
            // present.
            TPFEventAgent.eventReport("login", null);
            TPFEventAgent.eventReport("heart", null);

            if (TPFSdk.getInstance().getChannelID() == 22 ||
                    TPFSdk.getInstance().getChannelID() == 34) {
                TPFSdkInfo antiAddictionParams = new TPFSdkInfo();
                antiAddictionParams.put("userId", TPFLogin.getInstance().getUserId());
                antiAddictionParams.put("tpf_channel_anti_addict", true);
                TPFUser.getInstance().queryAntiAddiction(antiAddictionParams);
            }
        } else {
            // The failure track type is 1200 when channelAuth is present and 1050 otherwise, so a
            // failed channel auth is recorded as track "1200" with param2 "-1".
            int eventType = params.contains("channelAuth") ? 1200 : 1050;
            TPFEventAgent.loginTrack(eventType, false, "finish_login", 80002,
                    params.getString("SdkErrCode"), params.getString("SdkErrMsg"));
        }
        // Cleanup runs on both branches and changes the caller's params object after all reports
        // have used it.
        params.remove("SdkExtra");
        params.remove("channelAuth");
        params.remove("NewAccount");
    }

    @Override
    public void onLogoutResult(int retCode, String msg, TPFSdkInfo params) {
        if (retCode == TPFCode.TPFCODE_LOGOUT_SUCCESS) {
            TPFEventAgent.eventReport("logout", params);
            TPFEventAgent.onLogout();
            TPFLogin.getInstance().clearLoginInfo();
        }
    }

    @Override
    public void onPayResult(int retCode, String msg, TPFSdkInfo params) {
        reportPayResult(retCode, params);
    }

    @Override
    public void onPaymentResult(int retCode, String msg, TPFSdkInfo params) {
        // Analytics pay is reported here only for new-pay successes, so each payment is reported
        // by onPaymentResult or by onPayResult, never both.
        if (retCode == TPFCode.TPFCODE_PAY_SUCCESS) {
            if (TPFSdk.getInstance().isNewPay()) {
                TPFAnalytics.getInstance().pay(params);
            }
        }
    }
}
