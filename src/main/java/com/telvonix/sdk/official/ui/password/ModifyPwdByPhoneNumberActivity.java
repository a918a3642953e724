/*
 * Resets a password with an SMS verification code, from one of two entry points. If a phone number
 * is passed in, the number field is locked and a re-login follows. If none is passed, the user
 * types the number and no re-login happens. The get-code button sends NetUtil.verifyCode, and on
 * success VerifyCodeCallback starts a 60-second countdown that keeps the button disabled. The
 * confirm button validates the inputs and sends NetUtil.forgetPwd, and ForgetPwdCallback then
 * hands the new password to setPasswordSuccess. That method stores its MD5 hash, may log in again
 * through LoginCallback, may return the hash as the activity result, and closes the screen.
 * onDestroy cancels the countdown.
 */
package com.telvonix.sdk.official.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.official.widget.NyfzTextView;
import com.telvonix.sdk.util.TPFLog;

import java.util.Locale;

import org.json.JSONObject;

public class ModifyPwdByPhoneNumberActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * PHONE_NUMBER and IS_NEED_CALLBACK are input extras; NEW_PASSWORD is the result extra, and it
     * holds the MD5 hash, not the typed text.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String IS_NEED_CALLBACK = "isNeedCallback";
    public static final String NEW_PASSWORD = "newPassword";

    private static final String TAG = "ModifyPwdByPhoneNumber";

    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private TextView mBtnGetVerifyCode;
    private EditText mEtNewPassword;
    private EditText mEtNewPassword2;

    /**
     * Countdown length in seconds; with 60 the timer runs 60000 ms and ticks every 1000 ms.
     */
    private final int mDifferTime = 60;

    private String mPhoneNumber; // 找回密码使用的手机号

    /**
     * Starts as the account in the shared OfficialInfo. It is replaced by the typed number when
     * the phone field is editable, and setPasswordSuccess uses it as the stored account unless the
     * user signed in through the platform.
     */
    private String mAccount;
    // 用户中心改密（已传入手机号）时需要重新登录，其他入口不需要
    private boolean mIsNeedReLogin;
    /**
     * Read from the intent, false by default; it only has an effect when a re-login happens.
     */
    public boolean mIsNeedCallback;


    public static void start(Activity activity, String phoneNumber, boolean isNeedCallback) {
        Intent intent = new Intent(activity, ModifyPwdByPhoneNumberActivity.class);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putExtra(IS_NEED_CALLBACK, isNeedCallback);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Each tick shows the whole seconds left in the re-send text; for example 42300 ms left shows
     * 42. For the "nyfz" theme, each tick greys the button's parent and its gradient, and onFinish
     * re-enables the button and restores its text and colours. The cast to NyfzTextView depends on
     * that theme's layout using that view.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(mDifferTime * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetVerifyCode.setText(String.format(Locale.US, getString(R.string.tpf_verify_code_re_send), millisUntilFinished / 1000));
            if (ThemeUtils.getTheme().equals("nyfz")) {
                ((View) mBtnGetVerifyCode.getParent()).setBackgroundResource(R.drawable.nyfz_btn_bg_gray);
                ((NyfzTextView) mBtnGetVerifyCode).setGradient(Color.parseColor("#C8C8C8"), Color.parseColor("#676767"), false);
            }
        }

        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setText(getResources().getText(R.string.get_verify_code));
            if (ThemeUtils.getTheme().equals("nyfz")) {
                ((View) mBtnGetVerifyCode.getParent()).setBackgroundResource(R.drawable.nyfz_btn_bg_positive);
                ((NyfzTextView) mBtnGetVerifyCode).setGradient(Color.parseColor("#F3DA95"), Color.parseColor("#B27F26"), true);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent, the phone number stays null and the callback flag false, which leads
        // to the editable, no-re-login branch.
        if (intent != null) {
            mPhoneNumber = intent.getStringExtra(PHONE_NUMBER);
            mIsNeedCallback = intent.getBooleanExtra(IS_NEED_CALLBACK, false);
        }
        mAccount = OfficialSDK.getInstance().getOfficialInfo().getAccount();

        findViewById(R.id.iv_close).setOnClickListener(this);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        mBtnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtNewPassword2 = findViewById(R.id.et_new_password2);
        CheckBox cbShowPassword = findViewById(R.id.cb_show_password);
        CheckBox cbShowPassword2 = findViewById(R.id.cb_show_password2);
        cbShowPassword.setOnCheckedChangeListener(this);
        cbShowPassword2.setOnCheckedChangeListener(this);

        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        // With no number passed in, the field is editable and no re-login is needed; the "p42"
        // theme keeps its own field background. With a number, the field is disabled and
        // prefilled. "p42" greys the parent, "nyfz" keeps its background, and other themes grey
        // the field itself.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            mIsNeedReLogin = false;
            mEtPhoneNumber.setEnabled(true);
            if (!ThemeUtils.getTheme().equals("p42"))
                mEtPhoneNumber.setBackgroundResource(R.drawable.tpf_edittext_bg);
            mEtPhoneNumber.setTextColor(getResources().getColor(R.color.edittext_text_color));
            mEtPhoneNumber.setSingleLine(true);
        } else {
            mIsNeedReLogin = true;
            mEtPhoneNumber.setEnabled(false);
            if (ThemeUtils.getTheme().equals("p42")) {
                ((View) mEtPhoneNumber.getParent()).setBackgroundResource(R.drawable.tpf_edittext_bg_disable);
            } else if (!ThemeUtils.getTheme().equals("nyfz"))
                mEtPhoneNumber.setBackgroundResource(R.drawable.tpf_edittext_bg_disable);
            mEtPhoneNumber.setTextColor(getResources().getColor(R.color.edittext_text_color_disable));
            mEtPhoneNumber.setText(mPhoneNumber);
        }

        // The phone and code fields open the SDK soft input with no character filters, using a
        // phone type and a plain text type.
        mEtPhoneNumber.setOnClickListener(view -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("content", ((EditText)view).getText().toString());
            tpfSdkInfo.put("filters", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_PHONE);
            SoftInputManager.showSoftInput(this, tpfSdkInfo, ((EditText)view)::setText);
        });

        mEtVerifyCode.setOnClickListener(view -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("content", ((EditText)view).getText().toString());
            tpfSdkInfo.put("filters", "");
            tpfSdkInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(this, tpfSdkInfo, ((EditText)view)::setText);
        });
        
        mEtNewPassword.setOnClickListener(view -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("content", ((EditText)view).getText().toString());
            tpfSdkInfo.put("filters", "number,letter");
            tpfSdkInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(this, tpfSdkInfo, ((EditText)view)::setText);
        });

        mEtNewPassword2.setOnClickListener(view -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("content", ((EditText)view).getText().toString());
            tpfSdkInfo.put("filters", "number,letter");
            tpfSdkInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(this, tpfSdkInfo, ((EditText)view)::setText);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_pwd_by_phone_number;
    }

    /**
     * Same toggle as the account screen: checked masks and unchecked shows, followed by refocusing
     * and moving the caret to the end. Any box other than cb_show_password is treated as the
     * second one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_show_password) {
            if (isChecked) {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mEtNewPassword.requestFocus();
            mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
        } else {
            if (isChecked) {
                mEtNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            mEtNewPassword2.requestFocus();
            mEtNewPassword2.setSelection(mEtNewPassword2.getText().toString().length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, which would otherwise keep writing to this screen's views after it
        // is destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        super.onClick(view);
        int id = view.getId();
        // The trimmed number must be non-empty and pass isChinaPhoneLegal. Only an editable field
        // copies the typed number into mAccount and mPhoneNumber; a locked field keeps the number
        // passed in. A progress dialog is shown and a type 4 code request is sent for
        // mPhoneNumber.
        if (id == R.id.btn_get_verify_code) {
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number));
                return;
            }
            if (!Utils.isChinaPhoneLegal(phoneNumber)) {
                Utils.showToast(getString(R.string.tpf_input_phone_number_error));
                return;
            }
            if (mEtPhoneNumber.isEnabled()) {
                mAccount = phoneNumber;
                mPhoneNumber = phoneNumber;
            }
            CustomProgressDialog.showDialog(this);
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("type", 4);
            info.put("phoneNum", mPhoneNumber);
            NetUtil.verifyCode(info, new VerifyCodeCallback());
        } else if (id == R.id.btn_confirm) {
            // Same validation chain as the account screen, with the verification code checked
            // first. The request uses mPhoneNumber as both account and phone, meaning the number
            // passed in or the one last sent with the get-code button.
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            String newPassword = mEtNewPassword.getText().toString().trim();
            String newPassword2 = mEtNewPassword2.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                Utils.showToast(getResources().getString(R.string.tpf_verify_code_not_input));
            } else if (TextUtils.isEmpty(newPassword)) {
                Utils.showToast(getResources().getString(R.string.tpf_input_new_password));
            } else if (TextUtils.isEmpty(newPassword2)) {
                Utils.showToast(getResources().getString(R.string.hint_password_again));
            } else if (!newPassword.equals(newPassword2)) {
                Utils.showToast(getResources().getString(R.string.tpf_password_not_same));
                mEtNewPassword2.setText("");
            } else if (newPassword.length() < 6 || newPassword.length() > 18) {
                Utils.showToast(getResources().getString(R.string.tpf_password_too_short));
                mEtNewPassword.setText("");
                mEtNewPassword2.setText("");
                mEtNewPassword.requestFocus();
            } else if (!Utils.isAccountOrPasswordLegal(newPassword)) {
                Utils.showToast(getResources().getString(R.string.tpf_password_info_error));
            } else {
                CustomProgressDialog.showDialog(this);
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("account", mPhoneNumber);
                info.put("phone", mPhoneNumber);
                info.put("newPassword", newPassword);
                info.put("msgCode", verifyCode);
                NetUtil.forgetPwd(info, new ForgetPwdCallback(newPassword));
            }
        }
    }

    /**
     * 忘记密码成功：保存新密码，需要时用新密码重新登录
     * @param password 新密码（明文）
     */
    private void setPasswordSuccess(String password) {
        String md5Psw = Utils.md5Password(password);
        String account;
        // Platform logins store under the account's phone from OfficialInfo; all others store
        // under mAccount.
        if (OfficialSDK.getInstance().getOfficialInfo().isPlatformLogin()) {
            account = OfficialSDK.getInstance().getOfficialInfo().getAccountPhone();
        } else {
            account = mAccount;
        }
        String id = OfficialSDK.getInstance().getOfficialInfo().getId();
        String tokenL = OfficialSDK.getInstance().getOfficialInfo().getTokenL();
        // The hash is saved with the current id and tokenL before any login, so it is kept even if
        // the re-login fails.
        Utils.addUserInfo2Sp(new UserInfo(id, tokenL, account, md5Psw, System.currentTimeMillis()));

        // The re-login uses the phone number with accountType 2, but LoginCallback stores the
        // result under the account chosen above.
        if (mIsNeedReLogin) {
            TPFLog.i(TAG, "用户中心手机改密，准备重新登录");
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("account", mPhoneNumber);
            info.put("accountType", 2);
            info.put("password", md5Psw);
            info.put("type", 1);
            info.put("checkType", 0);
            NetUtil.login(info, new LoginCallback(account, md5Psw));

            // The result is set only when the caller asked for it and OfficialInfo had no password
            // yet; the flag is set first, so a later reset on the same session returns no result.
            if (mIsNeedCallback && !OfficialSDK.getInstance().getOfficialInfo().hasPassword()) {
                OfficialSDK.getInstance().getOfficialInfo().setHasPassword(true);
                // 将新密码返回给调用方
                Intent intent = new Intent();
                intent.putExtra(NEW_PASSWORD, md5Psw);
                this.setResult(Activity.RESULT_OK, intent);
            }
        } else {
            TPFLog.i(TAG, "帮助页面手机改密，不需要重新登录");
        }

        // Both branches close the screen and show the success toast.
        finish();
        Utils.showToast(getString(R.string.tpf_password_set_success));
    }

    /**
     * Inner class so it can reach the timer and button. Success starts the countdown and disables
     * the button until onFinish; failure only shows the server message and leaves the button
     * enabled.
     */
    private class VerifyCodeCallback extends TPFDefaultCallback {
        @Override
        protected void handleSuccess(int code, String message, JSONObject jsonObject) {
            mCountDownTimer.start();
            mBtnGetVerifyCode.setEnabled(false);
            Utils.showToast(getResources().getString(R.string.tpf_verify_code_already_send));
        }

        @Override
        protected void handleFail(int code, String message) {
            Utils.showToast(message);
        }
    }

    /**
     * Carries the typed new password to setPasswordSuccess, which does the hashing.
     */
    private class ForgetPwdCallback extends TPFDefaultCallback {
        private final String password;

        public ForgetPwdCallback(String password) {
            this.password = password;
        }

        @Override
        protected void handleSuccess(int code, String message, JSONObject jsonObject) {
            setPasswordSuccess(password);
        }

        @Override
        protected void handleFail(int code, String message) {
            Utils.showToast(message);
        }
    }

    /**
     * Public and static so the account-based screen can reuse it after a change; it holds the
     * account and the already-hashed password to store.
     */
    public static class LoginCallback extends TPFDefaultCallback {

        private final String mAccount;
        private final String mNewPwd;

        public LoginCallback(String account, String newPwd) {
            mAccount = account;
            mNewPwd = newPwd;
        }

        @Override
        protected void handleSuccess(int code, String message, JSONObject jsonObject) {
            // A response without a JSON body is handled as a failure. Otherwise the new tokenL
            // replaces the shared one, the user info is saved again with it, and the tourist flag
            // is set when the response's "type" is 0.
            if (jsonObject != null) {
                OfficialSDK.getInstance().getOfficialInfo().setTokenL(jsonObject.optString("tokenL"));
                OfficialInfo officialInfo = OfficialSDK.getInstance().getOfficialInfo();
                Utils.addUserInfo2Sp(new UserInfo(officialInfo.getId(), officialInfo.getTokenL(), mAccount, mNewPwd, System.currentTimeMillis()));
                OfficialSDK.getInstance().getOfficialInfo().setTouristLogin(jsonObject.optInt("type") == 0);
            } else {
                handleFail(code, message);
            }
        }

        @Override
        protected void handleFail(int code, String message) {
            // A failed re-login is only logged, with no toast and no retry; the stored user info
            // from the earlier step stays as it is.
            TPFLog.e(TAG, "密码修改后，登录失败（" + code + ": " + message + "）。");
        }

    }

}
