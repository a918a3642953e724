/*
 * Drives account deletion from the agreement page to the game's answer. onCreate sets the
 * localized buttons and loads the agreement into a WebView. Confirm gives TipsActivity a listener
 * and opens the confirm tips, whose positive button posts CloseAccountRequest. A successful reply
 * updates CloseAccountHelper, then a second listener is set and the result tips opened before this
 * page finishes, so the tips call LoginWrapSdk.onCloseAccount. Cancel and close call it directly.
 */
package com.telvonix.sdk.wrap.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.net.TPFHttpCallback;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.wrap.R;
import com.telvonix.sdk.wrap.login.DefaultClickListener;
import com.telvonix.sdk.wrap.login.LoginWrapSdk;
import com.telvonix.sdk.wrap.login.ThemeUtils;
import com.telvonix.sdk.wrap.login.TipsUtils;
import com.telvonix.sdk.wrap.login.Utils;
import com.telvonix.sdk.wrap.login.helper.CloseAccountHelper;
import com.telvonix.sdk.wrap.login.request.CloseAccountRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account deletion agreement. Confirm asks once more, then sends the close request and shows
 * the calm-period (or direct deletion) tips; their dismissal reports success. Cancel or close
 * reports failure at once. A failed request leaves the page open.
 */
public class CloseAccountProtocolActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TPF.CloseAccountProtocol";

    /**
     * needCheck is passed through by the facade; every caller gives false, and the page asks for
     * confirmation in any case.
     */
    public static void startActivity(Activity activity, boolean needCheck) {
        activity.startActivity(new Intent(activity, CloseAccountProtocolActivity.class));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The density override applies to every theme except p42.
        if (!ThemeUtils.THEME_P42.equals(ThemeUtils.getTheme())) {
            DensityUtils.setDensity(this);
        }
        setContentView(R.layout.tpf_activity_close_account_protocol);
        ((TextView) findViewById(R.id.tv_title)).setText(LocaleUtils.localized("login_wrap_close_account_title"));
        TextView positive = findViewById(R.id.btn_positive);
        positive.setText(LocaleUtils.localized("login_wrap_close_account_apply"));
        positive.setOnClickListener(this);
        TextView negative = findViewById(R.id.btn_negative);
        negative.setText(LocaleUtils.localized("login_wrap_cancel"));
        negative.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The loading view keeps its layout state until a page finishes loading. Nothing here
        // shows it again.
        final View loading = findViewById(R.id.loading_iv);
        WebView webView = findViewById(R.id.wv_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        // The agreement is one of the protocol pages: <Official_Protocol>?type=close_account&orientation=..
        String orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "portrait" : "landscape";
        // orientation is portrait only for ORIENTATION_PORTRAIT. Landscape and undefined both send
        // landscape.
        webView.loadUrl(TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol")
                + "?type=close_account&orientation=" + orientation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_positive) {
            // The listener is set before the confirm tips start, because TipsActivity reads the
            // static listener at click time. This page stays open beneath the tips.
            TipsActivity.setListener(new DefaultClickListener() {
                @Override
                public void onPositiveBtnClick() {
                    // Once confirmed, the request goes out while the confirm tips finish.
                    closeAccount();
                }
            });
            TipsUtils.closeAccountConfirm(this);
        } else if (id == R.id.btn_negative || id == R.id.iv_close) {
            // Both flags are false here. This is the only path on which this page answers the game
            // itself.
            LoginWrapSdk.INSTANCE.onCloseAccount(false, false);
            finish();
        }
    }

    /**
     * Reply as for the revoke: {"meta":{"errCode","errMsg"},"data":{"deleteTimeMillis",
     * "deleteStatus","serverTime"}}.
     */
    private void closeAccount() {
        new CloseAccountRequest(new TPFHttpCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    JSONObject metaJson = jsonObj.optJSONObject("meta");
                    JSONObject dataJson = jsonObj.optJSONObject("data");
                    // Success needs errCode exactly 0, where a missing errCode counts as -1, and a
                    // data object. errCode 0 without data is shown as an error.
                    if (metaJson != null && metaJson.optInt("errCode", -1) == 0 && dataJson != null) {
                        CloseAccountHelper.refreshData(dataJson);
                        onCloseAccountSuccess();
                    } else {
                        // Without meta, the whole reply text goes to getLocaleMsg. Otherwise
                        // errMsg is used, or unknown when it is absent. The page stays open for
                        // another try.
                        Utils.showToast(Utils.getLocaleMsg(metaJson == null ? content : metaJson.optString("errMsg", "unknown")));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON lands here, and its raw text is shown.
                    TPFLog.e(TAG, "close account exception:" + e.getMessage());
                    Utils.showToast(content);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // msg is either the exception message, with code -1, or the HTTP status message.
                Utils.showToast(msg);
            }
        }).post();
    }

    /**
     * Status 2: the account is deleted when the calm period ends; any other status: deleted now.
     * Either way the game is told to log out once the tips close.
     */
    private void onCloseAccountSuccess() {
        // Closing or confirming the result tips both report success with both flags true.
        TipsActivity.setListener(new DefaultClickListener() {
            @Override
            public void onCloseClick() {
                LoginWrapSdk.INSTANCE.onCloseAccount(true, true);
            }

            @Override
            public void onPositiveBtnClick() {
                LoginWrapSdk.INSTANCE.onCloseAccount(true, true);
            }
        });
        // The status is read after refreshData has taken in the reply's data.
        if (CloseAccountHelper.INSTANCE.getDeleteStatus() == CloseAccountHelper.CALM_PERIOD) {
            TipsUtils.closeAccountSuccessInCalmPeriod(this);
        } else {
            TipsUtils.directDeleteAccount(this);
        }
        // The page finishes right after starting the tips, so the tips' listener, not this page,
        // ends the flow.
        finish();
    }

    /**
     * Returning true for back consumes the key, so the activity stays. Other keys take the default
     * path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键: the page ends through its buttons, which answer the game
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
