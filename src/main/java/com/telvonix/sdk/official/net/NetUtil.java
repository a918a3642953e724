/*
 * Gives static entry points for the official account service. Each method builds one request
 * object from the caller's data, the callback and the area id and key read from the SDK config,
 * and then fires it. verifyCode and closeDynamicVerifyCode send with get(); every other method
 * sends with post(). Results come back only through the request's callback, on the main thread, so
 * none of these methods returns anything.
 */
package com.telvonix.sdk.official.net;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.request.BindPhoneRequest;
import com.telvonix.sdk.official.request.CancelDeviceAuthRecordRequest;
import com.telvonix.sdk.official.request.ChannelBindPhoneRequest;
import com.telvonix.sdk.official.request.CheckOneKeyLoginTokenRequest;
import com.telvonix.sdk.official.request.CheckTokenRequest;
import com.telvonix.sdk.official.request.CloseDynamicVerifyCodeRequest;
import com.telvonix.sdk.official.request.ForgetPwdRequest;
import com.telvonix.sdk.official.request.LoginConfigRequest;
import com.telvonix.sdk.official.request.LoginRequest;
import com.telvonix.sdk.official.request.LoginTokenLRequest;
import com.telvonix.sdk.official.request.ModifyPwdByAccountRequest;
import com.telvonix.sdk.official.request.QueryBindPhoneNumRequest;
import com.telvonix.sdk.official.request.QueryDeviceAuthRecordRequest;
import com.telvonix.sdk.official.request.QueryRealAuthRequest;
import com.telvonix.sdk.official.request.RealNameAuthRequest;
import com.telvonix.sdk.official.request.RegisterRequest;
import com.telvonix.sdk.official.request.SetDynamicStatusRequest;
import com.telvonix.sdk.official.request.TouristBindPhoneAndPwdRequest;
import com.telvonix.sdk.official.request.VerifyCodeRequest;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONObject;

public class NetUtil {

    private static final String TAG = "TPF.NetUtil";

    /**
     * Both static finals are read from TPFSdk when the class is initialized. TPFSdk.getInstance()
     * must therefore already hold its config when any NetUtil method is first called, and later
     * config changes are not picked up.
     */
    private static final String mAreaId = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_area_id");

    private static final String mAreaKey = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_area_key");

    public static void bindPhone(TPFSdkInfo info, TPFNetCallback callback) {
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(mAreaId, mAreaKey, info, callback);
        bindPhoneRequest.post();
    }

    /**
     * Takes the same arguments as bindPhone but uses a different request class,
     * ChannelBindPhoneRequest.
     */
    public static void bindPhoneReq(TPFSdkInfo info, TPFNetCallback callback) {
        ChannelBindPhoneRequest channelBindPhoneRequest = new ChannelBindPhoneRequest(mAreaId, mAreaKey, info, callback);
        channelBindPhoneRequest.post();
    }

    /**
     * No callback is passed in; the request is built only from info and the area id and key.
     */
    public static void checkOneKeyLoginTokenWithPlatform(TPFSdkInfo info) {
        CheckOneKeyLoginTokenRequest checkTokenRequest = new CheckOneKeyLoginTokenRequest(mAreaId, mAreaKey, info);
        checkTokenRequest.post();
    }

    public static void checkTokenWithPlatform(TPFSdkInfo info) {
        // The login detail object and the platform number are pulled out of info here, whereas
        // most methods hand the whole info to the request.
        JSONObject jsonObject = info.getJson("SdkLoginDetail");
        Integer loginPlatform = info.getInt("LoginPlatForm");
        CheckTokenRequest checkTokenRequest = new CheckTokenRequest(loginPlatform, mAreaId, mAreaKey,jsonObject);
        checkTokenRequest.post();
    }

    public static void forgetPwd(TPFSdkInfo info, TPFNetCallback callback) {
        ForgetPwdRequest forgetPwdRequest = new ForgetPwdRequest(mAreaId, mAreaKey, info, callback);
        forgetPwdRequest.post();
    }

    public static void login(TPFSdkInfo info, TPFNetCallback callback) {
        LoginRequest loginRequest = new LoginRequest(mAreaId, mAreaKey, info, callback);
        loginRequest.post();
    }

    /**
     * Takes the token and id directly instead of a TPFSdkInfo, along with the third-party platform
     * code and a switch-login flag, and passes no callback.
     */
    public static void loginByTokenL(String tokenL, String id, int thirdPlatform, boolean switchLogin) {
        LoginTokenLRequest request = new LoginTokenLRequest(mAreaId, mAreaKey, tokenL, id, thirdPlatform, switchLogin);
        request.post();
    }

    public static void modifyPwdByAccount(TPFSdkInfo info, TPFNetCallback callback) {
        ModifyPwdByAccountRequest request = new ModifyPwdByAccountRequest(mAreaId, mAreaKey, info, callback);
        request.post();
    }

    public static void queryIsBindPhone(TPFNetCallback callback) {
        // Builds its own info from the id and tokenL of the account that OfficialSDK currently
        // holds.
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("id", OfficialSDK.getInstance().getOfficialInfo().getId());
        info.put("tokenL", OfficialSDK.getInstance().getOfficialInfo().getTokenL());
        QueryBindPhoneNumRequest request = new QueryBindPhoneNumRequest(mAreaId, mAreaKey, info, callback);
        request.post();
    }

    /**
     * Only the callback goes in; queryRealAuth, queryDeviceAuthRecord and closeDynamicVerifyCode
     * pass no caller data to their requests.
     */
    public static void queryRealAuth(TPFNetCallback callback) {
        TPFLog.d(TAG, "queryRealAuth");
        QueryRealAuthRequest request = new QueryRealAuthRequest(mAreaId, mAreaKey, callback);
        request.post();
    }

    public static void realNameAuth(TPFSdkInfo info, TPFNetCallback callback) {
        RealNameAuthRequest request = new RealNameAuthRequest(mAreaId, mAreaKey, info, callback);
        request.post();
    }

    public static void register(TPFSdkInfo info, TPFNetCallback callback) {
        RegisterRequest registerRequest = new RegisterRequest(mAreaId, mAreaKey, info, callback);
        registerRequest.post();
    }

    public static void touristBindPhoneAndPwd(TPFSdkInfo info, TPFNetCallback callback) {
        TouristBindPhoneAndPwdRequest request = new TouristBindPhoneAndPwdRequest(mAreaId, mAreaKey, info, callback);
        request.post();
    }

    public static void verifyCode(TPFSdkInfo info, TPFNetCallback callback) {
        // The whole info is written to the debug log before the request is sent.
        TPFLog.d(TAG, "verifyCode" + info.toJson());
        VerifyCodeRequest request = new VerifyCodeRequest(mAreaId, mAreaKey, info, callback);
        // Sent with get(), so only the request's queryBody() and header() shape the call, and
        // postBody() is not used.
        request.get();
    }

    public static void setDynamicVerifyStatus(boolean dynamicVerify,String verificationCode,TPFNetCallback callback){
        // The on/off flag and the verification code go straight to the request, along with the
        // area id and key.
        SetDynamicStatusRequest request = new SetDynamicStatusRequest(mAreaId, mAreaKey,dynamicVerify, verificationCode, callback);
        request.post();
    }

    public static void closeDynamicVerifyCode(TPFNetCallback callback){
        CloseDynamicVerifyCodeRequest request = new CloseDynamicVerifyCodeRequest(mAreaId, mAreaKey, callback);
        // Also sent as GET, like verifyCode.
        request.get();
    }

    public static void queryDeviceAuthRecord(TPFNetCallback callback) {
        QueryDeviceAuthRecordRequest request = new QueryDeviceAuthRecordRequest(mAreaId, mAreaKey, callback);
        request.post();
    }

    public static void cancelDeviceAuthRecord(String targetImei,TPFNetCallback callback) {
        // The target device identifier is passed to the request unchanged.
        CancelDeviceAuthRecordRequest request = new CancelDeviceAuthRecordRequest(mAreaId, mAreaKey, targetImei, callback);
        request.post();
    }

    public static void loadChannelConfig() {
        // The only request built without the area id and key.
        LoginConfigRequest request = new LoginConfigRequest();
        request.post();
    }
}
