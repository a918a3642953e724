/*
 * Lets a signed-in user change their password by typing the old password and the new one twice.
 * onClick checks the three fields in a fixed order and sends the request through
 * NetUtil.modifyPwdByAccount. The static ModifyPwdByAccountCallback holds the activity only
 * weakly. On success it closes the screen, saves the MD5 form of the new password with the current
 * id and token, and logs in again with ModifyPwdByPhoneNumberActivity.LoginCallback. The account
 * comes in as the ACCOUNT intent extra set by start() and is carried unchanged into that login.
 */
package com.telvonix.sdk.official.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ModifyPwdByAccountActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra key for the account; onCreate reads it back and keeps it in mAccount.
     */
    public static final String ACCOUNT = "account";
    private String mAccount;
    private EditText mEtPassword;
    private EditText mEtNewPassword;
    private EditText mEtNewPassword2;

    /**
     * Puts the account into the intent and starts the screen; the zero transition resources turn
     * off the open animation.
     */
    public static void start(Activity activity, String account) {
        Intent intent = new Intent(activity, ModifyPwdByAccountActivity.class);
        intent.putExtra(ACCOUNT, account);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null if the caller left out the extra; it is passed as is to the callback and used
        // as the login account.
        mAccount = getIntent().getStringExtra(ACCOUNT);

        findViewById(R.id.iv_close).setOnClickListener(this);
        mEtPassword = findViewById(R.id.et_password);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtNewPassword2 = findViewById(R.id.et_new_password2);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        CheckBox cbShowPassword = findViewById(R.id.cb_show_password);
        CheckBox cbShowPassword2 = findViewById(R.id.cb_show_password2);
        cbShowPassword.setOnCheckedChangeListener(this);
        cbShowPassword2.setOnCheckedChangeListener(this);

        // Tapping a password field opens the SDK soft input with the field's current text, letters
        // and digits only, and a password type; the result is written back with setText.
        mEtPassword.setOnClickListener(view -> {
            TPFSdkInfo tpfSdkInfo = new TPFSdkInfo();
            tpfSdkInfo.put("content", ((EditText)view).getText().toString());
            tpfSdkInfo.put("filters", "number,letter");
            tpfSdkInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
        return R.layout.tpf_activity_modify_pwd_by_account;
    }

    /**
     * Only the two show-password boxes are registered, so any view other than cb_show_password is
     * treated as the second box. Checked gives a masked text type and unchecked gives the
     * visible-password variation, and neither touches the old-password field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_show_password) {
            if (isChecked) {
                mEtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mEtNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Refocuses the field and puts the caret after the last character, so typing carries
            // on at the end after the type change.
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
    public void onClick(View view) {
        // Fast repeat taps are dropped before any handling, including the base class's click
        // handling.
        if (isFastClick()) return;
        super.onClick(view);
        if (view.getId() == R.id.btn_confirm) {
            // Trimmed inputs go through a chain that stops at the first failure with one toast. A
            // mismatch clears only the confirm field. A length outside 6 to 18 (for example 5 or
            // 19 characters) clears both new fields and refocuses the first. The character check
            // runs only after the length check passes.
            String oldPassword = mEtPassword.getText().toString().trim();
            String newPassword = mEtNewPassword.getText().toString().trim();
            String newPassword2 = mEtNewPassword2.getText().toString().trim();
            if (TextUtils.isEmpty(oldPassword)) {
                Utils.showToast(getResources().getString(R.string.hint_input_old_password));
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
                // The request carries the user id from the shared OfficialInfo plus the old and
                // new passwords exactly as typed; hashing happens only after success.
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("id", OfficialSDK.getInstance().getOfficialInfo().getId());
                info.put("password", oldPassword);
                info.put("newPassword", newPassword);
                NetUtil.modifyPwdByAccount(info, new ModifyPwdByAccountCallback(this, mAccount, newPassword));
            }
        }
    }

    /**
     * Static, so a pending request does not hold the activity; the weak reference lets it be
     * collected, and the success path simply skips finish() if it is gone.
     */
    private static class ModifyPwdByAccountCallback extends TPFDefaultCallback {
        private final String account;
        private final String pwd;
        private final WeakReference<ModifyPwdByAccountActivity> activityRef;

        public ModifyPwdByAccountCallback(ModifyPwdByAccountActivity activity, String account, String pwd) {
            this.account = account;
            this.pwd = pwd;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void handleSuccess(int code, String message, JSONObject jsonObject) {
            modifyPwdSuccess(pwd);
        }

        @Override
        protected void handleFail(int code, String message) {
            modifyPwdFail(code, message);
        }

        /**
         * The toast uses application resources because the activity may already be finished or
         * collected. The new password is hashed once, stored with the current id and tokenL, then
         * sent in a login as accountType 0, type 1 and checkType 0. LoginCallback later stores it
         * again with the refreshed token.
         */
        private void modifyPwdSuccess(final String password) {
            ModifyPwdByAccountActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
            Utils.showToast(TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_password_modify_success));
            // 密码修改成功后，重新用新密码自动登录
            String md5Psw = Utils.md5Password(password);
            OfficialInfo officialInfo = OfficialSDK.getInstance().getOfficialInfo();
            Utils.addUserInfo2Sp(new UserInfo(officialInfo.getId(), officialInfo.getTokenL(),
                    account, md5Psw, System.currentTimeMillis()));
            TPFSdkInfo info = new TPFSdkInfo();
            info.put("account", account);
            info.put("accountType", 0);
            info.put("password", md5Psw);
            info.put("type", 1);
            info.put("checkType", 0);
            NetUtil.login(info, new ModifyPwdByPhoneNumberActivity.LoginCallback(account, md5Psw));
        }

        /**
         * Only the code TPFCode.LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH gets the local "old password
         * wrong" text; every other code shows the server's message.
         */
        private void modifyPwdFail(int code, String message) {
            Utils.showToast(TPFCode.LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH == code
                    ? TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_old_password_error)
                    : message);
        }
    }
}
