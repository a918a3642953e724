package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

/**
 * Stand-in for the Aliyun number-auth SDK's token result (com.mobile.auth.gatewayauth.model.TokenRet), read from
 * the JSON text a TokenResultListener receives; an absent key reads as "".
 */
public class TokenRet {
    private String code = "";
    private String msg = "";
    private String token = "";

    public static TokenRet fromJson(String json) {
        TokenRet ret = new TokenRet();
        try {
            JSONObject object = new JSONObject(json);
            ret.code = object.optString("code");
            ret.msg = object.optString("msg");
            ret.token = object.optString("token");
        } catch (Exception e) {
            ret.msg = String.valueOf(json);
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
