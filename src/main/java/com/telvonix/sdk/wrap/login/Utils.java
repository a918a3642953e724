/*
 * Small static helpers for the login wrapper. They format a millisecond timestamp with a localized
 * date pattern, show one toast at a time, and pick the game-language message out of a JSON object
 * of translations. They also map the login server's error codes onto TPFCode values. The only
 * shared state is mToast: each showToast call cancels the toast it holds before creating the next
 * one.
 */
package com.telvonix.sdk.wrap.login;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = "TPF.LoginWrap";
    /**
     * Last toast created by showToast. It is replaced on every call and cancelled before a new one
     * is made, so messages replace each other instead of stacking up.
     */
    private static Toast mToast;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private Utils() {
    }

    /**
     * time is milliseconds since the epoch, as Date(long) expects. The pattern comes from the
     * localized "login_wrap_date_format" resource and is applied in the device's default locale. A
     * new formatter is built on each call.
     */
    public static String time2String(long time) {
        String pattern = LocaleUtils.localized("login_wrap_date_format");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * Cancels the tracked toast, then creates the new one directly if the caller is on the main
     * looper. Otherwise it hands creation to runOnMainThread. The posted block cancels again,
     * because another call may have set mToast before the block runs.
     */
    public static void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        // Takes the context from the SDK's application, since the method receives no Context of
        // its own.
        final Context context = TPFSdk.getInstance().getApplication().getApplicationContext();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mToast = ThemeUtils.makeToast(context, msg, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            TPFSdk.getInstance().runOnMainThread(() -> {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = ThemeUtils.makeToast(context, msg, Toast.LENGTH_SHORT);
                mToast.show();
            });
        }

    }

    /**
     * jsonStr is expected to be a JSON object keyed by language code. For example, with the game
     * language "en", {"en":"Banned"} yields "Banned". If the string is not a JSON object or lacks
     * that key, the JSONException is logged and the input comes back unchanged, so plain text
     * "Banned" also yields "Banned".
     */
    public static String getLocaleMsg(String jsonStr) {
        String suitableMsg = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            suitableMsg = json.getString(LocaleUtils.getGameLanguage());
        } catch (JSONException e) {
            TPFLog.w(TAG, "locale fail=" + jsonStr);
        }

        return suitableMsg;
    }

    /**
     * Raw error codes from the login server that convertErrCode recognizes.
     */
    public static final int LOGIN_OPERATE_FAIL = 15000;// 操作失败
    public static final int LOGIN_SYS_ERR = 15001;// 系统异常
    public static final int LOGIN_PARAMS_ERR = 15002;// 输入参数错误
    public static final int LOGIN_INVALID_USER = 15003;// 无效用户
    public static final int LOGIN_INVALID_APP = 15010;// 无效的登录app信息
    public static final int LOGIN_INVALID_CHANNEL = 15011;// 无效的登录渠道标识
    public static final int LOGIN_APP_NOT_OPEN = 15012;// app未开放
    public static final int LOGIN_CHANNEL_NOT_OPEN = 15013;// 登录渠道未开放
    public static final int LOGIN_CHANNEL_AUTH_FAIL = 15100;// 平台渠道鉴权失败
    public static final int LOGIN_THIRD_CHANNEL_AUTH_FAIL = 15101;// 第三方渠道鉴权失败
    public static final int LOGIN_PLAT_AUTH_FAIL = 15110;// TPF平台渠道鉴权失败
    public static final int LOGIN_PLAT_USER_INVALID = 15120;// TPF平台用户无效

    /**
     * Maps each of the twelve server codes above to the TPFCode constant of the same name. Any
     * other value, for example 15004, falls to the default branch and becomes TPFCODE_LOGIN_FAIL.
     * The initial assignment is overwritten on every path.
     */
    public static int convertErrCode(int loginErr) {
        int errCode = TPFCode.TPFCODE_LOGIN_FAIL;
        switch (loginErr) {
            case Utils.LOGIN_OPERATE_FAIL:
                errCode = TPFCode.LOGIN_OPERATE_FAIL;
                break;
            case Utils.LOGIN_SYS_ERR:
                errCode = TPFCode.LOGIN_SYS_ERR;
                break;
            case Utils.LOGIN_PARAMS_ERR:
                errCode = TPFCode.LOGIN_PARAMS_ERR;
                break;
            case Utils.LOGIN_INVALID_USER:
                errCode = TPFCode.LOGIN_INVALID_USER;
                break;
            case Utils.LOGIN_INVALID_APP:
                errCode = TPFCode.LOGIN_INVALID_APP;
                break;
            case Utils.LOGIN_INVALID_CHANNEL:
                errCode = TPFCode.LOGIN_INVALID_CHANNEL;
                break;
            case Utils.LOGIN_APP_NOT_OPEN:
                errCode = TPFCode.LOGIN_APP_NOT_OPEN;
                break;
            case Utils.LOGIN_CHANNEL_NOT_OPEN:
                errCode = TPFCode.LOGIN_CHANNEL_NOT_OPEN;
                break;
            case Utils.LOGIN_CHANNEL_AUTH_FAIL:
                errCode = TPFCode.LOGIN_CHANNEL_AUTH_FAIL;
                break;
            case Utils.LOGIN_THIRD_CHANNEL_AUTH_FAIL:
                errCode = TPFCode.LOGIN_THIRD_CHANNEL_AUTH_FAIL;
                break;
            case Utils.LOGIN_PLAT_AUTH_FAIL:
                errCode = TPFCode.LOGIN_PLAT_AUTH_FAIL;
                break;
            case Utils.LOGIN_PLAT_USER_INVALID:
                errCode = TPFCode.LOGIN_PLAT_USER_INVALID;
                break;
            default:
                errCode = TPFCode.TPFCODE_LOGIN_FAIL;
                break;
        }
        return errCode;
    }
}
