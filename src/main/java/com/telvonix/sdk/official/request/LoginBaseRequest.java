/*
 * Common base for the official login requests. It holds the area id, area key and an optional
 * info, and it reads the public key from SDK config at construction. It sends an appId header and
 * builds every URL as the proxy host plus "/httpForward" plus the subclass's path(). Subclasses
 * supply path(), a body and a callback; getPath() lets one switch to the "/v3" form of its
 * endpoint when a public key is configured, and deviceInfo() gives the JSON device description
 * several bodies embed.
 */
package com.telvonix.sdk.official.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.official.bean.DeviceInfo;
import com.telvonix.sdk.official.net.BaseRequest;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.util.TPFDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录接口相关请求基类
 */
abstract class LoginBaseRequest extends BaseRequest {
    /**
     * May be null, since several subclasses pass null and get their data elsewhere; only
     * subclasses that pass an info may dereference it.
     */
    final TPFSdkInfo info;
    final String areaId;
    final String areaKey;
    final String publicKey;

    LoginBaseRequest(String areaId, String areaKey, TPFSdkInfo info) {
        super();
        this.areaId = areaId;
        this.areaKey = areaKey;
        this.info = info;
        // Final and read once per request object, so a changed config value only affects requests
        // created later.
        publicKey = TPFSdk.getInstance().getTpfSdkConfigParam("TpfPublicKey");
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    protected Map<String, String> header() {
        Map<String, String> map = new HashMap<>(4);
        map.put("appId", TPFSdk.getInstance().getAppIDEx());
        return map;
    }

    @Override
    protected String url() {
        return TPFUrl.Host.NEW_TPF_PROXY + "/httpForward" + path();
    }

    /**
     * 根据是否配置了公钥，获取最终的请求路径
     *
     * @param basePath 基础请求路径
     * @return 请求路径
     */
    protected String getPath(String basePath) {
        // For example, "/official/authentication/login" becomes
        // "/official/authentication/login/v3" when a key is set, while a null or empty key keeps
        // the base path.
        return !TextUtils.isEmpty(publicKey) ? basePath + "/v3" : basePath;
    }

    /**
     * 获取当前设备信息
     *
     * @return 基础设备信息json
     */
    protected String deviceInfo() {
        Gson gson = new Gson();
        DeviceInfo deviceInfo = new DeviceInfo();
        // On an emulator a fixed brand label replaces Build.BRAND.
        if (TPFDevice.isEmulator()) {
            deviceInfo.brand = "模拟器";
        } else {
            deviceInfo.brand = Build.BRAND;
        }
        deviceInfo.model = TPFDevice.getSystemModel();
        deviceInfo.deviceType = getDeviceType();
        return gson.toJson(deviceInfo);
    }

    private int getDeviceType() {
        // Emulator is checked first, so a device that is both an emulator and tablet-like is
        // reported as an emulator.
        if (TPFDevice.isEmulator()) {
            return Constant.DeviceType.EMULATOR;
        } else if (TPFDevice.isTablet()) {
            return Constant.DeviceType.TABLET;
        } else {
            return Constant.DeviceType.PHONE;
        }
    }

    /**
     * 网络请求路径
     *
     * @return 网络请求路径
     */
    abstract String path();
}
