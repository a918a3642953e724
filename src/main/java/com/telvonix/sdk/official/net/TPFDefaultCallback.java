/*
 * Sorts the three-key map produced by BaseRequest into success, token-expiry and failure handling.
 * An errCode of 0 goes to handleSuccess. Constant.TOKEN_ERROR shows a toast and tells OfficialSDK
 * that the token is invalid. Other codes go to handleFailData, which by default falls through to
 * handleFail, while transport failures reach handleFail directly through onFailure.
 */
package com.telvonix.sdk.official.net;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.Utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TPFDefaultCallback implements TPFNetCallback {
    @Override
    public void onSuccess(Map<String, Object> data) {
        // Unboxes the Integer that BaseRequest stores under errCode.
        int errCode = (int) data.get("errCode");
        String errMsg = (String) data.get("errMsg");
        Object result = data.get("data");
        if (errCode == 0) {
            // Anything that is not a JSONArray is cast to JSONObject, so null data reaches
            // handleSuccess as null.
            if (result instanceof JSONArray) {
                handleSuccess(errCode, errMsg, (JSONArray) result);
            } else {
                handleSuccess(errCode, errMsg, (JSONObject) result);
            }
        } else {
            // The token-expiry code skips both handleFailData and handleFail.
            if (Constant.TOKEN_ERROR == errCode) {
                Utils.showToast("登录信息已失效，请重新登录");
                OfficialSDK.getInstance().tokenLInvalid();
            } else {
                if (result instanceof JSONArray) {
                    handleFailData(errCode, errMsg, (JSONArray) result);
                } else {
                    handleFailData(errCode, errMsg, (JSONObject) result);
                }
            }
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        handleFail(errCode, errMsg);
    }

    protected void handleFailData(int errCode, String errMsg, JSONArray result) {
        handleFail(errCode, errMsg);
    }

    protected void handleFailData(int errCode, String errMsg, JSONObject result) {
        handleFail(errCode, errMsg);
    }

    /**
     * Array results are ignored unless a subclass overrides this.
     */
    protected void handleSuccess(int errCode, String errMsg, JSONArray object) {
    }

    protected abstract void handleSuccess(int errCode, String errMsg, JSONObject object);

    protected abstract void handleFail(int errCode, String errMsg);
}
