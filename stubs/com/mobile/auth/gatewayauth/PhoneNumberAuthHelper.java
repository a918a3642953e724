package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.OfficialApi;

/**
 * Stand-in for the Aliyun number-auth (one-key login) SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper).
 * getLoginToken opens a plain auth page over the activity: the added layouts, the masked SIM number, the login button
 * and the added views. Results go to the listener set last (none after setAuthListener(null)):
 * page shown "600001"; a tap on the login button reports "700002" to the UI listener, then "600000" with a token
 * for the device's SIM number, issued where the game server stand-in checks it (the carrier's part,
 * stub.server.OfficialApi.issueFastToken); back on the page fails with "700000"; without the SDK secret
 * getLoginToken fails with "600017" and shows nothing. The page stays until quitLoginPage.
 */
public class PhoneNumberAuthHelper {
    /** The number of the SIM in the stand-in device. */
    private static final String SIM_NUMBER = "13800138000";
    private static volatile PhoneNumberAuthHelper instance;

    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private String secret;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;
    private Dialog page;

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            synchronized (PhoneNumberAuthHelper.class) {
                if (instance == null) {
                    instance = new PhoneNumberAuthHelper();
                }
            }
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    /**
     * The flag is ignored in this stub, whereas the Aliyun SDK keeps its auth page landscape and
     * full-screen.
     */
    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    /**
     * Does nothing in this stub, whereas the Aliyun SDK hides the navigation bar on its pages.
     */
    public void keepAllPageHideNavigationBar() {
    }

    /** Nothing is fetched ahead here; the page asks the service stand-in when the player taps login. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void getLoginToken(final Context context, int timeout) {
        if (TextUtils.isEmpty(secret)) {
            fail("600017", "AppID、Appkey解析失败");
            return;
        }
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig xml : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(xml.layoutId, body, false);
            body.addView(view);
            xml.delegate.setRootView(view);
            xml.delegate.onViewCreated(view);
        }
        TextView number = new TextView(context);
        number.setText(SIM_NUMBER.substring(0, 3) + "****" + SIM_NUMBER.substring(7));
        body.addView(number);
        Button login = new Button(context);
        login.setText(uiConfig == null || TextUtils.isEmpty(uiConfig.logBtnText) ? "本机号码一键登录" : uiConfig.logBtnText);
        login.setOnClickListener(v -> {
            if (uiClickListener != null) {
                uiClickListener.onClick("700002", context, "{}");
            }
            String token = OfficialApi.issueFastToken(SIM_NUMBER);
            if (tokenListener != null) {
                tokenListener.onTokenSuccess(result("600000", "获取token成功", token));
            }
        });
        body.addView(login);
        for (final AuthRegisterViewConfig config : viewConfigs.values()) {
            if (config.view != null) {
                body.addView(config.view);
                config.view.setOnClickListener(v -> config.customInterface.onClick(context));
            }
        }
        page = new Dialog(context);
        page.setContentView(body);
        page.setOnCancelListener(dialog -> fail("700000", "用户取消登录"));
        page.show();
        if (tokenListener != null) {
            tokenListener.onTokenSuccess(result("600001", "唤起授权页成功", null));
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private void fail(String code, String msg) {
        if (tokenListener != null) {
            tokenListener.onTokenFailed(result(code, msg, null));
        }
    }

    private static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
