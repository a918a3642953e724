/*
 * Handles username and password registration inside LoginActivity, and also offers links to
 * account login and quick registration. A register tap passes through four checks: the agreement
 * checkbox, the activity's validation, a mainland phone number rule and a format rule. Only then
 * is the request sent to the server with type 0. A successful reply that carries data leads
 * straight into account login with the credentials kept in mUserName and mPassword. A failure
 * shows a toast, with its own message for an account that already exists. The agreement checkbox
 * mirrors the activity's shared state.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通注册界面
 */
public class RegisterFragment extends LoginBaseFragment {

    /**
     * Set from getActivity in onCreateView; every hand-off to the host, such as validation,
     * fragment switching and login, goes through this reference.
     */
    LoginActivity mLoginActivity;

    private EditText mEtUserName;
    private EditText mEtPassword;
    /**
     * Written before the request is sent and read later in RegisterCallback; volatile makes that
     * write visible if the callback runs on another thread.
     */
    private volatile String mUserName;
    private volatile String mPassword;
    private CheckBox mProtocolCb;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoginActivity = (LoginActivity) getActivity();
        return inflater.inflate(R.layout.tpf_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //每次重新回到注册页，状态同步
        mProtocolCb.setChecked(mLoginActivity.getCheckStatus());
    }

    private void initView(View view) {
        mEtUserName = view.findViewById(R.id.et_username);
        mEtPassword = view.findViewById(R.id.et_password);
        TextView protocolTv = view.findViewById(R.id.tv3);
        mProtocolCb = view.findViewById(R.id.cb3);

        view.findViewById(R.id.btn_register).setOnClickListener(this);
        view.findViewById(R.id.btn_account_login).setOnClickListener(this);

        View btnQuickLogin = view.findViewById(R.id.btn_quick_login_3);
        btnQuickLogin.setOnClickListener(this);
        // The box is seeded before the activity's listener is attached, the same order
        // LoginTapTapFragment uses.
        mProtocolCb.setChecked(mLoginActivity.getCheckStatus());
        mLoginActivity.setCheckBoxListener(mProtocolCb);

        // When quick login is turned off, the nyfz theme hides the button's whole parent
        // container, while other themes hide only the button.
        if (!LoginActivity.mIsShowQuickLogin) {
            if (ThemeUtils.getTheme().equals("nyfz")) {
                ((View) btnQuickLogin.getParent()).setVisibility(View.GONE);
            } else {
                btnQuickLogin.setVisibility(View.GONE);
            }
        }

        mLoginActivity.modifyText(protocolTv);

        // A tap opens the SDK soft input, limited to numbers and letters and prefilled with the
        // current text; the result is written back through setText.
        mEtUserName.setOnClickListener(v -> {
            TPFSdkInfo filterInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            filterInfo.put("content", editText.getText().toString());
            filterInfo.put("filters", "number,letter");
            filterInfo.put("inputType", InputType.TYPE_CLASS_TEXT);
            SoftInputManager.showSoftInput(mLoginActivity, filterInfo, editText::setText);
        });
        // Any change to the username clears the password field, including text set by the soft
        // input, so an old password does not carry over to a new name.
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtPassword.setText("");
            }
        });
        mEtPassword.setOnClickListener(v -> {
            TPFSdkInfo filterInfo = new TPFSdkInfo();
            EditText editText = (EditText) v;
            filterInfo.put("content", editText.getText().toString());
            filterInfo.put("filters", "number,letter");
            filterInfo.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);
            SoftInputManager.showSoftInput(mLoginActivity, filterInfo, editText::setText);
        });
    }

    /**
     * 注册账号
     * 1）校验用户名密码的合法性，用户名不支持中国大陆的手机号
     * 2）点击注册请求数据
     */
    private void register(String name, String password) {
        // The phone check runs first, so a name that passes isChinaPhoneLegal is refused with
        // register_tips even if it would pass the format check.
        if (Utils.isChinaPhoneLegal(name)) {
            Utils.showToast(getResources().getString(R.string.register_tips));
        } else if (Utils.isAccountOrPasswordLegal(name)
                && Utils.isAccountOrPasswordLegal(password)) {
            // These are stored before the request so that RegisterCallback can log in with the
            // same values.
            mUserName = name;
            mPassword = password;
            CustomProgressDialog.showDialog(getActivity());
            TPFSdkInfo params = new TPFSdkInfo();
            params.put("type", 0);
            params.put("account", name);
            params.put("password", password);

            NetUtil.register(params, new RegisterCallback());
        } else {
            Utils.showToast(getString(R.string.tpf_register_info_error));
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_register) {
            // Both fields are trimmed, so spaces around the text are neither validated nor sent.
            String name = mEtUserName.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();

            // Agreement is checked before validation, so an unticked box produces only the
            // protocol toast.
            if (!mProtocolCb.isChecked()) {
                Utils.showToast(getString(R.string.tpf_check_protocol_frist));
                return;
            }
            if (mLoginActivity.validateRegisterOrLoginData(name, password)) {
                register(name, password);
            }
        } else if (id == R.id.btn_account_login) {
            // The panel flag is set before the switch to the account-login fragment.
            mLoginActivity.mShowLoginOrRegisterPanel = Constant.Login.FLAG_LOGIN;
            mLoginActivity.switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT);
        } else if (id == R.id.btn_quick_login_3) {
            if (!mProtocolCb.isChecked()) {
                Utils.showToast(getString(R.string.tpf_check_protocol_frist));
                return;
            }
            mLoginActivity.quickRegister();
        }
    }


    private class RegisterCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int code, String msg, JSONObject data) {
            // A success code that comes without a data object is handled as a failure and passed
            // to handleFail with the same code and message.
            if (data != null) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("Account", data.optString("account"));
                    jsonObj.put("AccountType", data.optString("type"));
                    jsonObj.put("Id", data.optString("id"));
                } catch (JSONException ignore) {
                }

                // A successful registration goes straight into account login with the stored name
                // and password rather than with fields from the response.
                mLoginActivity.loginByAccount(mUserName, mPassword, LoginActivity.LoginType.ACCOUNT);
            } else {
                handleFail(code, msg);
            }
        }

        @Override
        protected void handleFail(int code, String msg) {
            String message = msg;
            // 1037: 账号已存在
            if (TPFCode.REGISTER_ACCOUNT_EXIST == code) {
                message = getString(R.string.tpf_account_exist);
            }
            Utils.showToast(message);
        }
    }

}
