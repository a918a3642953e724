/*
 * Turns a channel login's server reply into the SDK's login result map, then routes it either to
 * the game or to ban and account-deletion dialogs. onChannelAuthSuccess parses the reply, stores
 * the user id and tokens in TPFLogin and builds an Extra JSON object; onChannelAuthFail builds a
 * failure map directly. Both end in onLoginCallback, which branches on SdkErrCode and the
 * close-account status. closeAccount records the caller's callback and opens the protocol screen
 * or a tips dialog according to that status. onCloseAccount later reports the outcome through the
 * same callback, which the single INSTANCE carries between the two calls.
 */
package com.telvonix.sdk.wrap.login;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.Callback;
import com.telvonix.sdk.module.TPFPlatform;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.wrap.login.helper.BanAccountHelper;
import com.telvonix.sdk.wrap.login.helper.CloseAccountHelper;
import com.telvonix.sdk.wrap.login.ui.CloseAccountProtocolActivity;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWrapSdk {
    private static final String TAG = "TPF.Login.Wrap";

    /**
     * Server error code for a banned account: onLoginCallback routes it to BanAccountHelper, and
     * handleCheckFail adds ban details for it.
     */
    public static final int LOGIN_ACCOUNT_FORBIDDEN = 15102;
    public static final int LOGIN_CLOSE_ACCOUNT_FROZEN_PERIOD = 15016; // 账号处于注销冻结期

    /**
     * Shared instance used by LoginWrap; the stored delete callback lives here between
     * closeAccount and onCloseAccount.
     */
    public static LoginWrapSdk INSTANCE = new LoginWrapSdk();

    /**
     * Written by closeAccount and read by onCloseAccount, which may run later from other code;
     * volatile makes the latest assignment visible across threads.
     */
    private volatile Callback mDeleteAccountCallback;

    /**
     * Decodes a reply shaped like {code, msg, msgContent}, where msgContent is itself a JSON
     * string holding meta and data. Example: code 0 with meta.errCode 0 yields ErrorCode
     * TPFCODE_LOGIN_SUCCESS and SdkErrCode "0". Code 500 with msg "busy" yields TPFCODE_LOGIN_FAIL
     * and SdkErrCode "500".
     */
    public void onChannelAuthSuccess(TPFSdkInfo channelInfo, int loginType, String response) {
        // errorMsg and errCode keep these defaults if parsing throws before they are reassigned.
        String errorMsg = "fail";
        int sdkErrCode = -1;
        int errCode = TPFCode.TPFCODE_LOGIN_FAIL;
        TPFSdkInfo loginCallback = new TPFSdkInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 解析失败时 SdkErrCode 保持为 -1
            int code = jsonObject.getInt("code");
            if (0 == code) {
                // msgContent arrives as a string, so it is parsed a second time.
                JSONObject messageObject = new JSONObject(jsonObject.getString("msgContent"));
                JSONObject metaJson = messageObject.getJSONObject("meta");
                sdkErrCode = metaJson.optInt("errCode", -1);
                errorMsg = metaJson.optString("errMsg");
                if (0 == sdkErrCode) {
                    handleCheckPass(messageObject.getJSONObject("data"), loginCallback, channelInfo);
                    // Set only after handleCheckPass returns, so a missing required field inside
                    // it leaves errCode at TPFCODE_LOGIN_FAIL.
                    errCode = TPFCode.TPFCODE_LOGIN_SUCCESS;
                } else {
                    // Business error: the code is converted for the game, while handleCheckFail
                    // still fills Extra with deletion or ban details.
                    errCode = Utils.convertErrCode(sdkErrCode);
                    handleCheckFail(sdkErrCode, messageObject, loginCallback, channelInfo);
                }
            } else {
                errorMsg = jsonObject.getString("msg");
                sdkErrCode = code;
            }
        } catch (JSONException e) {
            TPFLog.e(TAG, "onChannelAuthSuccess exception:" + e.getMessage());
        }
        // ErrorMsg and SdkErrMsg carry the same localized text.
        errorMsg = Utils.getLocaleMsg(errorMsg);
        // channelAuth is set to true on both the success and the failure path.
        loginCallback.put("channelAuth", true);
        loginCallback.put("ErrorCode", String.valueOf(errCode));
        loginCallback.put("ErrorMsg", errorMsg);
        loginCallback.put("SdkErrCode", String.valueOf(sdkErrCode));
        loginCallback.put("SdkErrMsg", errorMsg);
        onLoginCallback(loginCallback, loginType);
    }

    /**
     * Requires serverData.id and serverData.token, since getString throws if either is absent; the
     * other fields fall back to empty, 0 or false. TPFLogin is updated before Extra is built, so
     * an exception later in this method still leaves the new id and tokens stored.
     */
    void handleCheckPass(JSONObject data, TPFSdkInfo loginCallback, TPFSdkInfo channelInfo) throws JSONException {
        JSONObject outData = data.getJSONObject("serverData");
        // 用户标识 user.id 登录账户
        String UserId = outData.getString("id");
        TPFLogin.getInstance().setUserId(UserId);
        String Token = outData.getString("token");
        TPFLogin.getInstance().setToken(Token);
        //bearerToken
        String bearerToken = outData.optString("bearerToken");
        TPFLogin.getInstance().setBearerToken(bearerToken);
        // AdId
        String adid = outData.optString("adid");
        TPFLogin.getInstance().setRegisterAdId(adid);

        String sdkExtension = outData.optString("extension");

        // 额外数据
        JSONObject Extra = new JSONObject();
        Extra.put("UserId", UserId);
        Extra.put("Token", Token);
        String ChannelID = TPFSdk.getInstance().getChannelIDEx();
        Extra.put("ChannelId", ChannelID);
        // Official builds also copy account, real-name and switch fields from serverData and the
        // extension.
        if (TPFSdk.getInstance().isOfficial()) {
            getParamFromOfficialLoginData(sdkExtension, outData, Extra, channelInfo);
        }
        //extra 添加游戏内的代理数据
        JSONObject proxyData = data.optJSONObject("proxyData");
        if (null != proxyData) {
            Extra.put("GameProxy", proxyData);
        }

        // 账号注销数据
        int deleteStatus = outData.optInt("deleteStatus");
        Extra.put("deleteStatus", deleteStatus);
        // deleteTimeMillis is added only when deleteStatus is non-zero.
        if (deleteStatus != 0) {
            // 告诉游戏删除截止时间
            Extra.put("deleteTimeMillis", outData.optLong("deleteTimeMillis"));
        }
        Extra.put("serverTime", outData.optLong("serverTime"));

        loginCallback.put("Extra", Extra);
        // 自定义内容
        loginCallback.put("SdkExtra", sdkExtension);
        // newFlg defaults to false when the server omits it.
        loginCallback.put("NewAccount", outData.optBoolean("newFlg"));
    }

    /**
     * Fills Extra for a non-zero meta.errCode. Deletion status and serverTime are always copied.
     * Only LOGIN_ACCOUNT_FORBIDDEN adds the user id, ban window and lock details, plus the
     * channel's account fields on official builds. Requires data.serverData, and for bans also
     * serverData.id and serverData.reason.
     */
    void handleCheckFail(int errCode, JSONObject messageObject, TPFSdkInfo loginCallback, TPFSdkInfo channelInfo) throws JSONException {

        JSONObject data = messageObject.getJSONObject("data");
        JSONObject outData = data.getJSONObject("serverData");
        JSONObject Extra = new JSONObject();

        int deleteStatus = outData.optInt("deleteStatus");
        Extra.put("deleteStatus", deleteStatus);
        if (deleteStatus != 0) {
            // 告诉游戏删除截止时间
            Extra.put("deleteTimeMillis", outData.optLong("deleteTimeMillis"));
        }
        Extra.put("serverTime", outData.optLong("serverTime"));

        // The bearer token is stored on this failure path too; closeAccount checks this same
        // token.
        String bearerToken = outData.optString("bearerToken");
        TPFLogin.getInstance().setBearerToken(bearerToken);

        if (errCode == LOGIN_ACCOUNT_FORBIDDEN) {
            String id = outData.getString("id");
            TPFLogin.getInstance().setUserId(id);
            if (TPFSdk.getInstance().isOfficial()) {
                String account = channelInfo.getString("account");
                TPFLog.d(TAG, "account=" + account);
                Extra.put("Account", account);

                String tokenL = channelInfo.getString("tokenL");
                TPFLog.d(TAG, "tokenL=" + tokenL);
                Extra.put("TokenL", tokenL);

                String officialId = channelInfo.getString("id");
                TPFLog.d(TAG, "id=" + officialId);
                Extra.put("Id", officialId);
            }

            long startTime = outData.optLong("startTime");
            long endTime = outData.optLong("endTime");
            Extra.put("startTime", startTime);
            Extra.put("endTime", endTime);

            // reason is a JSON string nested inside the reply. If it fails to parse, only lockType
            // and lockReason are skipped, instead of the whole login result failing.
            String reason = outData.getString("reason");
            try {
                JSONObject reasonJson = new JSONObject(reason);
                int lockType = reasonJson.optInt("lockType");
                String lockReason = reasonJson.optString("lockReason");
                Extra.put("lockType", lockType);
                Extra.put("lockReason", lockReason);
            } catch (Exception e) {
                TPFLog.e(TAG, "handleCheckFail exception:" + e.getMessage());
            }
        }
        loginCallback.put("Extra", Extra);
    }

    /**
     * The extension string must parse as a JSON object; otherwise the JSONException ends
     * handleCheckPass. For Account, TokenL and Id, a non-empty value from the extension wins and
     * channelInfo is the fallback. For example, an extension of {"account":""} takes channelInfo's
     * account.
     */
    private void getParamFromOfficialLoginData(String sdkExtension, JSONObject outData, JSONObject extra, TPFSdkInfo channelInfo) throws JSONException {

        JSONObject jsonObject = new JSONObject(sdkExtension);
        // Anti Addiction
        boolean AntiAddiction = outData.optBoolean("antiAddiction");
        extra.put("AntiAddiction", AntiAddiction);
        // Show Pannel First Time
        boolean ShowPannelFirstTime = outData.optBoolean("showPannelFirstTime");
        extra.put("ShowPannelFirstTime", ShowPannelFirstTime);
        boolean Mock = outData.optBoolean("mock");
        extra.put("Mock", Mock);
        int OverS = outData.optInt("overS");
        extra.put("OverS", OverS);

        // Status defaults to 3 when serverData lacks it, unlike the other fields here, which
        // default to 0 or false.
        int Status = outData.optInt("status", 3);
        extra.put("Status", Status);

        //是否开启激活码开关
        boolean isOpenActivateCode = outData.optBoolean("activationCode");
        extra.put("ActivateCodeSwitch", isOpenActivateCode);

        //是否需要绑定手机（充钱时候）
        boolean ChargeBindPhone = outData.optBoolean("chargeShouldBindingPhone");
        extra.put("ChargeBindPhone", ChargeBindPhone);

        String idCard = outData.optString("idCard");
        extra.put("IdCard", idCard);

        String realName = outData.optString("realName");
        extra.put("RealName", realName);

        // account,tokenL,id
        String account = jsonObject.optString("account");
        if (TextUtils.isEmpty(account)) {
            account = channelInfo.getString("account");
        }
        TPFLog.d(TAG, "account=" + account);
        extra.put("Account", account);

        String tokenL = jsonObject.optString("tokenL");
        if (TextUtils.isEmpty(tokenL)) {
            tokenL = channelInfo.getString("tokenL");
        }
        TPFLog.d(TAG, "tokenL=" + tokenL);
        extra.put("TokenL", tokenL);

        String id = jsonObject.optString("id");
        if (TextUtils.isEmpty(id)) {
            id = channelInfo.getString("id");
        }
        TPFLog.d(TAG, "id=" + id);
        extra.put("Id", id);
    }

    /**
     * Channel-side failure with no server reply: ErrorCode is always TPFCODE_LOGIN_FAIL, while
     * SdkErrCode carries the channel's own code.
     */
    public void onChannelAuthFail(int loginType, int errCode, String errMsg) {
        TPFSdkInfo loginCallback = new TPFSdkInfo();

        loginCallback.put("channelAuth", true);
        loginCallback.put("ErrorCode", String.valueOf(TPFCode.TPFCODE_LOGIN_FAIL));
        loginCallback.put("ErrorMsg", errMsg);
        loginCallback.put("SdkErrCode", String.valueOf(errCode));
        loginCallback.put("SdkErrMsg", errMsg);
        onLoginCallback(loginCallback, loginType);
    }

    /**
     * Dispatches the finished result. The frozen-period and ban codes go to their helpers. A
     * successful login whose deletion status is CALM_PERIOD gets a reminder first. Everything else
     * goes straight to the game.
     */
    private void onLoginCallback(final TPFSdkInfo loginCallback, int loginType) {
        TPFLog.d(TAG, "loginCallback: " + loginCallback.toString());

        int errCode = loginCallback.getInt("SdkErrCode");
        // Called with this result before the branches, ahead of the getDeleteStatus check below.
        CloseAccountHelper.INSTANCE.initCloseAccountData(loginCallback);

        if (LOGIN_CLOSE_ACCOUNT_FROZEN_PERIOD == errCode) { // 处于注销冻结期
            CloseAccountHelper.handleCloseAccountInFrozenPeriod(loginCallback, loginType);
        } else if (LOGIN_ACCOUNT_FORBIDDEN == errCode) {
            BanAccountHelper.initBanAccountData(loginCallback);
            BanAccountHelper.handleBanAccount(loginCallback, loginType);
        } else if (errCode == 0 && CloseAccountHelper.CALM_PERIOD == CloseAccountHelper.INSTANCE.getDeleteStatus()) {
            // 注销冷静期需特别提醒
            CloseAccountHelper.handleCloseAccountInCalmPeriod(loginCallback, loginType);
        } else {
            onLoginCallbackGame(loginCallback, loginType);
        }
    }

    /**
     * Picks the receiver by loginType: -1 goes to TPFUser; 0, 1 and 4 go to TPFPluginLogin; any
     * other value, such as 2, goes to TPFPlatform.
     */
    public static void onLoginCallbackGame(final TPFSdkInfo loginCallback, int loginType) {
        if (loginType == -1) {
            TPFUser.getInstance().loginCallback(loginCallback);
            return;
        } else if (loginType == 0 || loginType == 1 || loginType == 4) {
            TPFPluginLogin.getInstance().loginCallback(loginCallback, loginType);
            return;
        }

        TPFPlatform.getInstance().loginCallback(loginType, loginCallback);
    }

    /**
     * The callback is stored before the token check, so it is replaced even when the call returns
     * early and asks the user to log in first.
     */
    public void closeAccount(boolean needCheck, Callback callback) {
        mDeleteAccountCallback = callback;
        // 未登录先走登录
        if (TextUtils.isEmpty(TPFLogin.getInstance().getBearerToken())) {
            String localeMsg = LocaleUtils.localized("login_wrap_login_first");
            Utils.showToast(localeMsg);
            return;
        }

        int deleteStatus = CloseAccountHelper.INSTANCE.getDeleteStatus();

        // A status outside these four cases does nothing.
        switch (deleteStatus) {
            case CloseAccountHelper.NORMAL:
            case CloseAccountHelper.REVOKE:
                // 显示注销协议
                CloseAccountProtocolActivity.startActivity(TPFSdk.getInstance().getContext(), needCheck);
                break;
            case CloseAccountHelper.CALM_PERIOD:
                // Only the negative button is handled here, and it opens
                // CloseAccountHelper.revokeConfirmDialog; the other buttons keep
                // DefaultClickListener's empty handlers.
                TipsActivity.setListener(new DefaultClickListener() {
                    @Override
                    public void onNegativeBtnClick() {
                        CloseAccountHelper.revokeConfirmDialog(false, null, -1);
                    }
                });
                TipsUtils.closeAccountCalmPeriod(TPFSdk.getInstance().getContext());
                break;
            case CloseAccountHelper.FROZEN_PERIOD:
                // Clears any listener left by an earlier dialog, so its handlers do not fire for
                // this one.
                TipsActivity.setListener(null);
                TipsUtils.closeAccountFrozenPeriod(TPFSdk.getInstance().getContext());
                break;
        }
    }

    /**
     * With a stored callback, the result goes there, with logout set to revokeSuccess. Without
     * one, the user is logged out directly, and only when both flags are true.
     */
    public void onCloseAccount(boolean isSuccess, boolean revokeSuccess) {
        if (mDeleteAccountCallback != null) {
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("logout", revokeSuccess);
            mDeleteAccountCallback.onResult(isSuccess, info);

        } else if (isSuccess && revokeSuccess) {
            TPFUser.getInstance().logout();
        }
    }
}
