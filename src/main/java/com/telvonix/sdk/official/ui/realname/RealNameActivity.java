/*
 * Collects a name and an ID card number, checks them locally, and sends them with the account id
 * and tokenL through NetUtil.realNameAuth. A successful reply, or error 1041, leads to
 * NetUtil.queryRealAuth. The query result updates OfficialSDK's real-name info and decides whether
 * to finish the login or to show one of the minor anti-addiction dialogs. Other error codes change
 * the screen instead: 1042 blocks further submits while this activity lives, and 1046 reveals the
 * manual-verification link. Login success is reported only when the screen was opened from the
 * login flow, and each step is logged with loginTrack under "real_auth".
 */
package com.telvonix.sdk.official.ui.realname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

import org.json.JSONObject;

/**
 * 实名认证界面
 */
public class RealNameActivity extends BaseActivity {

    public static final String TAG = "TPF.RealName";
    private static final String KEY_LOGIN = "login";
    private static final int ID_CARD_INFO_INVALID = 1025;
    private static final int REAL_AUTH_ERROR_OVER_TIMES = 1042;
    private static final int ARTIFICIAL_AUTH = 1046;
    private static final int ALREADY_REAL_NAMED = 1041;
    private EditText mEtName;
    private EditText mEtIdCardNumber;
    /**
     * Set from the launch intent; loginSuccess checks it, so when this screen is opened outside
     * login, a successful verification only closes it.
     */
    private boolean isFromLogin;
    /**
     * Written by the auth callback and read on each submit click; marked volatile so later clicks
     * see the lock once it is set.
     */
    private volatile boolean isLock;
    private View mArtificialTv;
    private View mSwitchAccountTv;

    public static void start(Activity activity, boolean isFromLogin) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra(KEY_LOGIN, isFromLogin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            isFromLogin = intent.getBooleanExtra(KEY_LOGIN, false);
        }

        findViewById(R.id.btn_real_name_register).setOnClickListener(this);

        mArtificialTv = findViewById(R.id.tv_artificial_auth);
        // The manual link is shown from a saved Utils state, and event 70004 is logged whenever
        // the link is made visible, here and in enableArtificialAuth.
        if (Utils.isAccountNeedArtificialAuth()) {
            mArtificialTv.setVisibility(View.VISIBLE);
            realNameAuthTrack(70004, 0, "");
        }
        mArtificialTv.setOnClickListener(this);

        mSwitchAccountTv = findViewById(R.id.tv_switch_account);
        TextView tips = findViewById(R.id.tv_tips);
        // The switch-account option overrides the manual-verification link: when this config flag
        // is on, the link is hidden even if it was just shown above, and the tips text is swapped.
        if (TPFSdk.getInstance().getTpfConfig().getBoolean("Official_RealName_ShowSwitchAccount")) {
            mArtificialTv.setVisibility(View.GONE);
            mSwitchAccountTv.setVisibility(View.VISIBLE);
            tips.setText(R.string.real_name_tips2);
        }
        if (ThemeUtils.getTheme().equals("nyfz")) {
            // Reads the tips text after the possible swap above, so the protocol phrase is
            // coloured in whichever tips string is shown; if the phrase is not found, the text is
            // set back without any span.
            SpannableString spannableString = new SpannableString(tips.getText().toString());
            String subString = getString(R.string.real_name_protocolStr);
            int index = tips.getText().toString().indexOf(subString);
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDB7F")), index, index + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tips.setText(spannableString);
        }

        mSwitchAccountTv.setOnClickListener(this);

        mEtName = findViewById(R.id.et_name);
        mEtName.setOnClickListener(v -> {
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            sdkInfo.put("content", editText.getText().toString());
            sdkInfo.put("filters", "");
            sdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            // The soft input helper starts with the field's current content and writes its result
            // back into the same field through setText.
            SoftInputManager.showSoftInput(RealNameActivity.this, sdkInfo, editText::setText);
        });


        mEtIdCardNumber = findViewById(R.id.et_id_card_number);
        mEtIdCardNumber.setOnClickListener(v -> {
            TPFSdkInfo sdkInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            sdkInfo.put("content", editText.getText().toString());
            sdkInfo.put("filters", "");
            sdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(RealNameActivity.this, sdkInfo, editText::setText);
        });
        OfficialSDK.getInstance().loginTrack(70002,
                true,
                "real_auth",
                70002,
                0,
                "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_real_name;
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick rejects are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_real_name_register) {
            // Once error 1042 has set the lock, every later submit only shows the lock toast and
            // no request is sent.
            if (isLock) {
                Utils.showToast(getString(R.string.tpf_auth_lock_tips));
                return;
            }
            sendRealAuthReq();
        } else if (id == R.id.tv_artificial_auth) {
            OfficialSDK.getInstance().showWeb(5);
            realNameAuthTrack(70005, 0, "");
        } else if (id == R.id.tv_switch_account) {
            finish();
            // The screen is closed first, and then the account is logged out and the login flow is
            // started again.
            OfficialSDK.getInstance().logoutAndStartLogin();
        }

    }

    private void sendRealAuthReq() {
        String name = mEtName.getText().toString().trim();
        String idCard = mEtIdCardNumber.getText().toString().trim();

        // Both values are trimmed first, so input made only of spaces counts as empty and gets the
        // "enter correct info" toast.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Utils.showToast(getString(R.string.tpf_input_correct_card_info));
            return;
        }

        // 检查身份证和姓名有效性
        boolean isNameLegal = Utils.isNameLegal(name);
        boolean isIdCardLegal = Utils.isIdCardNumberLegal(idCard);

        if (isNameLegal && isIdCardLegal) {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("id", OfficialSDK.getInstance().getOfficialInfo().getId());
            tpfSdkInfo.put("tokenL", OfficialSDK.getInstance().getOfficialInfo().getTokenL());
            tpfSdkInfo.put("idCard", idCard);
            tpfSdkInfo.put("realName", name);
            // The card type is fixed at 1 for every request made from this form.
            tpfSdkInfo.put("cardType", 1);
            CustomProgressDialog.showDialog(this);
            NetUtil.realNameAuth(tpfSdkInfo, new RealNameAuthCallback());

        } else {
            Utils.showToast(getString(R.string.tpf_confirm_card_info));
        }
    }

    /**
     * Saves the manual-verification state through Utils and updates the views on the main thread.
     * The visibility check means a repeat of error 1046 does not log 70004 again or flip the views
     * a second time.
     */
    private void enableArtificialAuth() {
        Utils.saveArtificialAuth();
        TPFSdk.getInstance().runOnMainThread(() -> {
            if (mArtificialTv.getVisibility() == View.GONE) {
                realNameAuthTrack(70004, 0, "");
                mArtificialTv.setVisibility(View.VISIBLE);
                mSwitchAccountTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The success flag is derived from the code: 0 gives true, and any other value, such as 1025,
     * gives false.
     */
    private void realNameAuthTrack(int eventCode, int code, String msg) {
        OfficialSDK.getInstance().loginTrack(eventCode, code == 0, "real_auth", eventCode, code, msg);
    }

    private void loginSuccess() {
        if (isFromLogin) {
            OfficialSDK.getInstance().onLoginSuccess();
        }
    }

    /**
     * Handles the submit reply: a success always moves on to the status query, and failures are
     * mapped to specific tips where the code is known.
     */
    private class RealNameAuthCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int code, String msg, JSONObject jo) {
            NetUtil.queryRealAuth(new QueryRealAuthCallback(code));
            // Event 70003 carries the server's code and message for every reply, whether it
            // succeeds or fails.
            realNameAuthTrack(70003, code, msg);
        }

        @Override
        protected void handleFail(int errorCode, String errorMessage) {
            String tips = errorMessage;
            // An "already verified" reply is not shown as an error; it goes through the same
            // status query, which then shows its own dialog.
            if (ALREADY_REAL_NAMED == errorCode) {
                NetUtil.queryRealAuth(new QueryRealAuthCallback(errorCode));
            } else {
                if (REAL_AUTH_ERROR_OVER_TIMES == errorCode) {
                    isLock = true;
                    tips = getString(R.string.tpf_auth_lock_tips);
                } else if (ARTIFICIAL_AUTH == errorCode) {
                    tips = getString(R.string.tpf_artificial_auth_tips);
                    enableArtificialAuth();
                } else if (ID_CARD_INFO_INVALID == errorCode) {
                    tips = getString(R.string.tpf_auth_id_card_error_tips);
                }
                Utils.showToast(tips);
            }
            realNameAuthTrack(70003, errorCode, tips);
        }
    }

    private class QueryRealAuthCallback extends TPFDefaultCallback {
        /**
         * Remembers which path started the query: 1041 means the account was already verified, and
         * any other code means a fresh success.
         */
        private final int realNameAuthErrorCode;

        public QueryRealAuthCallback(int realNameAuthErrorCode) {
            this.realNameAuthErrorCode = realNameAuthErrorCode;
        }

        @Override
        protected void handleSuccess(int code, String msg, JSONObject jo) {
            if (null != jo) {
                int status = jo.optInt("status");
                int overS = jo.optInt("overS");
                String realName = jo.optString("realName");
                String idCard = jo.optString("idCard");
                // OfficialSDK's real-name info is updated before any dialog appears, so later
                // screens read the new status and ID details.
                OfficialSDK.getInstance().updateRealNameInfo(overS, status, realName, idCard);

                if (ALREADY_REAL_NAMED == realNameAuthErrorCode) {
                    showHasRealNamedTips(status, overS);
                } else {
                    Utils.showToast(getString(R.string.tpf_real_name_success));
                    onQuerySuccess(status, overS);
                }
                // A missing age reads as 0 through optInt, which realNameTrack reports as under
                // 18.
                realNameTrack(status, jo.optInt("age"));
            } else {
                // A success reply without a JSON body is treated as a failure, and its message is
                // shown as a toast.
                handleFail(code, msg);
            }
        }

        private void showHasRealNamedTips(int status, int overS) {
            // Continuing goes on to the normal result handling, while declining does nothing and
            // leaves the form open.
            DialogUtils.showHashRealNameDialog(RealNameActivity.this, new TipsDialog.OnTipsBtnClickListener() {
                @Override
                public void onPositiveBtnClick() {
                    onQuerySuccess(status, overS);
                }

                @Override
                public void onNegativeBtnClick() {

                }

            });
        }

        @Override
        protected void handleFail(int code, String msg) {
            Utils.showToast(msg);
        }

        private void onQuerySuccess(int status, int overS) {
            // The minor dialogs appear only when OfficialSDK reports anti-addiction as enabled and
            // status equals 2; any other combination finishes the screen and reports login
            // success.
            if (OfficialSDK.getInstance().getOfficialInfo().isAntiAddiction() && status == 2) {
                // When overS is 0, the user is offered a return to login: the positive button
                // reports a login failure with the login tips, and the negative button logs out
                // and starts login again.
                if (overS == 0) {
                    DialogUtils.showMinorAntiAddictedDialog(RealNameActivity.this, getString(R.string.tpf_return_to_login), new TipsDialog.OnTipsBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick() {
                            finish();
                            OfficialSDK.getInstance().showLoginTips();
                            OfficialSDK.getInstance().onLoginFail(null);
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            finish();
                            OfficialSDK.getInstance().logoutAndStartLogin();
                        }

                    });
                } else {
                    // For any non-zero overS, login goes ahead once the user confirms, and
                    // resolveAntiAddicted is called after loginSuccess.
                    DialogUtils.showMinorLoginDialog(RealNameActivity.this, new TipsDialog.OnTipsBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick() {
                            finish();
                            loginSuccess();
                            OfficialSDK.getInstance().resolveAntiAddicted();
                        }

                        @Override
                        public void onNegativeBtnClick() {

                        }

                    });
                }
            } else {
                finish();
                loginSuccess();
            }

        }
    }

    /**
     * Sends an "Authentication" user event with the status as placeId and the age as extra;
     * placeType is "1" from age 18 up, so 18 gives "1" and 17 gives "0".
     */
    public void realNameTrack(int status, int age) {
        String placeType = "0";
        if (age >= 18) {
            placeType = "1";
        }
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("eventType", "Authentication");
        sdkInfo.put("eventClass", "Authentication");
        sdkInfo.put("eventId", "Authentication");
        sdkInfo.put("placeId", String.valueOf(status));
        sdkInfo.put("placeType", placeType);
        sdkInfo.put("extra", age);
        TPFEventAgent.eventReport("user_event", sdkInfo);
    }

}
