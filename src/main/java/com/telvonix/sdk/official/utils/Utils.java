/*
 * Shared helpers for the official login screens: main-thread toasts, input checks, RSA encryption
 * of login messages, random tourist credentials, and records kept in the private preferences file
 * tpf_official_sp. The saved-account list is a JSON array ordered most recent first and trimmed to
 * a configured size. Per-account flags are keys suffixed with the current official account id,
 * read through OfficialSDK. Writes use commit, so each one is on disk before the method returns.
 */
package com.telvonix.sdk.official.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.bean.LoginConfig;
import com.telvonix.sdk.official.bean.TouristInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * 官方登录工具类：提示、输入校验、本地账号记录
 */
public class Utils {

    private static final String TAG = "TPF.Utils";

    private static final String SP_NAME = "tpf_official_sp";

    /**
     * 已登录账号列表，index 0 为最近登录
     */
    private static final String KEY_USER_INFOS = "USER_INFOS";

    private static final String KEY_TOURIST_INFO = "TOURIST_INFO";

    private static final String KEY_PHONE_NUM = "PHONE_NUM";

    private static final String KEY_FIRST_LOGIN = "FIRST_LOGIN_";

    private static final String KEY_ARTIFICIAL_AUTH = "ARTIFICIAL_AUTH_";

    /**
     * 中国大陆手机号
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 账号或密码：6-18 位字母或数字
     */
    private static final Pattern ACCOUNT_OR_PASSWORD = Pattern.compile("^[0-9a-zA-Z]{6,18}$");

    /**
     * Accepts 2 to 20 characters, each a CJK ideograph in U+4E00 to U+9FA5 or the middle dot.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$");

    /**
     * Checks only length and characters: 15 digits, or 17 digits followed by a digit, X or x.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    public static void showToast(final String msg) {
        // Posted to the main thread because a Toast needs a Looper thread, and built on the
        // application context so no Activity is held.
        TPFSdk.getInstance().runOnMainThread(() ->
                ThemeUtils.makeToast(TPFSdk.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    public static boolean isChinaPhoneLegal(String str) {
        // Accepts exactly 11 digits: a 1, then 3 to 9, then nine more digits. So "13812345678"
        // matches and "12812345678" does not.
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * 手机号中间四位以 * 显示，其他账号原样返回
     */
    public static String getEncryptPhone(String str) {
        if (!isChinaPhoneLegal(str)) {
            return str;
        }
        // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
        return str.substring(0, 3) + "****" + str.substring(7);
    }

    public static boolean isAccountOrPasswordLegal(String str) {
        return str != null && ACCOUNT_OR_PASSWORD.matcher(str).matches();
    }

    public static boolean isNameLegal(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isIdCardNumberLegal(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    public static boolean isLandscape() {
        return TPFSdk.getInstance().getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 与注册、修改密码请求中的密码使用同一种 MD5
     */
    public static String md5Password(String password) {
        return EncryptUtils.encryptMD5ToString(password);
    }

    /**
     * RSA 公钥加密（公钥为 Base64 的 X.509 格式），结果为 Base64
     */
    public static String encryptLoginMsg(String msg, String publicKey) {
        try {
            // Any failure, such as bad Base64, a bad key or a message too long for the key, is
            // logged and returns an empty string, so callers must treat "" as failure. With PKCS#1
            // v1.5 padding the message may be at most the key size in bytes minus 11, for example
            // 245 bytes for a 2048-bit key.
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            TPFLog.e(TAG, "encryptLoginMsg: " + e.getMessage());
            return "";
        }
    }

    /**
     * 游客账号
     */
    public static String generateAccount() {
        // Gives 12 characters: "yk" plus ten from the 36-character lowercase-and-digit alphabet,
        // so the account also passes isAccountOrPasswordLegal.
        return "yk" + randomString(10);
    }

    /**
     * 游客绑定手机时生成的密码
     */
    public static String generatePassword() {
        // Twelve characters from the same alphabet, inside the 6 to 18 range that
        // isAccountOrPasswordLegal accepts.
        return randomString(12);
    }

    private static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(TPFSdk.getInstance().getApplication());
    }

    // region 已登录账号

    public static List<UserInfo> getUserInfosFromSp() {
        List<UserInfo> userInfos = GsonUtils.fromJson(getSp().getString(KEY_USER_INFOS, ""),
                new TypeToken<List<UserInfo>>() {
                }.getType());
        // A null parse result becomes a new empty ArrayList, so callers always get a list they can
        // add to.
        return userInfos == null ? new ArrayList<>() : userInfos;
    }

    private static void saveUserInfos(List<UserInfo> userInfos) {
        getSp().edit().putString(KEY_USER_INFOS, GsonUtils.toJson(userInfos)).commit();
    }

    /**
     * 保存为最近登录的账号（同 id 的记录被替换），超过上限时去掉最早的记录
     */
    public static void addUserInfo2Sp(UserInfo userInfo) {
        // platId is set before the duplicate search and the save, so the stored record always
        // carries the current platform.
        userInfo.platId = OfficialSDK.getInstance().getOfficialInfo().getThirdPlatform();
        List<UserInfo> userInfos = getUserInfosFromSp();
        // removeAll with a singleton drops every record that UserInfo.equals matches, not only the
        // first, before the new one is inserted at index 0.
        userInfos.removeAll(Collections.singleton(userInfo));
        userInfos.add(0, userInfo);
        LoginConfig config = ConfigManager.getConfig();
        // The limit comes from the login config when it is loaded; otherwise from the SDK config
        // key Official_Local_Account_Limit, default 6. Example: six saved accounts plus a new one
        // make seven, so the oldest, at the end, is removed.
        int limit = config != null ? config.savedLocalTokenLimit
                : TPFSdk.getInstance().getTpfConfig().getInt("Official_Local_Account_Limit", 6);
        while (userInfos.size() > limit) {
            userInfos.remove(userInfos.size() - 1);
        }
        saveUserInfos(userInfos);
    }

    public static void deleteUserInfoFromSp(UserInfo userInfo) {
        List<UserInfo> userInfos = getUserInfosFromSp();
        userInfos.removeAll(Collections.singleton(userInfo));
        saveUserInfos(userInfos);
    }

    /**
     * 清除该账号保存的密码（按账号匹配）
     */
    public static void deleteUserPasswordFromSp(UserInfo userInfo) {
        List<UserInfo> userInfos = getUserInfosFromSp();
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo old = userInfos.get(i);
            // Matches by account text, not by id, so every record with this account loses its
            // password. The copy keeps id, tokenL and loginTime, and platId is set separately
            // after construction.
            if (TextUtils.equals(old.account, userInfo.account)) {
                UserInfo info = new UserInfo(old.id, old.tokenL, old.account, "", old.loginTime);
                info.platId = old.platId;
                userInfos.set(i, info);
            }
        }
        saveUserInfos(userInfos);
    }

    // endregion

    // region 游客

    public static boolean isExistFlag(Context context, String key) {
        // True when the preferences file holds any value under key; the value itself is never
        // read.
        return getSp(context).contains(key);
    }

    public static TouristInfo getTouristInfoFromSp(Context context) {
        // Reads through the given context rather than the SDK application, unlike the account-list
        // helpers.
        return GsonUtils.fromJson(getSp(context).getString(KEY_TOURIST_INFO, ""), TouristInfo.class);
    }

    public static void saveTouristInfo2Sp(Context context, TouristInfo touristInfo) {
        getSp(context).edit().putString(KEY_TOURIST_INFO, GsonUtils.toJson(touristInfo)).commit();
    }

    public static void cleanTouristInfo(Context context) {
        getSp(context).edit().remove(KEY_TOURIST_INFO).commit();
    }

    // endregion

    /**
     * 手机号登录时最后输入的手机号
     */
    public static String getPhoneNum() {
        return getSp().getString(KEY_PHONE_NUM, "");
    }

    public static void savePhoneNum(String phoneNum) {
        getSp().edit().putString(KEY_PHONE_NUM, phoneNum).commit();
    }

    /**
     * 当前账号是否首次在本机登录
     */
    public static boolean isFirstLogin() {
        // Only the key's presence counts. It stays true for an account id until
        // saveAccountFirstLogin writes that id's key, and each other account id is tracked
        // separately.
        return !getSp().contains(KEY_FIRST_LOGIN + OfficialSDK.getInstance().getOfficialInfo().getId());
    }

    public static void saveAccountFirstLogin() {
        getSp().edit().putBoolean(KEY_FIRST_LOGIN + OfficialSDK.getInstance().getOfficialInfo().getId(), true)
                .commit();
    }

    /**
     * 当前账号是否需要人工实名认证
     */
    public static boolean isAccountNeedArtificialAuth() {
        // False until saveArtificialAuth has run for the current account id.
        return getSp().getBoolean(KEY_ARTIFICIAL_AUTH + OfficialSDK.getInstance().getOfficialInfo().getId(), false);
    }

    public static void saveArtificialAuth() {
        getSp().edit().putBoolean(KEY_ARTIFICIAL_AUTH + OfficialSDK.getInstance().getOfficialInfo().getId(), true)
                .commit();
    }
}
