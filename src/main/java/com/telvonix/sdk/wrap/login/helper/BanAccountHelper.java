/*
 * Handles a login result for a banned account. initBanAccountData parses the ban details from the
 * result's "Extra" JSON into a static AccountBanInfo. handleBanAccount then requests the customer
 * service configuration and, once that answer arrives, shows tips chosen by ban type. The tips'
 * buttons either pass the original login result on to the game or open a web page for appeal or
 * customer service. Both static fields are shared across calls, so initBanAccountData has to run
 * before handleBanAccount.
 */
package com.telvonix.sdk.wrap.login.helper;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.wrap.login.LoginWrapSdk;
import com.telvonix.sdk.wrap.login.TipsUtils;
import com.telvonix.sdk.wrap.login.Utils;
import com.telvonix.sdk.wrap.login.bean.AccountBanInfo;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BanAccountHelper {
    public static final String TAG = "TPF.BanAccountHelper";
    /**
     * Replaced on each initBanAccountData call and read by showBanAccountTips and showWeb. It is
     * null until the first init.
     */
    private static AccountBanInfo mAccountBanInfo;
    /**
     * URL from the most recent successful config answer. It keeps its previous value, or null,
     * when the request fails or the key is missing.
     */
    private static String mCustomerServiceUrl;


    /**
     * The fields are read before any setter runs, so a missing or mistyped key skips every setter.
     * In that case only the reason is set, taken from the result's "ErrorMsg" instead of
     * lockReason. lockReason goes through getLocaleMsg, so a per-language JSON reason becomes a
     * single message.
     */
    public static void initBanAccountData(final TPFSdkInfo info) {
        mAccountBanInfo = new AccountBanInfo();
        JSONObject extraJson = info.getJson("Extra");
        try {
            int banType = extraJson.getInt("lockType");
            String banReason = Utils.getLocaleMsg(extraJson.getString("lockReason"));
            long banStartTime = extraJson.getLong("startTime");
            long banEndTime = extraJson.getLong("endTime");
            long serverTime = extraJson.getLong("serverTime");
            mAccountBanInfo.setBanType(banType);
            mAccountBanInfo.setBanReason(banReason);
            mAccountBanInfo.setBanStartTime(banStartTime);
            mAccountBanInfo.setBanEndTime(banEndTime);
            mAccountBanInfo.setServerTime(serverTime);
        } catch (JSONException e) {
            TPFLog.e(TAG, "initBanAccountData exception:" + e.getMessage());
            mAccountBanInfo.setBanReason(info.getString("ErrorMsg"));
        }
    }

    /**
     * Installs the listener before calling getCustomerServiceConfig, so it is in place when the
     * result comes back. Events with other keys are ignored and leave the listener registered. The
     * tips are shown whether or not the config call succeeded. isActive stays false unless the
     * result code is CUSTOMER_SERVICE_CONFIG_SUC and "active" parses.
     */
    public static void handleBanAccount(final TPFSdkInfo info, final int type) {
        TPFSdk.getInstance().setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onCommonResult(int resultCode, String message, String key, TPFSdkInfo sdkInfo) {
                if ("CommonEventKey_Customer_Service".equals(key)) {
                    boolean isActive = false;
                    if (TPFCode.CUSTOMER_SERVICE_CONFIG_SUC == resultCode && sdkInfo != null) {
                        JSONObject extra = sdkInfo.getJson("Extra");
                        try {
                            // If "active" parses but "customerServiceUrl" is missing, isActive is
                            // still true while mCustomerServiceUrl keeps its old value.
                            isActive = extra.getBoolean("active");
                            mCustomerServiceUrl = extra.getString("customerServiceUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showBanAccountTips(isActive, info, type);
                    } else {
                        TPFLog.d(TAG, "onCommonResult fail, msg:" + message);
                        showBanAccountTips(isActive, info, type);
                    }
                    // Removes this listener after the first matching event, so later
                    // customer-service results do not show the tips again.
                    TPFSdk.getInstance().unRegisterSDKListener(this);
                }
            }
        });
        TPFGameComponents.getInstance().getCustomerServiceConfig();
    }

    /**
     * The listener is set before the tips are shown, so the screen's clicks reach it. Close and
     * positive both forward the login result to the game. Negative opens the appeal page for an
     * illegal ban and customer service for every other type. Illegal and temporary bans receive
     * the full ban info. Special, initiative and safe bans pass null info with their own type. Any
     * other type, including the 0 left after a failed parse, passes the info with type -1.
     */
    private static void showBanAccountTips(final boolean isActive, final TPFSdkInfo info, final int type) {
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
                showWeb(mAccountBanInfo.getBanType() == TipsUtils.TYPE_ACCOUNT_BANNED_ILLEGAL ? 4 : 2);
            }
        });
        int banType = mAccountBanInfo.getBanType();
        switch (banType) {
            case TipsUtils.TYPE_ACCOUNT_BANNED_ILLEGAL:
                TipsUtils.banAccountIllegal(TPFSdk.getInstance().getContext(), mAccountBanInfo);
                break;
            case TipsUtils.TYPE_ACCOUNT_BANNED_TEMP:
                TipsUtils.banAccountTemp(TPFSdk.getInstance().getContext(), mAccountBanInfo, isActive);
                break;
            case TipsUtils.TYPE_ACCOUNT_BANNED_SPECIAL:
            case TipsUtils.TYPE_ACCOUNT_BANNED_INITIATIVE:
            case TipsUtils.TYPE_ACCOUNT_BANNED_SAFE:
                TipsUtils.banAccountTips(TPFSdk.getInstance().getContext(), null, banType, isActive);
                break;
            default:
                TipsUtils.banAccountTips(TPFSdk.getInstance().getContext(), mAccountBanInfo, -1, isActive);
                break;
        }
    }


    // type 4 opens the account appeal page, type 2 the customer service page
    private static void showWeb(int type) {
        // For type 4, data carries the user id, ban reason, ban end time, channel id and device id
        // as key=value pairs joined by "&". The URL comes from the "AccountAppeal_Link" config
        // parameter. For type 2 only the cached customer service URL is added, and any other type
        // sends just source and type.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("source", "tpfsdk");
            jsonObj.put("type", type);
            if (4 == type) {
                jsonObj.put("data",
                        "id=" + TPFLogin.getInstance().getUserId() + "&"
                                + "reason" + "=" + mAccountBanInfo.getBanReason() + "&"
                                + "lock_end_time" + "=" + mAccountBanInfo.getBanEndTime() + "&"
                                + "channel_id" + "=" + TPFSdk.getInstance().getChannelIDEx() + "&"
                                + "device" + "=" + TPFSdk.getInstance().getDeviceId());
                jsonObj.put("url", TPFSdk.getInstance().getTpfSdkConfigParam("AccountAppeal_Link"));
            } else if (2 == type) {
                jsonObj.put("url", mCustomerServiceUrl);
            }
            TPFGameComponents.getInstance().showWeb(jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
