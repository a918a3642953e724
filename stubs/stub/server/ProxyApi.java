package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the game's proxy service (POST {tpf_proxy_host}/jsonMsgCheckSign), which is not available here. The
 * client sends {"msgName","serviceName","params":[..],"sign"} with
 * sign = MD5("msgName=" + msgName + "serviceName=" + serviceName + "params=" + params + tpf_login_app_key); the answer
 * is {"code","msg","msgContent":"<JSON text>"}, code 1001 for a wrong sign, 1004 for an unknown msgName. Messages:
 * getSdkConfig (props set by {@link #putSdkConfig}), getPrivacyVersion ({@link #setPrivacyVersion}),
 * reportPrivacyEvent (kept, read by {@link #privacyEvents()}), channelAuth (from the official login the client sends,
 * with ban / close-account state per account: {@link #account(String)}), checkRealName; the real-name status, name and
 * id number come from the official stand-in's records ({@link OfficialApi#identityOf}). Other areas add messages with
 * {@link #register}.
 */
public final class ProxyApi {

    /** Answers one message: params[0] in, msgContent out. */
    public interface Msg {
        JSONObject handle(JSONObject param) throws JSONException;
    }

    /** Channel-auth state of one account (keyed by the official account id). */
    public static final class ChannelAccount {
        public final String id;
        volatile String token = "";
        volatile String bearerToken = "";
        volatile int authCount;
        /** 0 normal, 1 revoked, 2 calm period, 3 frozen period. */
        volatile int deleteStatus;
        volatile long deleteTimeMillis;
        /** 0 not banned, 1..5 ban type. */
        volatile int lockType;
        volatile String lockReason = "";
        volatile long lockStart;
        volatile long lockEnd;

        ChannelAccount(String id) {
            this.id = id;
        }

        /** Bans the account until endTime (ms, 0 = for ever); channelAuth answers 15102. */
        public void ban(int lockType, String lockReason, long endTime) {
            this.lockType = lockType;
            this.lockReason = lockReason;
            this.lockStart = System.currentTimeMillis();
            this.lockEnd = endTime;
        }

        public void unban() {
            lockType = 0;
        }

        /** Close-account state: 2 with a future time = calm period, 3 = frozen (channelAuth answers 15016). */
        public void setDeleteStatus(int deleteStatus, long deleteTimeMillis) {
            this.deleteStatus = deleteStatus;
            this.deleteTimeMillis = deleteTimeMillis;
        }

        public int getDeleteStatus() {
            return deleteStatus;
        }

        public long getDeleteTimeMillis() {
            return deleteTimeMillis;
        }

        public String getBearerToken() {
            return bearerToken;
        }
    }

    private static final Map<String, Msg> MSGS = new ConcurrentHashMap<>();
    private static final Map<String, String> SDK_CONFIG = new LinkedHashMap<>();
    private static final List<JSONObject> PRIVACY_EVENTS = new ArrayList<>();
    private static final Map<String, ChannelAccount> ACCOUNTS = new ConcurrentHashMap<>();
    private static volatile int privacyVersion = 1;

    private ProxyApi() {
    }

    static void install(GameServer server) {
        server.route("/jsonMsgCheckSign", ProxyApi::serve);
        register("getSdkConfig", ProxyApi::sdkConfig);
        register("getPrivacyVersion", param -> result(new JSONObject().put("version", privacyVersion)));
        register("reportPrivacyEvent", param -> {
            synchronized (PRIVACY_EVENTS) {
                PRIVACY_EVENTS.add(param);
            }
            return result(new JSONObject());
        });
        register("channelAuth", ProxyApi::channelAuth);
        register("checkRealName", ProxyApi::checkRealName);
    }

    // region for tests and other areas

    public static void register(String msgName, Msg msg) {
        MSGS.put(msgName, msg);
    }

    /** A prop getSdkConfig answers. */
    public static void putSdkConfig(String name, String value) {
        synchronized (SDK_CONFIG) {
            SDK_CONFIG.put(name, value);
        }
    }

    public static void setPrivacyVersion(int version) {
        privacyVersion = version;
    }

    /** The privacy events received (params[0] of each reportPrivacyEvent, carrying "eventId"). */
    public static List<JSONObject> privacyEvents() {
        synchronized (PRIVACY_EVENTS) {
            return new ArrayList<>(PRIVACY_EVENTS);
        }
    }

    /** The channel-auth state of an official account id (created on first use). */
    public static ChannelAccount account(String id) {
        return ACCOUNTS.computeIfAbsent(id, ChannelAccount::new);
    }

    /** The account a bearer token (from channelAuth) belongs to, or null. */
    public static ChannelAccount accountByBearerToken(String bearerToken) {
        for (ChannelAccount a : ACCOUNTS.values()) {
            if (!a.bearerToken.isEmpty() && a.bearerToken.equals(bearerToken)) {
                return a;
            }
        }
        return null;
    }

    // endregion

    private static GameServer.Reply serve(GameServer.Request request) throws JSONException {
        JSONObject envelope = new JSONObject(request.body);
        String msgName = envelope.optString("msgName");
        JSONArray params = envelope.optJSONArray("params");
        String expected = GameServer.md5("msgName=" + msgName + "serviceName=" + envelope.optString("serviceName")
                + "params=" + (params == null ? "" : params.toString()) + GameServer.config("tpf_login_app_key"));
        if (params == null || !expected.equals(envelope.optString("sign"))) {
            return answer(1001, "sign error", null);
        }
        Msg msg = MSGS.get(msgName);
        if (msg == null) {
            return answer(1004, "no such msg " + msgName, null);
        }
        JSONObject param = params.optJSONObject(0);
        return answer(0, "success", msg.handle(param == null ? new JSONObject() : param));
    }

    private static GameServer.Reply answer(int code, String msg, JSONObject content) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (content != null) {
            json.put("msgContent", content.toString());
        }
        return GameServer.Reply.ok(json.toString());
    }

    /** {"result":{"code":0},"data":...}, the shape of the srv-server messages. */
    private static JSONObject result(JSONObject data) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("code", 0)).put("data", data);
    }

    private static JSONObject sdkConfig(JSONObject param) throws JSONException {
        JSONArray props = new JSONArray();
        synchronized (SDK_CONFIG) {
            for (Map.Entry<String, String> e : SDK_CONFIG.entrySet()) {
                props.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
            }
        }
        return result(new JSONObject().put("props", props));
    }

    /** {"meta":{"errCode","errMsg"},"data":{"serverData":{..}}}, the shape of the auth messages. */
    private static JSONObject meta(int errCode, String errMsg, JSONObject serverData) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("errCode", errCode).put("errMsg", errMsg))
                .put("data", new JSONObject().put("serverData", serverData));
    }

    private static JSONObject channelAuth(JSONObject param) throws JSONException {
        long now = System.currentTimeMillis();
        String extension = param.optString("extension");
        String sign = GameServer.md5("appId=" + param.optString("appId") + "channelId=" + param.optString("channelId")
                + extension + GameServer.config("tpf_login_app_key"));
        JSONObject none = new JSONObject().put("deleteStatus", 0).put("deleteTimeMillis", 0).put("serverTime", now)
                .put("bearerToken", "");
        if (!sign.equals(param.optString("sign"))) {
            return meta(15002, "sign error", none);
        }
        JSONObject login;
        try {
            login = new JSONObject(extension);
        } catch (JSONException e) {
            return meta(15002, "extension is not json", none);
        }
        String id = login.optString("id");
        if (!OfficialApi.isTokenValid(id, login.optString("tokenL"))) {
            return meta(15003, "invalid user", none);
        }
        ChannelAccount a = account(id);
        synchronized (a) {
            a.authCount++;
            a.token = UUID.randomUUID().toString();
            a.bearerToken = UUID.randomUUID().toString();
            if (a.deleteStatus == 2 && a.deleteTimeMillis <= now) {
                // the calm period is over
                a.deleteStatus = 3;
            }
            JSONObject serverData = new JSONObject().put("deleteStatus", a.deleteStatus)
                    .put("deleteTimeMillis", a.deleteTimeMillis).put("serverTime", now)
                    .put("bearerToken", a.bearerToken);
            if (a.lockType > 0 && (a.lockEnd == 0 || a.lockEnd > now)) {
                serverData.put("id", id).put("startTime", a.lockStart).put("endTime", a.lockEnd)
                        .put("reason", new JSONObject().put("lockType", a.lockType)
                                .put("lockReason", a.lockReason).toString());
                return meta(15102, "account banned", serverData);
            }
            if (a.deleteStatus == 3) {
                return meta(15016, "account closing", serverData);
            }
            JSONObject identity = OfficialApi.identityOf(id);
            serverData.put("id", id)
                    .put("token", a.token)
                    .put("adid", login.optString("adid"))
                    .put("extension", new JSONObject().put("account", login.optString("account"))
                            .put("tokenL", login.optString("tokenL")).put("id", id).toString())
                    .put("antiAddiction", login.optBoolean("antiAddiction"))
                    .put("showPannelFirstTime", false)
                    .put("mock", login.optBoolean("mock"))
                    .put("overS", identity.optInt("overS"))
                    .put("status", identity.optInt("status"))
                    .put("activationCode", false)
                    .put("chargeShouldBindingPhone", false)
                    .put("idCard", identity.optString("idCard"))
                    .put("realName", identity.optString("realName"))
                    .put("newFlg", a.authCount == 1);
            return meta(0, "success", serverData);
        }
    }

    private static JSONObject checkRealName(JSONObject param) throws JSONException {
        ChannelAccount a = ACCOUNTS.get(param.optString("userId"));
        JSONObject serverData = new JSONObject();
        if (a == null || a.token.isEmpty() || !a.token.equals(param.optString("token"))) {
            return meta(15003, "invalid user", serverData);
        }
        return new JSONObject().put("meta", new JSONObject().put("errCode", 0).put("errMsg", "success"))
                .put("data", new JSONObject().put("status", OfficialApi.identityOf(a.id).optInt("status")));
    }
}
