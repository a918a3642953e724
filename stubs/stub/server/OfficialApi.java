package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the official account server (the "/httpForward/official/..." paths of the proxy host), which is not
 * available here. Accounts, passwords, tokens, phones, SMS codes, devices and real-name state live in memory; every
 * answer is computed from the request. Signs are checked as the client computes them (MD5 of
 * "areaId=..k=v..." + tpf_login_area_key). Answers {"meta":{"errorCode","errorMessage"},"data"}; codes: 1001 sign,
 * 1002 appId header, 1005 no such account, 1008 phone format, 1011 wrong SMS code, 1012 token invalid (account calls),
 * 1013 wrong password, 1014 phone already bound, 1025 ID card invalid, 1037 account exists, 1040 token expired
 * (check_tokenL), 1041 already verified, 1042 too many verifications, 1450 locked after 4 wrong passwords, 1459 channel
 * user needs a phone. Channel logins and binds take only a HYKB user and token from {@link #issueHykbToken(String)}
 * (1005 otherwise). The "/v3" paths (config TpfPublicKey set, RSA-encrypted account) are not served: no private key
 * here. Tests read SMS codes back with {@link #lastSmsCode(String)} and expire a token with
 * {@link #expireToken(String)}.
 */
public final class OfficialApi {

    static final String PREFIX = "/httpForward";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Object LOCK = new Object();

    /** One account of the official server. */
    static final class Account {
        final String id;
        String account;
        /** MD5 hex of the plain password as the client sends it, "" when none. */
        String password = "";
        String phone = "";
        boolean tourist;
        int wrongPasswords;
        /** 1 verified adult, 2 verified minor, 3 unverified. */
        int status = 3;
        String realName = "";
        String idCard = "";
        int age;
        int failedVerifications;
        boolean dynamicVerify;
        /** imei -> device record. */
        final Map<String, JSONObject> devices = new LinkedHashMap<>();

        Account(String id, String account) {
            this.id = id;
            this.account = account;
        }
    }

    /** A login token: which account, which device, and whether it has expired. */
    static final class Token {
        final Account account;
        final String imei;
        boolean expired;

        Token(Account account, String imei) {
            this.account = account;
            this.imei = imei;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Token> TOKENS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /** platId:channel user -> account id, for TapTap / HYKB logins. */
    private static final Map<String, String> CHANNEL_USERS = new HashMap<>();
    /** one-key login token -> phone. */
    private static final Map<String, String> FAST_TOKENS = new HashMap<>();
    /** HYKB access token -> HYKB user id. */
    private static final Map<String, String> HYKB_TOKENS = new HashMap<>();
    private static int nextId = 10001;
    private static boolean realNameRequired;

    private OfficialApi() {
    }

    public static void install(GameServer server) {
        server.routePrefix(PREFIX + "/official/", request -> {
            if (!GameServer.config("tpf_app_id").equals(request.header("appId"))) {
                return GameServer.Reply.ok(fail(1002, "appId error").toString());
            }
            return GameServer.Reply.ok(handle(request.path, "GET".equals(request.method) ? request.query : null,
                    request.body, request.remote));
        });
    }

    // region for tests

    /** The last SMS code sent to this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return SMS_CODES.get(phone);
        }
    }

    /** Expires a login token: check_tokenL answers 1040 for it and the account calls 1012. */
    public static void expireToken(String tokenL) {
        synchronized (LOCK) {
            Token token = TOKENS.get(tokenL);
            if (token != null) {
                token.expired = true;
            }
        }
    }

    /** Whether the area enforces real-name auth (login answers mock=false, antiAddiction=true). Off by default. */
    public static void setRealNameRequired(boolean required) {
        synchronized (LOCK) {
            realNameRequired = required;
        }
    }

    /** A one-key login token for this phone, as the carrier would give the one-key plugin. */
    public static String issueFastToken(String phone) {
        synchronized (LOCK) {
            String token = "fast" + randomDigits(12);
            FAST_TOKENS.put(token, phone);
            return token;
        }
    }

    /** A HYKB access token for this HYKB user, as HYKB's server would give its login SDK. */
    public static String issueHykbToken(String userId) {
        synchronized (LOCK) {
            String token = "hykb" + randomDigits(16);
            HYKB_TOKENS.put(token, userId);
            return token;
        }
    }

    /** Opens an account with this name and (plain) password, optionally bound to a phone; returns its id. */
    public static String addAccount(String account, String password, String phone) {
        synchronized (LOCK) {
            Account a = newAccount(account);
            a.password = GameServer.md5(password);
            a.phone = phone == null ? "" : phone;
            return a.id;
        }
    }

    /** The account logs in from another device (as that device's client would); returns the new tokenL. */
    public static String loginFrom(String account, String imei) {
        synchronized (LOCK) {
            try {
                JSONObject data = loginOk(byName(account), imei,
                        "{\"brand\":\"other\",\"model\":\"M1\",\"deviceType\":1}", "other-device", -1);
                return data.getJSONObject("data").getString("tokenL");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The account's bound phone ("" when none), or null when there is no such account. */
    public static String phoneOf(String account) {
        synchronized (LOCK) {
            Account a = byName(account);
            return a == null ? null : a.phone;
        }
    }

    /** True when the id and token are a live login (for the channel auth of other areas). */
    public static boolean isTokenValid(String id, String tokenL) {
        synchronized (LOCK) {
            Token token = TOKENS.get(tokenL);
            return token != null && !token.expired && token.account.id.equals(id);
        }
    }

    /** The account's real-name record as login answers it (status, overS, realName, masked idCard), or null. */
    public static JSONObject identityOf(String id) {
        synchronized (LOCK) {
            Account a = ACCOUNTS.get(id);
            try {
                return a == null ? null : identity(a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Forgets every account, token and code. */
    public static void reset() {
        synchronized (LOCK) {
            ACCOUNTS.clear();
            TOKENS.clear();
            SMS_CODES.clear();
            CHANNEL_USERS.clear();
            FAST_TOKENS.clear();
            HYKB_TOKENS.clear();
            realNameRequired = false;
        }
    }

    // endregion

    /**
     * Answers one request; path is the full request path (with PREFIX), query the decoded GET parameters, body the
     * POST JSON (empty for GET), remote the caller's address. Returns the response JSON.
     */
    static String handle(String path, Map<String, String> query, String body, String remote) {
        String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        try {
            JSONObject in = body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            if (query != null) {
                for (Map.Entry<String, String> e : query.entrySet()) {
                    in.put(e.getKey(), e.getValue());
                }
            }
            synchronized (LOCK) {
                return dispatch(p, in, remote).toString();
            }
        } catch (JSONException e) {
            return fail(1000, "bad request: " + e.getMessage()).toString();
        }
    }

    private static JSONObject dispatch(String p, JSONObject in, String remote) throws JSONException {
        if (p.startsWith("/official/auxiliary/fetch_phone/") && !p.endsWith("/dynamic/verify")
                || p.equals("/official/auxiliary/channel/fetch/phone/bind")) {
            return sendSms(in);
        }
        switch (p) {
            case "/official/authentication/login":
                return login(in, remote);
            case "/official/authentication/check_tokenL":
                return checkTokenL(in, remote);
            case "/official/authentication/fast/login":
                return fastLogin(in, remote);
            case "/official/authentication/check/channel/token":
                return checkChannelToken(in, remote);
            case "/official/authentication/binding/channel/phone":
                return bindChannelPhone(in, remote);
            case "/official/register/register":
                return register(in);
            case "/official/register/tourist":
                return registerTourist(in);
            case "/official/register/phone":
                return registerPhone(in);
            case "/official/register/email":
                return registerEmail(in);
            case "/official/auxiliary/fetch_phone/dynamic/verify":
                return sendDynamicVerifySms(in);
            case "/official/additional/q_related_phone":
                return queryPhone(in);
            case "/official/additional/binding/phone":
                return bindPhone(in, false);
            case "/official/additional/binding/tourist/phone":
                return bindPhone(in, true);
            case "/official/additional/change_pass":
                return changePassword(in);
            case "/official/additional/forget_pass":
                return forgetPassword(in);
            case "/official/register/identityVerification":
                return verifyIdentity(in);
            case "/official/additional/q_identity":
                return queryIdentity(in);
            case "/official/tokenL/query":
                return queryDevices(in);
            case "/official/tokenL/cancellation":
                return cancelDevice(in);
            case "/official/tokenL/set/dynamic/verify":
                return setDynamicVerify(in);
            default:
                return fail(404, "no such path " + p);
        }
    }

    // region login and register

    private static JSONObject login(JSONObject in, String remote) throws JSONException {
        String account = in.optString("account");
        String password = in.optString("password");
        if (!signOk(in, "account=" + account + "password=" + password)) {
            return signError();
        }
        String imei = in.optString("imei");
        if ("0".equals(in.optString("type"))) {
            Account a = byName(account);
            if (a == null || !a.tourist) {
                return fail(1005, "账号不存在");
            }
            return loginOk(a, imei, in.optString("deviceInfo"), remote, -1);
        }
        Account a = "2".equals(in.optString("accountType")) ? byPhone(account) : byName(account);
        if ("1".equals(in.optString("checkType"))) {
            if (!password.equals(SMS_CODES.get(account))) {
                return fail(1011, "验证码错误");
            }
            SMS_CODES.remove(account);
            if (a == null) {
                a = newAccount(account);
                a.phone = account;
            }
            return loginOk(a, imei, in.optString("deviceInfo"), remote, -1);
        }
        if (a == null || a.password.isEmpty()) {
            return fail(1005, "账号或密码错误");
        }
        if (a.wrongPasswords >= 4) {
            JSONObject data = new JSONObject().put("resetTime", 1800);
            return answer(1450, "密码错误次数过多", data);
        }
        if (!a.password.equalsIgnoreCase(password)) {
            a.wrongPasswords++;
            return fail(1013, "密码错误");
        }
        a.wrongPasswords = 0;
        return loginOk(a, imei, in.optString("deviceInfo"), remote, -1);
    }

    private static JSONObject checkTokenL(JSONObject in, String remote) throws JSONException {
        String tokenL = in.optString("tokenL");
        if (!signOk(in, "tokenL=" + tokenL)) {
            return signError();
        }
        Token token = TOKENS.get(tokenL);
        if (token == null || token.expired || !token.account.id.equals(in.optString("id"))) {
            return fail(1040, "登录已过期");
        }
        touchDevice(token.account, in.optString("imei"), in.optString("deviceInfo"), remote);
        return ok(loginData(token.account, tokenL, -1));
    }

    private static JSONObject fastLogin(JSONObject in, String remote) throws JSONException {
        String fastToken = in.optString("fastToken");
        if (!signOk(in, "token=" + fastToken)) {
            return signError();
        }
        String phone = FAST_TOKENS.remove(fastToken);
        if (phone == null) {
            return fail(1005, "一键登录 token 无效");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone);
            a.phone = phone;
        }
        return loginOk(a, in.optString("imei"), in.optString("deviceInfo"), remote, -1);
    }

    private static String channelUser(int platId, JSONObject extension) {
        String user = extension == null ? "" : extension.optString("userId", extension.optString("openId",
                extension.toString()));
        return platId + ":" + user;
    }

    /** Whether the channel user and access token are ones the HYKB stand-in was issued. */
    private static boolean channelTokenOk(JSONObject extension) {
        return extension != null
                && extension.optString("userId").equals(HYKB_TOKENS.get(extension.optString("accessToken")));
    }

    private static JSONObject checkChannelToken(JSONObject in, String remote) throws JSONException {
        if (!channelTokenOk(in.optJSONObject("extension"))) {
            return fail(1005, "渠道 token 无效");
        }
        int platId = in.optInt("platId");
        String id = CHANNEL_USERS.get(channelUser(platId, in.optJSONObject("extension")));
        if (id == null) {
            return fail(1459, "需要绑定手机号");
        }
        return loginOk(ACCOUNTS.get(id), in.optString("imei"), in.optString("deviceInfo"), remote, platId);
    }

    private static JSONObject bindChannelPhone(JSONObject in, String remote) throws JSONException {
        if (!channelTokenOk(in.optJSONObject("extension"))) {
            return fail(1005, "渠道 token 无效");
        }
        int platId = Integer.parseInt(in.optString("platId", "-1"));
        String phone;
        if (in.has("token")) {
            phone = FAST_TOKENS.remove(in.optString("token"));
            if (phone == null) {
                return fail(1005, "一键登录 token 无效");
            }
        } else {
            phone = in.optString("phoneNum");
            if (!in.optString("msgCode").equals(SMS_CODES.get(phone))) {
                return fail(1011, "验证码错误");
            }
            SMS_CODES.remove(phone);
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone);
            a.phone = phone;
        }
        for (Map.Entry<String, String> e : CHANNEL_USERS.entrySet()) {
            if (e.getKey().startsWith(platId + ":") && e.getValue().equals(a.id)) {
                return fail(1014, "该手机号已绑定");
            }
        }
        CHANNEL_USERS.put(channelUser(platId, in.optJSONObject("extension")), a.id);
        return loginOk(a, in.optString("imei"), in.optString("deviceInfo"), remote, platId);
    }

    private static JSONObject register(JSONObject in) throws JSONException {
        String account = in.optString("account");
        if (!signOk(in, "account=" + account)) {
            return signError();
        }
        if (byName(account) != null) {
            return fail(1037, "账号已存在");
        }
        Account a = newAccount(account);
        a.password = in.optString("password");
        return ok(registered(a));
    }

    private static JSONObject registerTourist(JSONObject in) throws JSONException {
        String account = in.optString("account");
        if (!signOk(in, "account=" + account)) {
            return signError();
        }
        if (byName(account) != null) {
            return fail(1037, "账号已存在");
        }
        Account a = newAccount(account);
        a.tourist = true;
        return ok(registered(a));
    }

    private static JSONObject registerPhone(JSONObject in) throws JSONException {
        String phone = in.optString("phoneNum");
        // the client signs this one with "sphoneNum="
        if (!signOk(in, "sphoneNum=" + phone)) {
            return signError();
        }
        if (!in.optString("msgCode").equals(SMS_CODES.get(phone))) {
            return fail(1011, "验证码错误");
        }
        if (byPhone(phone) != null) {
            return fail(1037, "账号已存在");
        }
        SMS_CODES.remove(phone);
        Account a = newAccount(phone);
        a.phone = phone;
        a.password = in.optString("password");
        return ok(registered(a));
    }

    private static JSONObject registerEmail(JSONObject in) throws JSONException {
        String email = in.optString("email");
        if (!signOk(in, "email=" + email)) {
            return signError();
        }
        if (byName(email) != null) {
            return fail(1037, "账号已存在");
        }
        Account a = newAccount(email);
        a.password = in.optString("password");
        return ok(registered(a));
    }

    private static JSONObject registered(Account a) throws JSONException {
        return new JSONObject().put("account", a.account).put("type", a.tourist ? 0 : 1).put("id", a.id);
    }

    // endregion

    // region SMS

    private static JSONObject sendSms(JSONObject in) throws JSONException {
        String phone = in.optString("phone");
        if (!signOk(in, "phone=" + phone)) {
            return signError();
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail(1008, "手机号格式错误");
        }
        SMS_CODES.put(phone, randomDigits(6));
        return ok(null);
    }

    private static JSONObject sendDynamicVerifySms(JSONObject in) throws JSONException {
        String id = in.optString("id");
        if (!signOk(in, "id=" + id)) {
            return signError();
        }
        Account a = ACCOUNTS.get(id);
        if (a == null || a.phone.isEmpty()) {
            return fail(1005, "账号未绑定手机号");
        }
        SMS_CODES.put(a.phone, randomDigits(6));
        return ok(null);
    }

    // endregion

    // region account management

    private static JSONObject queryPhone(JSONObject in) throws JSONException {
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        return ok(new JSONObject().put("phone", a.phone));
    }

    private static JSONObject bindPhone(JSONObject in, boolean tourist) throws JSONException {
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        String phone = in.optString("phone");
        if (!in.optString("msgCode").equals(SMS_CODES.get(phone))) {
            return fail(1011, "验证码错误");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return fail(1014, "该手机号已绑定");
        }
        SMS_CODES.remove(phone);
        a.phone = phone;
        if (tourist) {
            a.password = in.optString("password");
            a.tourist = false;
        }
        return ok(null);
    }

    private static JSONObject changePassword(JSONObject in) throws JSONException {
        String id = in.optString("id");
        String newPassword = in.optString("newPassword");
        if (!signOk(in, "id=" + id + "newPassword=" + newPassword)) {
            return signError();
        }
        Account a = ACCOUNTS.get(id);
        if (a == null) {
            return fail(1005, "账号不存在");
        }
        if (!a.password.equalsIgnoreCase(in.optString("password"))) {
            return fail(1013, "原密码错误");
        }
        a.password = newPassword;
        return ok(null);
    }

    private static JSONObject forgetPassword(JSONObject in) throws JSONException {
        String account = in.optString("account");
        String newPassword = in.optString("newPassword");
        if (!signOk(in, "account=" + account + "newPassword=" + newPassword)) {
            return signError();
        }
        String phone = in.optString("phone");
        Account a = byPhone(phone);
        if (a == null) {
            return fail(1005, "该手机号未绑定账号");
        }
        if (!in.optString("msgCode").equals(SMS_CODES.get(phone))) {
            return fail(1011, "验证码错误");
        }
        SMS_CODES.remove(phone);
        a.password = newPassword;
        a.wrongPasswords = 0;
        return ok(null);
    }

    private static JSONObject verifyIdentity(JSONObject in) throws JSONException {
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        if (a.status == 1 || a.status == 2) {
            return fail(1041, "已实名认证");
        }
        if (a.failedVerifications >= 3) {
            return fail(1042, "认证次数过多，请稍后再试");
        }
        String idCard = in.optString("idCard");
        int age = ageOf(idCard);
        if (age < 0 || in.optString("realName").isEmpty()) {
            a.failedVerifications++;
            return fail(1025, "身份证信息有误");
        }
        a.idCard = idCard;
        a.realName = in.optString("realName");
        a.age = age;
        a.status = age >= 18 ? 1 : 2;
        return ok(null);
    }

    private static JSONObject queryIdentity(JSONObject in) throws JSONException {
        String id = in.optString("id");
        String tokenL = in.optString("tokenL");
        if (!signOk(in, "id=" + id + "tokenL=" + tokenL)) {
            return signError();
        }
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        return ok(identity(a).put("age", a.age));
    }

    private static JSONObject queryDevices(JSONObject in) throws JSONException {
        if (!signOk(in, "tokenL=" + in.optString("tokenL"))) {
            return signError();
        }
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        JSONArray list = new JSONArray();
        for (JSONObject device : a.devices.values()) {
            list.put(device);
        }
        return answer(0, "success", list);
    }

    private static JSONObject cancelDevice(JSONObject in) throws JSONException {
        if (!signOk(in, "tokenL=" + in.optString("tokenL"))) {
            return signError();
        }
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        String target = in.optString("targetImei");
        if (a.devices.remove(target) == null) {
            return fail(1005, "设备不存在");
        }
        for (Token token : TOKENS.values()) {
            if (token.account == a && token.imei.equals(target)) {
                token.expired = true;
            }
        }
        return ok(null);
    }

    private static JSONObject setDynamicVerify(JSONObject in) throws JSONException {
        if (!signOk(in, "tokenL=" + in.optString("tokenL"))) {
            return signError();
        }
        Account a = session(in);
        if (a == null) {
            return tokenInvalid();
        }
        boolean on = in.optBoolean("dynamicVerify");
        if (!on && !a.phone.isEmpty()) {
            if (!in.optString("verificationCode").equals(SMS_CODES.get(a.phone))) {
                return fail(1011, "验证码错误");
            }
            SMS_CODES.remove(a.phone);
        }
        a.dynamicVerify = on;
        return ok(null);
    }

    // endregion

    // region helpers

    private static Account newAccount(String name) {
        Account a = new Account(String.valueOf(nextId++), name);
        ACCOUNTS.put(a.id, a);
        return a;
    }

    private static Account byName(String name) {
        for (Account a : ACCOUNTS.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account of a live id + tokenL pair, or null. */
    private static Account session(JSONObject in) {
        Token token = TOKENS.get(in.optString("tokenL"));
        if (token == null || token.expired || !token.account.id.equals(in.optString("id"))) {
            return null;
        }
        return token.account;
    }

    private static JSONObject loginOk(Account a, String imei, String deviceInfo, String remote, int platId)
            throws JSONException {
        String tokenL = "tk" + randomDigits(24);
        TOKENS.put(tokenL, new Token(a, imei));
        touchDevice(a, imei, deviceInfo, remote);
        return ok(loginData(a, tokenL, platId));
    }

    private static void touchDevice(Account a, String imei, String deviceInfo, String remote) {
        try {
            a.devices.put(imei, new JSONObject().put("loginTime", System.currentTimeMillis()).put("imei", imei)
                    .put("deviceInfo", deviceInfo).put("loginAddr", remote));
        } catch (JSONException ignore) {
        }
    }

    private static JSONObject loginData(Account a, String tokenL, int platId) throws JSONException {
        JSONObject data = new JSONObject()
                .put("account", a.account)
                .put("phone", a.phone)
                .put("tokenL", tokenL)
                .put("id", a.id)
                .put("mock", !realNameRequired)
                .put("antiAddiction", realNameRequired)
                .put("type", a.tourist ? 0 : 1)
                .put("hasPassword", !a.password.isEmpty())
                .put("dynamicVerifyFuture", true)
                .put("tokenLMgrFuture", true)
                .put("dynamicVerifySet", a.dynamicVerify)
                .put("identity", identity(a));
        if (platId != -1) {
            data.put("platId", platId);
        }
        return data;
    }

    private static JSONObject identity(Account a) throws JSONException {
        // a minor may play 60 minutes; nobody else is limited
        // the ID number goes back masked, as it is shown
        String idCard = a.idCard.isEmpty() ? "" : a.idCard.substring(0, 4) + "**********" + a.idCard.substring(14);
        return new JSONObject().put("overS", a.status == 2 ? 60 : 0).put("status", a.status)
                .put("realName", a.realName).put("idCard", idCard);
    }

    /** Age from an 18-digit ID card number with a valid check digit, -1 when it is not one. */
    static int ageOf(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return -1;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        int age = now.get(java.util.Calendar.YEAR) - year;
        if ((now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    private static boolean signOk(JSONObject in, String fields) {
        String areaId = GameServer.config("tpf_login_area_id");
        String expected = GameServer.md5("areaId=" + areaId + fields + GameServer.config("tpf_login_area_key"));
        return areaId.equals(in.optString("areaId")) && expected.equalsIgnoreCase(in.optString("sign"));
    }

    private static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    private static JSONObject ok(Object data) throws JSONException {
        return answer(0, "success", data);
    }

    private static JSONObject fail(int code, String msg) {
        try {
            return answer(code, msg, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject signError() {
        return fail(1001, "签名错误");
    }

    private static JSONObject tokenInvalid() {
        return fail(1012, "登录信息已失效");
    }

    private static JSONObject answer(int code, String msg, Object data) throws JSONException {
        // no "data" at all when there is none: the client casts whatever "data" holds
        return new JSONObject()
                .put("meta", new JSONObject().put("errorCode", code).put("errorMessage", msg))
                .putOpt("data", data);
    }

    // endregion
}
