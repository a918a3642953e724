/*
 * Account-and-password login screen hosted by LoginActivity. It lists saved accounts in a
 * CommonSpinner, prefills the first one and hands the entered credentials to the activity to log
 * in. A saved password is not put into the field as text: setPasswordText keeps it in
 * LoginActivity.mTempPassword and shows the ENCRYPT_PASSWORD mask. Any change to the account
 * field, or a backspace on the mask, clears the password field. The protocol checkbox follows a
 * status stored in the activity and is re-read whenever the fragment is shown again.
 */
package com.telvonix.sdk.official.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CommonSpinner;
import com.telvonix.sdk.official.widget.MySpinnerAdapter;
import com.telvonix.sdk.util.ResourceUtils;

import java.util.List;

public class LoginByAccountFragment extends LoginBaseFragment {
    /**
     * Mask shown instead of a saved password; the delete-key and click handlers compare the field
     * text against it to tell the mask from typed input.
     */
    static final String ENCRYPT_PASSWORD = "********";
    private CommonSpinner<UserInfo> mSpinnerAccount;
    private EditText mEtPassword;
    private CheckBox mProtocolCb;
    /**
     * Set in onCreateView from getActivity(); login, register, quick-register and checkbox
     * handling are delegated to it.
     */
    LoginActivity mLoginActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoginActivity = (LoginActivity) getActivity();
        return inflater.inflate(R.layout.tpf_fragment_login_by_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEtPassword = view.findViewById(R.id.et_password);
        mProtocolCb = view.findViewById(R.id.cb2);
        TextView protocolTv = view.findViewById(R.id.tv2);

        View btnLogin = view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        View btnRegister = view.findViewById(R.id.btn_account_register);
        // In account-only mode (mAccountSwitch equal to ACCOUNT_LOGIN) registration is hidden.
        // Under the nyfz theme the button's parent container is hidden as well; otherwise the
        // button gets the shared click handler.
        if (LoginActivity.mAccountSwitch == Constant.Config.ACCOUNT_LOGIN) {
            if (ThemeUtils.getTheme().equals("nyfz")) {
                View parent = (View) btnRegister.getParent();
                parent.setVisibility(View.GONE);
            } else {
                btnRegister.setVisibility(View.GONE);
            }
        } else {
            btnRegister.setOnClickListener(this);
        }

        View vLine;
        // The separator is looked up by name and only a positive id is used, so a layout without
        // v_line is left alone.
        if (LoginActivity.mAccountSwitch == Constant.Config.ACCOUNT_LOGIN || !LoginActivity.mIsShowQuickLogin) {
            //隐藏横线
            int id = ResourceUtils.getIdByName("v_line");
            if (id > 0) {
                vLine = view.findViewById(id);
                vLine.setVisibility(View.GONE);
            }
        }


        View btnQuickLogin = view.findViewById(R.id.btn_quick_login_2);
        btnQuickLogin.setOnClickListener(this);
        // The checkbox starts from the activity's stored status and is registered with the
        // activity, which is how onHiddenChanged can re-read it later.
        mProtocolCb.setChecked(mLoginActivity.getCheckStatus());
        mLoginActivity.setCheckBoxListener(mProtocolCb);

        if (!LoginActivity.mIsShowQuickLogin) {
            if (ThemeUtils.getTheme().equals("nyfz")) {
                View parent = (View) btnQuickLogin.getParent();
                parent.setVisibility(View.GONE);
            } else {
                btnQuickLogin.setVisibility(View.GONE);
            }
        }

        // initView needs mEtPassword already bound, because prefilling a saved account calls
        // setPasswordText.
        initView(view);
        mLoginActivity.modifyText(protocolTv);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-sync with the activity-held agreement status, which may have changed while this
        // screen was hidden.
        mProtocolCb.setChecked(mLoginActivity.getCheckStatus());
    }

    private void initView(View view) {
        List<UserInfo> userInfos = Utils.getUserInfosFromSp();
        mSpinnerAccount = new CommonSpinner<>(getActivity(), userInfos, callback);
        // Picking a saved account sets the account text, which fires the watcher that empties the
        // password. setPasswordText must therefore run afterwards to restore that entry's mask.
        mSpinnerAccount.setSpinnerClickListener(data -> {
            EditText edit = mSpinnerAccount.getEditView();
            edit.setText(data.account);
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.setSelection(edit.getText().length());
            InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                edit.requestFocus();
                imm.showSoftInput(edit, 0);
            }
            setPasswordText(data.password);
        });

        LinearLayout llSpinner = view.findViewById(R.id.ll_sp);
        llSpinner.addView(mSpinnerAccount);

        // The prefill happens before the text watcher is attached, so this password survives. With
        // no saved accounts, the spinner's image view is hidden.
        if (userInfos == null || userInfos.isEmpty()) {
            mSpinnerAccount.setImageViewVisibility(View.GONE);
        } else {
            mSpinnerAccount.setText(userInfos.get(0).account);
            setPasswordText(userInfos.get(0).password);
        }

        mSpinnerAccount.getEditView().addTextChangedListener(new TextWatcher() {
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

        mEtPassword.setOnKeyListener((v, keyCode, event) -> {
            // Backspace on the mask clears it in one go instead of leaving a partial mask.
            // Returning false lets the key event continue to normal handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && ENCRYPT_PASSWORD.equals(mEtPassword.getText().toString())) {
                mEtPassword.setText("");
            }
            return false;
        });

        // Opens the SDK soft input limited to numbers and letters and seeded with the current
        // text. The result goes back through setText, which also triggers the password-clearing
        // watcher.
        mSpinnerAccount.getEditView().setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText edit = (EditText) v;
            info.put("content", edit.getText().toString());
            info.put("filters", "number,letter");
            info.put("inputType", InputType.TYPE_CLASS_TEXT);

            SoftInputManager.showSoftInput(mLoginActivity, info, edit::setText);
        });

        mEtPassword.setOnClickListener(v -> {
            EditText edit = (EditText) v;
            String text = edit.getText().toString();
            // The mask is not real input, so the soft input starts empty rather than editing
            // asterisks.
            if (ENCRYPT_PASSWORD.equals(text)) {
                text = "";
            }

            TPFSdkInfo info = new TPFSdkInfo();
            info.put("content", text);
            info.put("filters", "number,letter");
            info.put("inputType", InputType.TYPE_TEXT_VARIATION_PASSWORD);

            SoftInputManager.showSoftInput(mLoginActivity, info, edit::setText);
        });
    }

    /**
     * Null or empty clears the field. Otherwise the real value is stored in the static
     * LoginActivity.mTempPassword and only the mask is displayed.
     */
    private void setPasswordText(String password) {
        if (TextUtils.isEmpty(password)) {
            mEtPassword.setText("");
        } else {
            LoginActivity.mTempPassword = password;
            mEtPassword.setText(ENCRYPT_PASSWORD);
        }
    }


    /**
     * Delete action for a dropdown row; the row is removed only after the user confirms the
     * dialog.
     */
    private final MySpinnerAdapter.Callback callback = new MySpinnerAdapter.Callback() {
        @Override
        public void onClick(View view, int position) {
            DialogUtils.deleteAccount(mLoginActivity, new TipsDialog.OnTipsBtnClickListener() {
                @Override
                public void onPositiveBtnClick() {
                    int ret = mSpinnerAccount.delete(position);
                    // A return of 0 is handled as no accounts left, so the image view and both
                    // fields are cleared. Otherwise the list is reread from storage and its first
                    // entry is prefilled, account before password for the watcher reason above.
                    if (ret == 0) {
                        mSpinnerAccount.setImageViewVisibility(View.GONE);
                        mSpinnerAccount.setText("");
                        mEtPassword.setText("");
                    } else {
                        List<UserInfo> updateData = Utils.getUserInfosFromSp();
                        if (updateData != null && !updateData.isEmpty()) {
                            mSpinnerAccount.setText(updateData.get(0).account);
                            setPasswordText(updateData.get(0).password);
                        }
                    }
                }

                @Override
                public void onNegativeBtnClick() {

                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Protocol agreement is checked before field validation. An account that passes
            // Utils.isChinaPhoneLegal logs in as a phone number in PASSWORD mode; anything else
            // goes through account login.
            String account = mSpinnerAccount.getText();
            String password = mEtPassword.getText().toString().trim();
            if (!mProtocolCb.isChecked()) {
                Utils.showToast(getString(R.string.tpf_check_protocol_frist));
                return;
            }
            if (mLoginActivity.validateRegisterOrLoginData(account, password)) {
                if (Utils.isChinaPhoneLegal(account)) {
                    mLoginActivity.loginByPhoneNumber(account, password, Constant.Login.PASSWORD);
                } else {
                    mLoginActivity.loginByAccount(account, password, LoginActivity.LoginType.ACCOUNT);
                }
            }
        } else if (id == R.id.btn_account_register) {
            mLoginActivity.mShowLoginOrRegisterPanel = Constant.Login.FLAG_REGISTER;
            mLoginActivity.switchFragment(Constant.Login.FRAGMENT_REGISTER);
        } else if (id == R.id.btn_quick_login_2) {
            // Quick registration also requires the protocol checkbox, but no field input.
            if (!mProtocolCb.isChecked()) {
                Utils.showToast(getString(R.string.tpf_check_protocol_frist));
                return;
            }
            mLoginActivity.quickRegister();
        }
    }

    /**
     * Clears only the password and focuses it, leaving the chosen account in place.
     */
    public void clearText() {
        mEtPassword.setText("");
        mEtPassword.requestFocus();
    }

    /**
     * Refreshes the dropdown from the same saved-account storage that initView reads.
     */
    public void setData() {
        mSpinnerAccount.setData(Utils.getUserInfosFromSp());
    }
}
