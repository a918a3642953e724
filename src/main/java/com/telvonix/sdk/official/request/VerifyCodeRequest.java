/*
 * Asks the server to send a verification code to a phone number. The parameters travel as a query
 * map from queryBody rather than as a post body. The endpoint depends on the purpose given by
 * "type" in info, and the phone number comes from the "phoneNum" key.
 */
package com.telvonix.sdk.official.request;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  手机号获取验证码请求
 */
public class VerifyCodeRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public VerifyCodeRequest(String areaId, String areaKey, TPFSdkInfo info, TPFNetCallback callback) {
        super(areaId, areaKey, info);
        this.callback = callback;
    }

    @Override
    protected Map<String, String> header() {
        // The base headers are extended in place with a JSON content type, so this relies on
        // super.header() returning a map that accepts put.
        Map<String, String> headers = super.header();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    @Override
    protected Map<String, String> queryBody() {
        String phoneNum = info.getString("phoneNum");

        // The sign uses the label "phone", matching the query parameter name, e.g. areaId "7",
        // phone "123", areaKey "k" gives "areaId=7phone=123k" before hashing.
        String sign = "areaId=" + areaId + "phone=" + phoneNum + areaKey;
        Map<String, String> query = new HashMap<>();
        query.put("areaId", areaId);
        query.put("phone", phoneNum);
        query.put("sign", EncryptUtils.encryptMD5ToString(sign));
        return query;
    }

    @Override
    String path() {

        // Types 0 to 5 select login, register, bind, change, forgotten-password check and channel
        // bind; any other value returns an empty path.
        int type = info.getInt("type");

        switch (type) {
            case 0:
                return "/official/auxiliary/fetch_phone/login";
            case 1:
                return "/official/auxiliary/fetch_phone/register";
            case 2:
                return "/official/auxiliary/fetch_phone/bind";
            case 3:
                return "/official/auxiliary/fetch_phone/change";
            case 4:
                return "/official/auxiliary/fetch_phone/forget_pass_check";
            case 5:
                return "/official/auxiliary/channel/fetch/phone/bind";

            default:
                return "";
        }
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }
}
