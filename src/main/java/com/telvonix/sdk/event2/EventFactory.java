/*
 * Builds the JSON messages that the event queue sends. Most builders make a context object and
 * pass it to wrapEvent, which adds envelope fields (ids, app version, event name, timestamp, time
 * zone) and then fills the context with user, server and device fields. buildClientEvent makes its
 * own envelope and uses fillDeviceInfo, which adds device fields only where the caller left them
 * out. parseEvent does not wrap anything; it checks and tags a message built outside the SDK. On
 * failure buildTradeEvent returns an empty object, while buildClientEvent and parseEvent return
 * null.
 */
package com.telvonix.sdk.event2;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFChannelDist;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.NetworkUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFactory {
    /**
     * The info's JSON form becomes the context, and wrapEvent then adds user and device fields to
     * it.
     */
    static JSONObject buildEvent(String name, TPFSdkInfo info) {
        return wrapEvent(name, info.toJson());
    }

    /**
     * Attribution goes under "extra"; if that put fails, the event is still built without it.
     */
    static JSONObject buildAppStartEvent() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("extra", TPFChannelDist.getInstance().getAttribution());
        } catch (JSONException ignored) {
        }
        return wrapEvent("app_start", extra);
    }

    /**
     * The context comes from the "heart" string cached in EventManager, and a missing or
     * unparsable value falls back to an empty context instead of failing.
     */
    static JSONObject buildHeartEvent() {
        JSONObject context;
        String ctxStr = EventManager.getParam("heart");
        try {
            context = new JSONObject(ctxStr);
        } catch (Exception e) {
            context = new JSONObject();
        }
        return wrapEvent("heart", context);
    }

    /**
     * method, adpos, adevent and adscene are fixed values, and the other fields are copied from
     * the info.
     */
    static JSONObject buildAdEvent(TPFSdkInfo info) {
        JSONObject adp = new JSONObject();
        try {
            adp.put("adtype", info.getString("AdType"));
            adp.put("method", "1");
            adp.put("ad", info.getString("AdId"));
            adp.put("adpos", "0");
            adp.put("adevent", "0");
            adp.put("adscene", "0");
            String code = info.getString("SdkErrCode");
            // An SDK error code of "-1" is sent as "tpf_-1", and any other code, such as "0",
            // passes through unchanged.
            adp.put("adresult", "-1".equals(code) ? "tpf_-1" : code);
            adp.put("extra", info.getString("AdResult"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapEvent("ad", adp);
    }

    static JSONObject buildSimpleEvent(String flag) {
        return wrapEvent(flag, new JSONObject());
    }

    public static JSONObject buildLoginEvent(boolean binded) {
        JSONObject account = new JSONObject();
        try {
            account.put("extra", TPFChannelDist.getInstance().getAttribution());
            account.put("account", TPFLogin.getInstance().getChannelUid());
            // type is 1 when the account is not yet bound and 0 when it is.
            account.put("type", !binded ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapEvent("login", account);
    }

    static JSONObject buildTradeEvent(String flag, String jsonstr) {
        JSONObject trade_item;
        JSONObject context = new JSONObject();
        try {

            TPFSdkInfo param = new TPFSdkInfo(jsonstr);

            switch (flag) {
                case "coin_trade":
                    // Without TradeType, the caller's JSON is sent as is; with it, only the listed
                    // keys are copied under new names.
                    if (!param.contains("TradeType")) {
                        context = new JSONObject(jsonstr);
                        break;
                    }
                    trade_item = new JSONObject();
                    trade_item.put("type", param.getString("TradeType"));
                    trade_item.put("orderId", param.getString("OrderId"));
                    trade_item.put("tag", param.getString("TradeTag"));
                    trade_item.put("free", param.getInt("Free"));
                    trade_item.put("acType", param.getInt("AccountType"));
                    trade_item.put("coinId", param.getString("CoinId"));
                    trade_item.put("coinAmount", param.getLong("CoinAmount"));
                    trade_item.put("itemId", param.getString("PropId"));
                    trade_item.put("itemAmount", param.getLong("PropAmount"));
                    trade_item.put("balanceAmount", param.getLong("BalanceAmount"));
                    context = trade_item;
                    break;
                case "item_trade":
                    if (!param.contains("TradeType")) {
                        context = new JSONObject(jsonstr);
                        break;
                    }
                    // Same mapping as coin_trade but without coinId and coinAmount.
                    trade_item = new JSONObject();
                    trade_item.put("type", param.getString("TradeType"));
                    trade_item.put("orderId", param.getString("OrderId"));
                    trade_item.put("tag", param.getString("TradeTag"));
                    trade_item.put("free", param.getInt("Free"));
                    trade_item.put("acType", param.getInt("AccountType"));
                    trade_item.put("itemId", param.getString("PropId"));
                    trade_item.put("itemAmount", param.getLong("PropAmount"));
                    trade_item.put("balanceAmount", param.getLong("BalanceAmount"));
                    context = trade_item;
                    break;
                // Any other flag uses the caller's JSON as the context.
                default:
                    context = new JSONObject(jsonstr);
            }
            JSONObject json = wrapEvent(flag, context);
            // Overwrites the "tpfsdk" source that wrapEvent set, so trade events are marked
            // "client".
            json.put("source", "client");
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    private static JSONObject wrapEvent(String name, JSONObject context) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("appId", TPFSdk.getInstance().getAppIDEx());
            msg.put("channelId", TPFSdk.getInstance().getGameChannelId());
            msg.put("version", TPFUtil.getAppVersion());
            msg.put("event", name);
            msg.put("source","tpfsdk");
            msg.put("ettime", System.currentTimeMillis());
            msg.put("sversion", "2.6.41");
            msg.put("timeZone", TPFDevice.timezone());
            // The context is attached before it is filled. msg holds the same object, so the
            // fields added below still appear in the message, and the caller's context object is
            // changed.
            msg.put("context", context);

            context.put("userId", TPFLogin.getInstance().getUserId());
            context.put("serverId", TPFLogin.getInstance().getGameInfo().zoneId);

            context.put("deviceId", TPFDevice.getUniqueDeviceId(true));
            context.put("deviceInfo", TPFDevice.getSystemModel());
            context.put("osInfo", TPFDevice.getDeviceBrand());
            context.put("androidId", TPFDevice.getAndroidId());
            context.put("imei", TPFDevice.getImei());
            context.put("opInfo", "android_" + TPFDevice.getSystemVersion());
            // net combines the network type and the mobile-data flag, as in type_flag.
            context.put("net", NetworkUtils.getNetworkType() + "_" + NetworkUtils.getMobileDataEnabled());
            // idfv carries the OAID read from TPFDevice, while oaid is the value cached in
            // EventManager, which stays empty until the OAID listener sets it.
            context.put("idfv", TPFDevice.getOAID());
            context.put("oaid", EventManager.getOaid());
            context.put("adId", TPFSdk.getInstance().getAdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static JSONObject parseEvent(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject msg = new JSONObject(info);
                // All four of action, event, time and props must be present. The message is then
                // tagged with lowercase appid and userid keys and source "client".
                if (msg.has("action") &&
                        msg.has("event") &&
                        msg.has("time") &&
                        msg.has("props")) {

                    msg.put("appid", TPFSdk.getInstance().getAppIDEx());
                    msg.put("source", "client");
                    msg.put("userid", TPFLogin.getInstance().getUserId());

                    return msg;
                }
            } catch (JSONException ignored) {
            }
        }
        // Reached for empty input, malformed JSON or a missing key, and the caller gets null.
        TPFLog.w("TPF.EventFact", "invalid params");
        return null;
    }

    public static JSONObject buildClientEvent(String event, String info) {
        JSONObject result;
        TPFSdk sdk = TPFSdk.getInstance();
        ContextWrapper application = sdk.getApplication();
        try {
            JSONObject msg = new JSONObject();
            msg.put("appId", EventManager.getAppIdEx());
            msg.put("channelId", sdk.getGameChannelId());
            // version here is the installed package's versionCode as a string.
            String versionCode = sdk.getApplication().getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode + "";
            msg.put("version", versionCode);
            msg.put("event", event);
            msg.put("source", "client");
            JSONObject context = new JSONObject(info);
            // An ettime already in info is kept; otherwise the current time is used.
            msg.put("ettime", context.optLong("ettime", System.currentTimeMillis()));
            fillDeviceInfo(context);
            msg.put("context", context);
            result = msg;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static void fillDeviceInfo(JSONObject context) throws JSONException {
        TPFSdk sdk = TPFSdk.getInstance();
        // isNull is true for both absent keys and JSON null, so values the caller supplied are
        // kept.
        if (context.isNull("deviceId")) {
            context.put("deviceId", TPFDevice.getUniqueDeviceId(true));
        }
        if (context.isNull("deviceInfo")) {
            context.put("deviceInfo", TPFDevice.getSystemModel());
        }
        if (context.isNull("osInfo")) {
            context.put("osInfo", TPFDevice.getDeviceBrand());
        }
        if (context.isNull("androidId")) {
            context.put("androidId", TPFDevice.getAndroidId());
        }
        if (context.isNull("imei")) {
            context.put("imei", TPFDevice.getImei());
        }
        if (context.isNull("opInfo")) {
            // opInfo here is the bare system version, without the "android_" prefix that wrapEvent
            // adds.
            context.put("opInfo", TPFDevice.getSystemVersion());
        }
        // net, adChannel and packageId are always overwritten, even when the caller set them.
        context.put("net", TPFDevice.getNetworkType());
        context.put("adChannel", sdk.getSubChannelID());
        context.put("packageId", sdk.getAdId());
    }
}
