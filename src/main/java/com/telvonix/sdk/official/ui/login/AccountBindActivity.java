/*
 * Collects a phone number and SMS code and binds the phone to the login passed in through start.
 * start puts the platform id and a login-detail JSON string into the Intent, and onCreate reads
 * them back into mPlatId and extension; bindPhone sends both along with the phone and code.
 * Requesting a code starts a 60-second countdown on the get-code button, driven by MsgHandler
 * messages on the main looper. The close button and a successful bind both go through closeView,
 * which finishes this screen and reopens the login screen; a success also stores the phone in
 * OfficialInfo and reports the login through OfficialSDK.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.official.widget.NyfzTextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity {

    private static final int MSG_VERIFY_CODE_COUNTDOWN = 2;
    /**
     * Failure code that BindPhoneCallback handles as an already-bound phone, resetting the form
     * instead of only toasting.
     */
    private static final int FAIL_EXIST_PHONE_BINDING_ERROR = 1014;

    private TextView mBtnGetVerifyCode;
    private CheckBox mPrivateProtocolCb;
    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private JSONObject extension;
    private int mPlatId;//平台来源
    /**
     * Seconds left in the resend countdown; countDown decrements it before display and
     * resetVerifyCodeCountDown sets it back to 60.
     */
    private int mDifferTime = 60;

    /**
     * 跳转绑定手机号界面
     *
     * @param activity
     */
    public static void start(Activity activity, int platId, String loginDetail) {
        Intent intent = new Intent(activity, AccountBindActivity.class);
        intent.putExtra("LoginPlatForm", platId);
        intent.putExtra("SdkLoginDetail", loginDetail);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the views are wired, so it exists by the time any click
        // can start the countdown.
        mHandler = new MsgHandler(this);

        Intent intent = getIntent();
        mPlatId = intent.getIntExtra("LoginPlatForm", 0);
        String sdkDetail = intent.getStringExtra("SdkLoginDetail");
        // A malformed detail string only logs the JSONException, which leaves extension null when
        // the bind request is built.
        try {
            extension = new JSONObject(sdkDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initView();
        bindClick();
    }

    private void initView() {
        TextView tipsView = findViewById(R.id.tv_tips);
        String tips = getResources().getString(R.string.bind_account_tips);
        String company = TPFSdk.getInstance().getTpfConfig().getString("Official_Company_Name");
        // The configured company name fills both format arguments of the tips string.
        String tipsFmt = String.format(tips, company, company);
        tipsView.setText(tipsFmt);

        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        mPrivateProtocolCb = findViewById(R.id.private_protocol_cb);
        //隐私政策与用户协议
        TextView protocolView = findViewById(R.id.protocol_tv);
        String protocol = getResources().getString(R.string.agree_protocols);
        SpannableString spannable = new SpannableString(protocol);
        String userProtocol = getResources().getString(R.string.tpf_user_protocol);
        setClickSpan(spannable, userProtocol, protocol);
        String privateProtocol = getResources().getString(R.string.tpf_private_protocol);
        setClickSpan(spannable, privateProtocol, protocol);
        protocolView.setText(spannable);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colour flash LinkMovementMethod draws on a tapped
        // link.
        protocolView.setHighlightColor(Color.TRANSPARENT);
    }

    private void setClickSpan(SpannableString span, String target, String protocol) {
        // target must occur inside protocol. Otherwise indexOf returns -1 and setSpan rejects the
        // negative start.
        int startIndex = protocol.indexOf(target);
        // The span runs from startIndex up to but not including startIndex plus the target length,
        // e.g. a 4-character target at index 10 covers 10 to 13; with INCLUSIVE_EXCLUSIVE, text
        // inserted at the start joins the span.
        span.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           // The link is identified by comparing target with the user-protocol
                           // string; any other target opens the private protocol.
                           int type = getResources().getString(R.string.tpf_user_protocol).equals(target)
                                   ? Constant.Login.TYPE_PROTOCOL_USER : Constant.Login.TYPE_PROTOCOL_PRIVATE;
                           TPFPrivateProtocol.getInstance().showPrivateProtocolContent(type);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           super.updateDrawState(ds);
                           ds.setUnderlineText(false);
                           ds.setColor(getResources().getColor(R.color.protocol_blue));
                       }
                   }, startIndex, startIndex + target.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void bindClick() {
        mBtnGetVerifyCode.setOnClickListener(this);
        mEtPhoneNumber.setOnClickListener(this);
        mEtVerifyCode.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    /**
     * Both getting a code and binding need the agreement box ticked; otherwise a toast asks for it
     * and the action stops.
     */
    private boolean checkProtocol() {
        boolean isChecked = mPrivateProtocolCb.isChecked();
        if (!isChecked) {
            Utils.showToast(getString(R.string.tpf_check_protocol_frist));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_bind_phone_number;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        // The final else sends every id not matched above to bindPhone; among the views registered
        // in bindClick, only btn_bind reaches it.
        if (id == R.id.iv_close) {
            closeView();
        } else if (id == R.id.btn_get_verify_code) {
            getVerifyCode();
        } else if (id == R.id.et_verify_code) {
            inputVerifyCode();
        } else if (id == R.id.et_phone_number) {
            inputPhoneNum();
        } else {//立即绑定
            bindPhone();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so none is handled after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Checks run in order: agreement, then a non-empty phone that passes isChinaPhoneLegal,
        // then a non-empty code; the first failure toasts and returns before the progress dialog
        // opens or a request is sent.
        if (!checkProtocol()) {
            return;
        }
        String phone = mEtPhoneNumber.getText().toString().trim();
        String code = mEtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !Utils.isChinaPhoneLegal(phone)) {
            Utils.showToast(getString(R.string.tpf_input_correct_phone_number));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(getString(R.string.tpf_verify_code_not_input));
            return;
        }
        CustomProgressDialog.showDialog(this);
        // extension goes into the request as the parsed JSON object, and platId as a string.
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("extension", extension);
        info.put("platId", String.valueOf(mPlatId));
        info.put("msgCode", code);
        info.put("phoneNum", phone);
        NetUtil.bindPhoneReq(info, new BindPhoneCallback());
    }

    private final class BindPhoneCallback extends TPFDefaultCallback {

        @Override
        protected void handleSuccess(int code, String msg, JSONObject data) {
            // After closing, the trimmed phone field text is stored as the account phone, and the
            // server data and mPlatId are passed to officialLoginSuccess.
            closeView();
            OfficialSDK.getInstance().getOfficialInfo().setAccountPhone(mEtPhoneNumber.getText().toString().trim());
            OfficialSDK.getInstance().officialLoginSuccess(data, mPlatId);
        }

        @Override
        protected void handleFail(int code, String msg) {
            // For an already-bound phone both fields are cleared, the pending tick removed and the
            // countdown reset, so the get-code button is enabled again at once.
            if (code == FAIL_EXIST_PHONE_BINDING_ERROR) {
                Utils.showToast(getString(R.string.tpf_this_phone_number_is_bind));
                mEtPhoneNumber.setText("");
                mEtVerifyCode.setText("");
                mHandler.removeMessages(MSG_VERIFY_CODE_COUNTDOWN);
                resetVerifyCodeCountDown();
            } else {
                Utils.showToast(msg);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (!checkProtocol()) {
            return;
        }
        String phone = mEtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !Utils.isChinaPhoneLegal(phone)) {
            Utils.showToast(getString(R.string.tpf_input_correct_phone_number));
            return;
        }
        // The button is disabled and the first tick sent before the request, so the countdown runs
        // even if sending fails; VerifyCodeCallback only toasts the outcome.
        mBtnGetVerifyCode.setEnabled(false);
        //开始倒计时
        mHandler.sendEmptyMessage(MSG_VERIFY_CODE_COUNTDOWN);

        TPFSdkInfo info = new TPFSdkInfo();
        info.put("type", 5);
        info.put("phoneNum", phone);
        NetUtil.verifyCode(info, new VerifyCodeCallback());
    }

    private final class VerifyCodeCallback extends TPFDefaultCallback {
        @Override
        protected void handleSuccess(int code, String msg, JSONObject data) {
            Utils.showToast(getString(R.string.tpf_verify_code_already_send));
        }

        @Override
        protected void handleFail(int code, String msg) {
            Utils.showToast(getString(R.string.tpf_verify_code_send_fail) + msg);
        }
    }

    /**
     * Tapping the field opens the SDK soft input seeded with the current text, no filters and a
     * text input type; the returned string replaces the field text.
     */
    private void inputVerifyCode() {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("content", mEtVerifyCode.getText().toString());
        info.put("filters", "");
        info.put("inputType", InputType.TYPE_CLASS_TEXT);
        SoftInputManager.showSoftInput(this, info, s -> mEtVerifyCode.setText(s));
    }

    /**
     * Same as inputVerifyCode but with the phone input type, writing into the phone field.
     */
    private void inputPhoneNum() {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("content", mEtPhoneNumber.getText().toString());
        info.put("filters", "");
        info.put("inputType", InputType.TYPE_CLASS_PHONE);
        SoftInputManager.showSoftInput(this, info, s -> mEtPhoneNumber.setText(s));
    }

    private void closeView() {
        finish();
        OfficialSDK.getInstance().showLogin();
    }

    private static MsgHandler mHandler;

    /**
     * Holds the activity through a WeakReference so a delayed message does not keep it reachable,
     * and runs on the main looper so countDown can touch views.
     */
    private static final class MsgHandler extends Handler {

        private final WeakReference<AccountBindActivity> activityRef;

        private MsgHandler(AccountBindActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_VERIFY_CODE_COUNTDOWN) {
                activityRef.get().countDown();
            }
        }
    }

    /**
     * 验证码倒计时
     */
    private void countDown() {
        // A tick that arrives before the button is bound is ignored.
        if (mBtnGetVerifyCode == null) {
            return;
        }
        // Starting at 60, the first tick shows 59 and schedules the next one a second later; the
        // sixtieth tick shows 0 and the next one finds 0 and resets, so the button is re-enabled
        // after about 60 seconds.
        if (mDifferTime == 0) {
            resetVerifyCodeCountDown();
        } else {
            String resendFormat = getString(R.string.tpf_verify_code_re_send);
            mBtnGetVerifyCode.setText(String.format(Locale.US, resendFormat, --mDifferTime));
            // Under the nyfz theme the button's parent background and text gradient turn grey
            // while counting; resetVerifyCodeCountDown restores the positive style.
            if (ThemeUtils.getTheme().equals("nyfz")) {
                ((View) mBtnGetVerifyCode.getParent()).setBackgroundResource(R.drawable.nyfz_btn_bg_gray);
                ((NyfzTextView) mBtnGetVerifyCode).setGradient(Color.parseColor("#C8C8C8"), Color.parseColor("#676767"), false);
            }
            mHandler.sendEmptyMessageDelayed(MSG_VERIFY_CODE_COUNTDOWN, 1000);
        }
    }

    /**
     * Restores the start state: 60 seconds, enabled button, default label and, under nyfz, the
     * positive colours.
     */
    private void resetVerifyCodeCountDown() {
        mDifferTime = 60;
        mBtnGetVerifyCode.setEnabled(true);
        mBtnGetVerifyCode.setText(R.string.get_verify_code);
        if (ThemeUtils.getTheme().equals("nyfz")) {
            ((View) mBtnGetVerifyCode.getParent()).setBackgroundResource(R.drawable.nyfz_btn_bg_positive);
            ((NyfzTextView) mBtnGetVerifyCode).setGradient(Color.parseColor("#F3DA95"), Color.parseColor("#B27F26"), true);
        }
    }
}
