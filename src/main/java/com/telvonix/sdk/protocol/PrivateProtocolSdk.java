/*
 * Decides whether the user must see the privacy dialog, by comparing a stored agreement flag and
 * stored protocol version with the version the server returns. showPrivateProtocol fetches that
 * version, then routes to getVersionSuccess or getVersionFail, which either report success through
 * onAgreeProtocol or show a dialog type. The dialogs call back into the onClick* methods, which
 * update the two stored values and post event reports. A version of -1 means that no version is
 * stored.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.constant.TPFUrl;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

class PrivateProtocolSdk {

    private static final String TAG = "TPF." + PrivateProtocolSdk.class.getName();
    static final PrivateProtocolSdk INSTANCE = new PrivateProtocolSdk();
    private PrivateProtocolSdk() {
    }

    /**
     * Used when the version cannot be fetched: an earlier agreement is accepted without any
     * version check, and otherwise the normal dialog is shown with mServerVersion left unset.
     */
    private void getVersionFail(final Activity activity) {
        TPFLog.d(TAG, "get version fail");
        // 判断是否同意过隐私协议
        if (isAgreeProtocol()) {
            // 同意过直接成功
            TPFLog.d(TAG, "user is agree protocol, enter game");
            onAgreeProtocol();
        } else {
            TPFLog.d(TAG, "local not exist version, show normal dialog");
            // 还未同意隐私协议，弹出协议窗口
            showPrivateDialog(activity, PrivateProtocolDialog.TYPE_NORMAL);
        }
    }

    private static final String KEY_PRE_PROTOCOL_VERSION = "tpf_protocol_version";
    private static final int TYPE_PROTOCOL_USER = 1;
    private static final int TYPE_PROTOCOL_PRIVATE = 2;
    /**
     * Holds the fetched version only while a not-yet-agreed user decides; onClickAgreeProtocol
     * saves it once the user agrees.
     */
    public Integer mServerVersion = null;

    private boolean localExistVersion() {
        // -1 is the default returned by getLocalVersion, and it is also the value written back on
        // revoke.
        return getLocalVersion() != -1;
    }

    void showPrivateProtocol(Context context) {
        Activity activity = (Activity) context;
        // An empty proxy host skips the request and goes straight to the failure path.
        final String tpfProxy = TPFUrl.Host.NEW_TPF_PROXY;
        if (TextUtils.isEmpty(tpfProxy)) {
            TPFLog.d(TAG, "proxy url is empty");
            getVersionFail(activity);
            return;
        }
        new ProtocolUpdateRequest(new ProtocolUpdateRequest.Callback() {
            @Override
            public void onSuccess(int version) {
                getVersionSuccess(activity, version);
            }

            @Override
            public void onFail() {
                getVersionFail(activity);
            }

        }).post();

    }

    private void getVersionSuccess(final Activity activity, int serverVersion) {
        TPFLog.d(TAG, "getVersionSuccess, serverVersion:" + serverVersion);
        // Example cases: not agreed leads to the normal dialog. Agreed with local -1 and server 3
        // stores 3 and succeeds. Agreed with local 3 and server 3 succeeds. Agreed with local 3
        // and server 4 clears the flag, stores 4 and shows the update dialog.
        if (!isAgreeProtocol()) {
            TPFLog.d(TAG, "user not agree protocol");
            // 用户不同意
            mServerVersion = serverVersion;
            showPrivateDialog(activity, PrivateProtocolDialog.TYPE_NORMAL);
        } else {
            TPFLog.d(TAG, "user has agree protocol");
            // 用户已经同意
            if (!localExistVersion()) {
                TPFLog.d(TAG, "local version not exist");
                // 只存第一条记录的version
                saveProtocolVersion(serverVersion);
                onAgreeProtocol();
            } else {
                if (getLocalVersion() == serverVersion) {
                    TPFLog.d(TAG, "local version equal server version");
                    onAgreeProtocol();
                } else {
                    TPFLog.d(TAG, "local version not equal server version");
                    // 版本不等，用户未同意
                    setAgreeProtocol(false);
                    saveProtocolVersion(serverVersion);
                    showPrivateDialog(activity, PrivateProtocolDialog.TYPE_UPDATE);
                }
            }
        }
    }

    void showPrivateDialog(final Activity activity, final int type) {
        TPFLog.d(TAG, "show private dialog, type:" + type);

        // A finishing activity cannot host a dialog. runOnUiThread lets the request callbacks call
        // this from any thread.
        if (activity.isFinishing()) {
            TPFLog.w(TAG, "activity is finishing, skip show private dialog");
            return;
        }
        activity.runOnUiThread(() -> (new PrivateProtocolDialog(activity, type)).show());

    }

    void revokeProtocol() {
        showPrivateDialog(TPFSdk.getInstance().getContext(), PrivateProtocolDialog.TYPE_REVOKE);
    }

    void showPrivateProtocolContent(final int protocolType) {
        // 1 maps to "user_protocol", 2 maps to "private_policy", and any other value maps to
        // "child_private".
        String type = protocolType == TYPE_PROTOCOL_USER
                ? "user_protocol"
                : protocolType == TYPE_PROTOCOL_PRIVATE
                ? "private_policy" : "child_private";
        jumpBrowser(TPFSdk.getInstance().getContext(), type);
    }

    /**
     * 内容展示页 url type=user/private
     *
     * @param type
     */
    void jumpBrowser(Context context, String type) {
        // Builds a URL such as base + "?type=user_protocol&orientation=landscape" from the
        // "Official_Protocol" config parameter.
        String param = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol") + "?type=" + type;
        String url = param + "&orientation=" + getDeviceOrientation(context);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no browsable app can handle the URL, the same URL opens in PrivateContentActivity
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            PrivateContentActivity.startActivity(context, url);
        }
    }

    /**
     * 设备屏幕横竖屏
     *
     * @return portrait:竖屏 landscape:横屏 unknown:未知
     */
    public String getDeviceOrientation(final Context context) {
        // Orientation values other than portrait or landscape, such as undefined, give "unknown".
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "portrait";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        } else {
            return "unknown";
        }
    }

    private void reportAgreeProtocol() {
        ProtocolEventRequest request = new ProtocolEventRequest(10001);
        request.post();
    }

    private void reportRevokeProtocol() {
        ProtocolEventRequest request = new ProtocolEventRequest(10003);
        request.post();
    }

    /**
     * 存储协议版本号
     *
     * @param version 版本号
     */
    void saveProtocolVersion(int version) {
        SPUtils.getInstance().putInt(KEY_PRE_PROTOCOL_VERSION, version, true);
    }

    private int getLocalVersion() {
        return SPUtils.getInstance().getInt(KEY_PRE_PROTOCOL_VERSION, -1);
    }

    boolean isAgreeProtocol() {
        return SPUtils.getInstance().getBoolean("tpf_pre_key_agree_protocol", false);
    }

    void setAgreeProtocol(boolean isAgree) {
        SPUtils.getInstance().putBoolean("tpf_pre_key_agree_protocol", isAgree, true);
    }

    void onAgreeProtocol() {
        TPFSdk.getInstance().onCommonResult(TPFCode.TPFCODE_SUCCESS, "success",
                TPFParamKey.COMMON_EVENT_KEY_AUTO_SHOW_PRIVATE_PROTOCOL, new TPFSdkInfo());
    }

    void onClickAgreeProtocol() {
        // 存隐私协议标识
        setAgreeProtocol(true);
        // mServerVersion is null after a failed fetch or on the update path, which has already
        // stored its version.
        if (mServerVersion != null) {
            saveProtocolVersion(mServerVersion);
        }
        reportAgreeProtocol();
        onAgreeProtocol();
    }

    void onClickDisagreeProtocol(Activity activity,int dialogType) {
        // 显示不同意隐私协议的确认页面
        DisagreeProtocolConfirmDialog dialog = new DisagreeProtocolConfirmDialog(activity, dialogType);
        dialog.show();
    }

    void onClickRevokeProtocol() {
        // 清空本地缓存，并关闭该游戏
        setAgreeProtocol(false);
        // Writing -1 makes localExistVersion false, so the next agreement stores whatever version
        // the server reports.
        saveProtocolVersion(-1);

        TPFSdk.getInstance().getContext().finish();
        reportRevokeProtocol();
    }
}
