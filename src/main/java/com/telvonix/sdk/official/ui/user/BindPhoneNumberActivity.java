/*
 * Collects a phone number and an SMS code, asks the server to send the code, then binds the number
 * to the logged-in account. Tourist logins take a separate request that also carries a freshly
 * generated password. Button taps go through onClick, which validates the input, shows a progress
 * dialog and sends a NetUtil request with one of the inner callbacks. Those callbacks lead to
 * verifyCodeGetSuccess, bindSuccess or touristBindSuccess. When the screen is launched with the
 * callback flag, a successful bind returns the number under PHONE_NUMBER with RESULT_OK, and
 * UserCenterActivity reads it from there.
 */
package com.telvonix.sdk.official.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.TPFLog;

import java.util.Locale;

import org.json.JSONObject;

public class BindPhoneNumberActivity extends BaseActivity {

    /**
     * Result extra key that UserCenterActivity.onBindPhoneResult reads back.
     */
    public static final String PHONE_NUMBER = "phoneNumber";

    /**
     * Intent extra read in onCreate; if it is missing, the flag defaults to false and no result is
     * set.
     */
    private static final String IS_NEED_CALLBACK = "is_need_callback";

    private static final String TAG = "BindPhoneNumber";

    /**
     * Overwritten from the trimmed input on every tap of either button, so the success handlers
     * report the number read by the latest bind tap.
     */
    String mPhoneNumber;
    String mPassword;
    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private TextView mBtnGetVerifyCode;

    /**
     * Lockout length in seconds before a new code can be requested; the timer multiplies it by
     * 1000 and ticks once per second.
     */
    private final int mDifferTime = 60;

    /**
     * Shared by verifyCodeGetSuccess, which starts it, and onDestroy, which cancels it;
     * mBtnGetVerifyCode is only touched once the timer has been started after onCreate.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(1000 * mDifferTime, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole seconds: with 42,300 ms left the
            // label shows 42. Locale.US keeps the digits in ASCII form whatever the device locale
            // is.
            mBtnGetVerifyCode.setText(String.format(Locale.US, getString(R.string.tpf_verify_code_re_send), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Undoes the disable done in verifyCodeGetSuccess, so only one code request can be
            // made per 60-second window.
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setText(getResources().getText(R.string.get_verify_code));
        }
    };

    /**
     * 是否需要返回值
     */
    private boolean mIsNeedCallback;

    /**
     * With the flag set, the screen starts for a result under BIND_PHONE_REQUEST_CODE, which
     * UserCenterActivity.onActivityResult matches on; otherwise it starts plainly and no caller
     * gets a result. Passing 0,0 to overridePendingTransition turns off the transition animation.
     */
    public static void start(Activity activity, boolean isNeedCallback) {
        Intent intent = new Intent(activity, BindPhoneNumberActivity.class);
        intent.putExtra(IS_NEED_CALLBACK, isNeedCallback);
        if (isNeedCallback) {
            activity.startActivityForResult(intent, UserCenterActivity.BIND_PHONE_REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mIsNeedCallback = intent.getBooleanExtra(IS_NEED_CALLBACK, false);
        }

        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerifyCode = findViewById(R.id.et_verify_code);

        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);

        // The close button has no branch in onClick, so its handling is left to super.onClick.
        findViewById(R.id.iv_close).setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);


        // 手机号
        mEtPhoneNumber.setOnClickListener(v -> {

            // Tapping the field opens the SDK's own input via SoftInputManager, seeded with the
            // current text and a phone input type; the entered text is written back through
            // editText::setText.
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            tpfSdkInfo.put("content", editText.getText().toString());
            tpfSdkInfo.put("filters", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_PHONE);

            SoftInputManager.showSoftInput(BindPhoneNumberActivity.this, tpfSdkInfo, editText::setText);
        });

        // 验证码
        mEtVerifyCode.setOnClickListener(v -> {

            // Works the same way as the phone field, but with a plain text input type for the
            // code.
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            tpfSdkInfo.put("content", editText.getText().toString());
            tpfSdkInfo.put("filters", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);

            SoftInputManager.showSoftInput(BindPhoneNumberActivity.this, tpfSdkInfo, editText::setText);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_bind_phone_number;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating the button after the screen is gone.
        mCountDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Debounces taps before anything else runs, super.onClick included.
        if (isFastClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_get_verify_code) {
            // 获取验证码
            mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
            // The empty check comes before the format check; either failure shows a toast and
            // returns before the dialog or any request.
            if (TextUtils.isEmpty(mPhoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number));
                return;
            } else if (!Utils.isChinaPhoneLegal(mPhoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number_error));
                return;
            }
            CustomProgressDialog.showDialog(this);
            TPFSdkInfo data = new TPFSdkInfo();
            // The code request carries only the type and the number, with no account id or token,
            // unlike the bind request below.
            data.put("type", 2);
            data.put("phoneNum", mPhoneNumber);
            NetUtil.verifyCode(data, new VerifyCodeCallback());

        } else if (id == R.id.btn_bind) {
            // 绑定手机号
            mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(mPhoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number));
                return;
            } else if (!Utils.isChinaPhoneLegal(mPhoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number_error));
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast(getString(R.string.tpf_verify_code_not_input));
                return;
            }
            CustomProgressDialog.showDialog(this);
            TPFSdkInfo data = new TPFSdkInfo();
            // The account id and tokenL from the current OfficialInfo identify which account the
            // phone is bound to.
            data.put("id", OfficialSDK.getInstance().getOfficialInfo().getId());
            data.put("tokenL", OfficialSDK.getInstance().getOfficialInfo().getTokenL());
            data.put("phone", mPhoneNumber);
            data.put("msgCode", verifyCode);
            // A tourist account gets a generated password sent along with the phone and code,
            // through a different endpoint and callback; the log line records the event but not
            // the password.
            if (OfficialSDK.getInstance().getOfficialInfo().isTouristLogin()) {
            	// 游客
                mPassword = Utils.generatePassword();
                TPFLog.d(TAG, "游客账号绑定手机号时生成了随机密码");

                data.put("password", mPassword);
                NetUtil.touristBindPhoneAndPwd(data, new TouristBindPhoneAndPwdCallback());
            } else {
                NetUtil.bindPhone(data, new BindPhoneCallback());
            }
        }
    }

    /**
     * Called only from VerifyCodeCallback's success path, so a failed request leaves the button
     * enabled for an immediate retry.
     */
    private void verifyCodeGetSuccess() {
        mCountDownTimer.start();
        mBtnGetVerifyCode.setEnabled(false);
        Utils.showToast(getString(R.string.tpf_verify_code_already_send));
    }

    /**
     * Tourist success also makes the phone number the account name and clears stored tourist data.
     * setResult runs before finish, so the caller receives the number.
     */
    private void touristBindSuccess() {
        Utils.showToast(getString(R.string.tpf_bind_success));
        OfficialSDK.getInstance().updateBindPhoneStatus(true);
        OfficialSDK.getInstance().getOfficialInfo().setAccount(mPhoneNumber);

        if (mIsNeedCallback) {
        	// 有返回值的
            Intent intent = new Intent();
            intent.putExtra(PHONE_NUMBER, mPhoneNumber);
            setResult(RESULT_OK, intent);
        }

        // 清除游客信息
        Utils.cleanTouristInfo(this);
        finish();
    }

    /**
     * Marks the phone as bound and returns it if asked, but leaves the account name and tourist
     * data unchanged.
     */
    private void bindSuccess() {
        Utils.showToast(getString(R.string.tpf_bind_success));
        // 绑定成功
        OfficialSDK.getInstance().updateBindPhoneStatus(true);
        if (mIsNeedCallback) {
            Intent intent = new Intent();
            intent.putExtra(PHONE_NUMBER, mPhoneNumber);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * On failure the server message is appended to the localized send-failure text.
     */
    private class VerifyCodeCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int errorCode, String message, JSONObject data) {
        	// 成功
            verifyCodeGetSuccess();
        }

        @Override
        protected void handleFail(int errorCode, String message) {
        	// 失败
            Utils.showToast(getString(R.string.tpf_verify_code_send_fail) + message);
        }

    }

    private class BindPhoneCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int errorCode, String message, JSONObject data) {
            bindSuccess();
        }

        @Override
        protected void handleFail(int errorCode, String message) {
            // Shows the server message as it is and keeps the screen open for another try.
            Utils.showToast(message);
        }
    }

    /**
     * 游客账号绑定手机
     */
    private class TouristBindPhoneAndPwdCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int errorCode, String message, JSONObject data) {
            // Completes the tourist path started in onClick.
            touristBindSuccess();
        }

        @Override
        protected void handleFail(int errorCode, String message) {
            Utils.showToast(message);
        }
    }


}
