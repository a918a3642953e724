/*
 * Reads and switches the SDK's network environment, held in static fields of TPFUrl.Host, and
 * keeps a region index in preferences. getEnvConfig writes the region index and proxy host as JSON
 * under the same keys switchEnv reads, so its output can be passed back to restore that
 * environment.
 */
package com.telvonix.sdk.util;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentUtils {

    public static String getEnvConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("regionIndex", TPFUrl.Host.REGION_INDEX);
            config.put("host", TPFUrl.Host.NEW_TPF_PROXY);
        } catch (JSONException ignored) {
        }
        return config.toString();
    }

    /**
     * 获取地区索引号。
     */
    public static int getRegionIndex() {
        // 优先采用开发者自己填写的
        int regionIndex = TPFSdk.getInstance().getTpfConfig().getInt("tpf_region_index", 0);
        // 本地保存过地区索引时，则采用本地保存的
        regionIndex = SPUtils.getInstance().getInt("tpf_pre_key_region_index", regionIndex);
        return regionIndex;
    }

    /**
     * 保存地区索引
     * @param regionIndex
     */
    public static void saveRegionIndex(int regionIndex) {
        // Writes the key getRegionIndex checks first, so once saved it hides the tpf_region_index
        // config value.
        SPUtils.getInstance().putInt("tpf_pre_key_region_index", regionIndex, false);
    }



    /**
     * 切换sdk环境
     * @param envConfig sdk环境配置
     */
    public static void switchEnv(String envConfig) {
        TPFSdkInfo info = new TPFSdkInfo(envConfig);
        // A missing regionIndex keeps the current value, and an empty or missing host leaves the
        // current proxy unchanged.
        int regionIndex = info.getInt("regionIndex", TPFUrl.Host.REGION_INDEX);
        String host = info.getString("host");
        TPFUrl.Host.REGION_INDEX = regionIndex;
        if (!TextUtils.isEmpty(host)) {
            TPFUrl.Host.NEW_TPF_PROXY = host;
        }
    }
}
