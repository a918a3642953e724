/*
 * Keeps the process-wide login session in one lazily created singleton: user id, tokens, channel
 * uid, login state and the zone id the game last submitted. The fields are volatile, so a value
 * written on one thread is seen by reads on another. clearLoginInfo resets them all to empty.
 * channelAuth hands login to ChannelAuthRequest. checkRealName sends a proxy request with the
 * stored token and reports the anti-addiction result through TPFSdk.onCommonResult on the main
 * thread.
 */
package com.telvonix.sdk.net.login;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.net.BaseNewProxyRequest;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态：渠道鉴权后的用户标识与令牌，以及游戏提交的角色信息
 */
public class TPFLogin {
    private static final String TAG = "TPF.Login";

    /**
     * 登录日志 id
     */
    public static String sLogId = "";

    private static volatile TPFLogin instance;

    private volatile String userId = "";
    private volatile String token = "";
    private volatile String bearerToken = "";
    private volatile String channelUid = "";
    private volatile String registerAdId = "";
    /**
     * 0 未登录，1 已登录
     */
    private volatile int loginState;
    /**
     * Replaced as a whole rather than edited in place, so a reader holding the old object never
     * sees it change.
     */
    private volatile GameInfo gameInfo = new GameInfo();

    /**
     * 游戏提交的角色信息
     */
    public static class GameInfo {
        public String zoneId = "";
    }

    private TPFLogin() {
    }

    public static TPFLogin getInstance() {
        if (instance == null) {
            synchronized (TPFLogin.class) {
                if (instance == null) {
                    instance = new TPFLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道登录鉴权，结果交给 TPFLoginWrap
     */
    public void channelAuth(TPFSdkInfo loginInfo, int loginType) {
        new ChannelAuthRequest(loginInfo, loginType).post();
    }

    /**
     * 查询当前用户的实名状态，结果以 CommonEventKey_QueryAntiAddiction 通知：10225 成年，10226 需防沉迷，
     * 失败 -1。info 原样带回。
     */
    public void checkRealName(final TPFSdkInfo info) {
        // Anonymous subclass: post calls getReqBody synchronously, so the token and user id are
        // read at the moment checkRealName runs.
        new BaseNewProxyRequest("checkRealName", "common-auxiliary-service") {
            @Override
            protected void getReqBody(JSONArray params) {
                JSONObject json = new JSONObject();
                try {
                    json.put("appId", TPFSdk.getInstance().getAppIDEx());
                    json.put("channelId", TPFSdk.getInstance().getChannelIDEx());
                    // A userId in info wins; the stored user id is used only when info lacks one.
                    json.put("userId", info.getString("userId", userId));
                    json.put("token", token);
                } catch (JSONException ignore) {
                }
                params.put(json);
            }

            @Override
            protected String url() {
                return TPFUrl.Host.NEW_TPF_PROXY + TPFUrl.Path.PROXY_CHANNEL_AUTH;
            }

            @Override
            protected TPFHttpCallback callback() {
                return new TPFHttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Expected shape is {"code":0,"msgContent":"<JSON text>"}, where
                            // msgContent is a string holding
                            // {"meta":{"errCode":0},"data":{"status":N}}, hence the second parse.
                            // Example: status 1 reports ADULTS_NO_NEED_ADDICTION, and any other
                            // status, say 2, reports UNDERAGE_NEED_ADDICTION; both put Status into
                            // info.
                            JSONObject result = new JSONObject(response);
                            if (result.getInt("code") == 0) {
                                JSONObject content = new JSONObject(result.getString("msgContent"));
                                JSONObject meta = content.getJSONObject("meta");
                                if (meta.getInt("errCode") == 0) {
                                    int status = content.getJSONObject("data").getInt("status");
                                    info.put("Status", status);
                                    TPFSdk.getInstance().onCommonResult(status == 1 ? TPFCode.ADULTS_NO_NEED_ADDICTION
                                                    : TPFCode.UNDERAGE_NEED_ADDICTION, "success",
                                            TPFParamKey.COMMON_EVENT_KEY_USER_QUERYANTIADDICTION, info);
                                    return;
                                }
                                // Service-level errors go through this callback's own onFailure.
                                // So every failure, whether HTTP, transport, a non-zero code, a
                                // non-zero errCode or a parse error, ends as one TPFCODE_FAIL
                                // event, with the specific code kept in info's SdkErrCode.
                                onFailure(meta.getInt("errCode"), meta.optString("errMsg"));
                                return;
                            }
                            onFailure(result.getInt("code"), result.optString("msg"));
                        } catch (JSONException e) {
                            TPFLog.e(TAG, "checkRealName: " + e.getMessage());
                            // A missing key or a body that is not JSON lands here; SdkErrCode then
                            // holds TPFCODE_FAIL itself rather than a server code.
                            onFailure(TPFCode.TPFCODE_FAIL, "fail");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // info is changed in place and handed back as the event data, so the
                        // caller's own object gains SdkErrCode here, or Status on success.
                        info.put("SdkErrCode", code);
                        TPFSdk.getInstance().onCommonResult(TPFCode.TPFCODE_FAIL, msg,
                                TPFParamKey.COMMON_EVENT_KEY_USER_QUERYANTIADDICTION, info);
                    }
                };
            }
        }.post();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setRegisterAdId(String registerAdId) {
        this.registerAdId = registerAdId;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * 保存游戏提交的角色信息（ZoneId 作为事件的 serverId）
     */
    public void setGameInfo(TPFSdkInfo roleInfo) {
        // Only ZoneId is kept; a missing key gives an empty zone id rather than null.
        GameInfo info = new GameInfo();
        info.zoneId = roleInfo.getString(TPFParamKey.ZONE_ID, "");
        gameInfo = info;
    }

    /**
     * 登出或切换账号时清除登录信息
     */
    public void clearLoginInfo() {
        // Every field returns to its initial value; loginState 0 marks logged out and gameInfo
        // gets a fresh empty object.
        userId = "";
        token = "";
        bearerToken = "";
        channelUid = "";
        registerAdId = "";
        loginState = 0;
        gameInfo = new GameInfo();
    }
}
