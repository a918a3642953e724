/*
 * Logs in with an account and password, building the body in getLoginMsg(). The sign is computed
 * from the plain account first. Only after that, when a public key is configured, is the account
 * replaced by its encrypted form; path() then also moves to the /v3 endpoint through getPath().
 * The password is sent as given, except that type "0" replaces it with a single space in both the
 * sign and the body.
 */
package com.telvonix.sdk.official.request;

import android.text.TextUtils;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.util.TPFDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆接口
 */
public class LoginRequest extends LoginBaseRequest {

    private final TPFNetCallback callback;

    public LoginRequest(String areaId, String areaKey, TPFSdkInfo info,
                         TPFNetCallback callback) {
        super(areaId, areaKey, info);

        this.callback = callback;
    }


    @Override
    String path() {
        // With a public key this becomes ".../login/v3", matching the encrypted account placed in
        // the body.
        return getPath("/official/authentication/login");
    }

    @Override
    protected String postBody() {
        return getLoginMsg();
    }

    private String getLoginMsg() {
        String account = info.getString("account");
        String accountType = info.getString("accountType");
        String pwd = info.getString("password");
        String type = info.getString("type");
        String checkType = info.getString("checkType");
        if ("0".equals(type)) {
            // type为0时密码以空格代替
            pwd = " ";
        }
        // The sign uses the plain account and the possibly replaced password. For example, areaId
        // "1", account "a", type "0" and key "k" give "areaId=1account=apassword= k".
        String sign = "areaId=" + areaId + "account=" + account + "password="
                + pwd + areaKey;

        // This must come after the sign is built; moving it earlier would sign the encrypted
        // account instead of the plain one.
        if (!TextUtils.isEmpty(publicKey)) {
            // 配置了publicKey时加密账号
            account = Utils.encryptLoginMsg(account, publicKey);
        }

        JSONObject object = new JSONObject();
        try {
            object.put("areaId", areaId);
            object.put("sign", EncryptUtils.encryptMD5ToString(sign));
            object.put("account", account);
            object.put("accountType", accountType);
            object.put("password", pwd);
            object.put("type", type);
            object.put("checkType", checkType);
            object.put("imei", TPFDevice.getUniqueDeviceId(true));
            object.put("deviceInfo", deviceInfo());
        } catch (JSONException e) {
        }
        return object.toString();
    }

    @Override
    protected TPFNetCallback callback() {
        return callback;
    }
}
