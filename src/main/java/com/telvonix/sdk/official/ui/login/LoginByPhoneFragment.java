/*
 * Phone-number login screen. The user requests a verification code, which disables the button and
 * starts a 60-second countdown on it, then logs in through LoginActivity.loginByPhoneNumber with
 * that code. mHandler drives the countdown with one tick per second on the main looper.
 * VerifyCodeCallback reports the request result and, on failure, stops the countdown through
 * clearCountDown. Quick login, third-party login and the separator line are shown or hidden from
 * LoginActivity flags, plugin support, SDK config and the theme. The phone number is restored in
 * onViewCreated and saved in onStop.
 */
package com.telvonix.sdk.official.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomButton;
import com.telvonix.sdk.official.widget.NyfzTextView;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.Locale;

import org.json.JSONObject;

public class LoginByPhoneFragment extends LoginBaseFragment {
    private static final String TAG = "LoginByPhoneFragment";

    /**
     * The only message what mHandler handles; each delivery is one countdown tick.
     */
    private static final int MSG_VERIFY_CODE_COUNTDOWN = 3;

    LoginActivity mLoginActivity;
    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private TextView mBtnGetVerifyCode;
    private CheckBox mPrivateProtocolCb;
    /**
     * Seconds left on the resend countdown; set back to 60 whenever resetVerifyCodeCountDown runs.
     */
    private int mDifferTime = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            if (msgWhat == MSG_VERIFY_CODE_COUNTDOWN) {
                // A tick arriving while the button is unbound is dropped, and no further tick is
                // scheduled.
                if (mBtnGetVerifyCode == null) {
                    return;
                }

                // The pre-decrement means the first tick, sent at once by getVerifyCode, shows 59.
                // The tick that shows 0 schedules one more, which finds 0 and resets, about 60
                // seconds after the tap.
                if (mDifferTime == 0) {
                    resetVerifyCodeCountDown();
                } else {
                    if (ThemeUtils.getTheme().equals("nyfz")) {
                        mBtnGetVerifyCode.setText(String.format(Locale.US, "已发送(%ds)", --mDifferTime));
                        mBtnGetVerifyCode.setBackgroundResource(R.drawable.nyfz_btn_bg_gray);
                        ((NyfzTextView)mBtnGetVerifyCode).setGradient(Color.parseColor("#F1F1F1"), Color.parseColor("#B1B1B1"), false);
                    }else {
                        mBtnGetVerifyCode.setText(String.format(
                                Locale.US,
                                getString(R.string.tpf_verify_code_re_send),
                                --mDifferTime
                        ));
                    }
                    // The next tick is scheduled only here, so removing pending messages stops the
                    // countdown.
                    sendEmptyMessageDelayed(MSG_VERIFY_CODE_COUNTDOWN, 1000);
                }
            }
        }
    };

    /**
     * Ends a countdown: restores the counter, re-enables the button and restores its label. Under
     * nyfz it also restores the normal background and gradient.
     */
    private void resetVerifyCodeCountDown() {
        mDifferTime = 60;
        mBtnGetVerifyCode.setEnabled(true);
        mBtnGetVerifyCode.setText(R.string.get_verify_code);
        if (ThemeUtils.getTheme().equals("nyfz")) {
            mBtnGetVerifyCode.setBackgroundResource(R.drawable.nyfz_btn_bg_positive);
            ((NyfzTextView)mBtnGetVerifyCode).setGradient(Color.parseColor("#FFF1C8"), Color.parseColor("#CCA35B"), true);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoginActivity = (LoginActivity) getActivity();
        return inflater.inflate(R.layout.tpf_fragment_login_by_phone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mEtVerifyCode = view.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = view.findViewById(R.id.btn_get_verify_code);
        View btnPhoneLogin = view.findViewById(R.id.btn_phone_number_login);
        View btnQuickLogin = view.findViewById(R.id.btn_quick_login);
        mPrivateProtocolCb = view.findViewById(R.id.private_protocol_cb);
        TextView protocolTv = view.findViewById(R.id.protocol_tv);

        mBtnGetVerifyCode.setOnClickListener(this);
        btnPhoneLogin.setOnClickListener(this);
        btnQuickLogin.setOnClickListener(this);
        // Prefills the number saved in onStop.
        mEtPhoneNumber.setText(Utils.getPhoneNum());
        mPrivateProtocolCb.setChecked(mLoginActivity.getCheckStatus());
        mLoginActivity.setCheckBoxListener(mPrivateProtocolCb);

        if (!LoginActivity.mIsShowQuickLogin) {
            btnQuickLogin.setVisibility(View.GONE);
        }
        mLoginActivity.modifyText(protocolTv);

        View btnOtherLogin = view.findViewById(R.id.btn_other_login);
        // An empty platform list hides the third-party button, and that visibility feeds the
        // separator logic below.
        if (TextUtils.isEmpty(getThirdPartyLoginPlatforms())) {
            btnOtherLogin.setVisibility(View.GONE);
        } else {
            btnOtherLogin.setOnClickListener(this);
        }

        //V型线是否显示
        int id = ResourceUtils.getIdByName("v_line");
        // Runs after both buttons' visibility is set. If neither quick nor third-party login shows
        // and the theme is not whhx, the line's parent is hidden; if only one is missing, only the
        // line is hidden. For example, quick login off with third-party on hides just the line.
        if (id > 0) {
            View vLine = view.findViewById(id);
            if (btnQuickLogin.getVisibility() == View.GONE && btnOtherLogin.getVisibility() == View.GONE
                    && !ThemeUtils.getTheme().equals("whhx")) {
                //一键登录和第三方登录 都不显示 则隐藏横线
                View parent = (View) vLine.getParent();
                parent.setVisibility(View.GONE);
            } else if (btnQuickLogin.getVisibility() == View.GONE || btnOtherLogin.getVisibility() == View.GONE) {
                vLine.setVisibility(View.GONE);
            }
        }

        // Under nihong the third-party button logs in directly through the plugin, and its tag
        // holds the login type: 1 by default, 2 when KEY_HYKB is supported. otherLogin reads the
        // tag only under the same theme, so it is always set when read.
        if (ThemeUtils.getTheme().equals("nihong")) {
            btnOtherLogin.setBackground(new CustomButton.BgDrawable(getActivity(), R.drawable.tpf_btn_dark_bg_base));
            ImageView ivLoginType = view.findViewById(ResourceUtils.getIdByName("iv_login_type"));
            TextView tvLoginType = view.findViewById(ResourceUtils.getIdByName("tv_login_type"));

            int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_taptap_logo");
            String color = "#00d9c5";
            int tag = 1;//1:taptap 2:好游快爆
            if (TPFPluginLogin.getInstance().isSupportMethod(TPFPluginLogin.KEY_HYKB)) {
                logoId = ResourceUtils.getDrawableIdByName("tpf_icon_hykb_logo");
                tvLoginType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                color = "#23c268";
                tag = 2;//好游快爆
            }
            tvLoginType.setTextColor(Color.parseColor(color));
            ivLoginType.setImageResource(logoId);
            btnOtherLogin.setTag(tag);
        }

        mEtPhoneNumber.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText edit = (EditText) v;
            info.put("content", edit.getText().toString());
            info.put("filters", "");
            info.put("inputType", InputType.TYPE_CLASS_PHONE);

            SoftInputManager.showSoftInput(mLoginActivity, info, edit::setText);
        });
        mEtVerifyCode.setOnClickListener(v -> {
            TPFSdkInfo info = new TPFSdkInfo();
            EditText edit = (EditText) v;
            info.put("content", edit.getText().toString());
            info.put("filters", "");
            info.put("inputType", InputType.TYPE_CLASS_TEXT);

            SoftInputManager.showSoftInput(mLoginActivity, info, edit::setText);
        });

        // Sends a login tracking event when the view is built.
        OfficialSDK.getInstance().loginTrack(61001, true, "phone_login", 61001, 0, "");

        // The forgot-account link stays hidden unless the Official_Login_ShowForgetAccount config
        // flag is true.
        if (TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Login_ShowForgetAccount")) {
            View tvForgetAccount = view.findViewById(R.id.tv_forget_account);
            tvForgetAccount.setVisibility(View.VISIBLE);
            tvForgetAccount.setOnClickListener(v -> OfficialSDK.getInstance().showWeb(2));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPrivateProtocolCb.setChecked(mLoginActivity.getCheckStatus());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The trimmed number is saved on each stop so it is prefilled next time.
        Utils.savePhoneNum(mEtPhoneNumber.getText().toString().trim());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks so none fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btn_get_verify_code) {
            getVerifyCode();
        } else if (id == R.id.btn_phone_number_login) {
            phoneLogin();
        } else if (id == R.id.btn_quick_login) {
            quickLogin();
        } else if (id == R.id.btn_other_login) {
            otherLogin(v);
        }
    }

    private void otherLogin(View view) {
        // Protocol agreement gates third-party login too. The static mIsPhoneAndPwdLogin flag is
        // cleared before either path starts.
        if (!checkProtocol()) {
            return;
        }
        LoginActivity.mIsPhoneAndPwdLogin = false;

        if (ThemeUtils.getTheme().equals("nihong")) {
            TPFPluginLogin.getInstance().login((int) view.getTag());
            return;
        }

        String platforms = getThirdPartyLoginPlatforms();
        OtherLoginActivity.start(getActivity(), platforms);
    }

    /**
     * Builds a comma-separated list: at most one plugin platform (KEY_TAPTAP before KEY_HYKB),
     * followed by the FusionPlatform_Login config value. For example, KEY_TAPTAP supported with
     * config "a,b" gives "taptap,a,b"; with neither, the result is "".
     */
    private String getThirdPartyLoginPlatforms() {
        String platforms = "";
        if (TPFPluginLogin.getInstance().isSupportMethod(TPFPluginLogin.KEY_TAPTAP)) {
            platforms = "taptap";
        } else if (TPFPluginLogin.getInstance().isSupportMethod(TPFPluginLogin.KEY_HYKB)) {
            platforms = "hykb";
        }

        String supportedOtherLoginModes = TPFSdk.getInstance().getTpfSdkConfigParam("FusionPlatform_Login");
        TPFLog.d(TAG, "supportedOtherLoginModes:" + supportedOtherLoginModes);
        if (TextUtils.isEmpty(supportedOtherLoginModes)) {
            return platforms;
        }

        if (!TextUtils.isEmpty(platforms)) {
            return platforms + "," + supportedOtherLoginModes;
        } else {
            return supportedOtherLoginModes;
        }
    }

    private void getVerifyCode() {
        if (!checkProtocol()) return;
        String phoneNumber = mEtPhoneNumber.getText().toString().trim();
        if (!checkPhoneNum(phoneNumber)) return;
        // The button is disabled and the countdown started before the request goes out, so the
        // button cannot be tapped again while the request is pending. A failure undoes this
        // through clearCountDown.
        mBtnGetVerifyCode.setEnabled(false);
        mHandler.sendEmptyMessage(MSG_VERIFY_CODE_COUNTDOWN);
        TPFSdkInfo params = new TPFSdkInfo();
        params.put("type", 0);
        params.put("phoneNum", phoneNumber);
        NetUtil.verifyCode(params, new VerifyCodeCallback());
        phoneLoginTrack(60000, 0, "");
    }

    private void phoneLogin() {
        String phoneNumber = mEtPhoneNumber.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        // The fields are read first, but protocol agreement is checked before them. checkInput
        // short-circuits, so only the first failing check shows a toast.
        if (!checkProtocol()) return;
        if (!checkInput(phoneNumber, verifyCode)) {
            return;
        }
        mLoginActivity.loginByPhoneNumber(phoneNumber, verifyCode, Constant.Login.VERIFY_CODE);
    }

    private void quickLogin() {
        if (!checkProtocol()) return;
        mLoginActivity.quickRegister();
    }

    private void phoneLoginTrack(int id, int errCode, String errMsg) {
        // Success is derived from errCode: 0 reports success; any other value reports failure with
        // the code and message.
        OfficialSDK.getInstance().loginTrack(id, errCode == 0, "phone_login", id, errCode, errMsg);
    }

    private boolean checkPhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            Utils.showToast(getString(R.string.tpf_input_phone_number));
            return false;
        }
        // Non-empty input must also pass Utils.isChinaPhoneLegal; each failure shows its own
        // toast.
        if (!Utils.isChinaPhoneLegal(phoneNum)) {
            Utils.showToast(getString(R.string.tpf_input_phone_number_error));
            return false;
        }
        return true;
    }

    private boolean checkInput(String phoneNum, String verifyCode) {
        return checkPhoneNum(phoneNum) && checkVerifyCode(verifyCode);
    }

    private boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToast(getString(R.string.tpf_verify_code_not_input));
            return false;
        }
        return true;
    }

    private boolean checkProtocol() {
        boolean checked = mPrivateProtocolCb.isChecked();
        if (!checked) {
            Utils.showToast(getString(R.string.tpf_check_protocol_frist));
            return false;
        }
        return true;
    }

    private void clearCountDown() {
        // Cancels pending ticks, then posts the reset to the main-looper handler, so the UI change
        // runs on the main thread whatever thread calls this.
        mHandler.removeMessages(MSG_VERIFY_CODE_COUNTDOWN);
        mHandler.post(this::resetVerifyCodeCountDown);
    }

    private class VerifyCodeCallback extends TPFDefaultCallback {
        @Override
        protected void handleSuccess(int code, String msg, JSONObject jsonObject) {
            // Tracking runs before the getActivity() check, so it is recorded even after the
            // fragment detaches. getString needs an attached fragment, hence the early return.
            phoneLoginTrack(60001, 0, "");
            if (getActivity() == null) {
                return;
            }
            Utils.showToast(getString(R.string.tpf_verify_code_already_send));
        }

        @Override
        protected void handleFail(int code, String msg) {
            phoneLoginTrack(60001, code, msg);
            if (getActivity() == null) {
                return;
            }
            // Failure stops the countdown so a new code can be requested at once; the server
            // message is appended to the toast.
            clearCountDown();
            Utils.showToast(getString(R.string.tpf_verify_code_send_fail) + msg);
        }
    }
}
