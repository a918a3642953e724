/*
 * Screen for turning off dynamic verification. It shows a masked phone number and requests a code
 * through NetUtil.closeDynamicVerifyCode, running a 60-second countdown on a main-thread Handler.
 * The code is typed through the SoftInputManager numeric input and submitted with
 * NetUtil.setDynamicVerifyStatus(false, code). Success ends with RESULT_OK and the close button
 * with RESULT_CANCELED, both delivered to the caller of start(). The empty initContainer override
 * skips the base background and width sizing.
 */
package com.telvonix.sdk.official.ui.dynamic;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.utils.input.InputDialogFragment;
import com.telvonix.sdk.official.utils.input.SoftInputManager;
import com.telvonix.sdk.official.widget.NyfzTextView;

import java.util.Locale;

import org.json.JSONObject;

public class CloseDynamicVerifyActivity extends BaseActivity {
    public static final String TAG = "CloseDynamicVerify";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CloseDynamicVerifyActivity.class);
        // Starts for a result under DynamicVerifyActivity.REQUEST_CLOSE_VERIFY so the caller
        // learns whether verification was turned off.
        activity.startActivityForResult(intent, DynamicVerifyActivity.REQUEST_CLOSE_VERIFY);
        activity.overridePendingTransition(0, 0);
    }

    private TextView mBtnGetVerifyCode;
    private EditText mVerifyCodeEt;
    /**
     * Seconds left before another code may be requested; reset to 60 when the countdown ends.
     */
    private int mDifferTime = 60;
    /**
     * Each message decrements and shows the remaining seconds, then schedules the next one 1000 ms
     * later. The first message, sent on click, shows 59; the 60th shows 0; the 61st sees 0 and
     * resets the button, about 60 seconds after the click.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mBtnGetVerifyCode == null) {
                return;
            }
            if (mDifferTime == 0) {
                resetVerifyCodeCountDown();
            } else {
                // Under "nyfz" the button is cast to NyfzTextView, so that theme's layout must use
                // that view for btn_get_verify_code; the grey style is reapplied on every tick.
                if (ThemeUtils.getTheme().equals("nyfz")) {
                    mBtnGetVerifyCode.setText(String.format(Locale.US, "已发送(%ds)", --mDifferTime));
                    mBtnGetVerifyCode.setBackgroundResource(R.drawable.nyfz_btn_bg_gray);
                    ((NyfzTextView) mBtnGetVerifyCode).setGradient(Color.parseColor("#F1F1F1"), Color.parseColor("#B1B1B1"), false);
                } else {
                    mBtnGetVerifyCode.setText(String.format(Locale.US, getString(R.string.tpf_verify_code_re_send), --mDifferTime));
                }
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The close click goes through this class's onClick, which sets RESULT_CANCELED instead of
        // only finishing as the base class does.
        findViewById(R.id.iv_close).setOnClickListener(this);
        TextView phoneNumber = findViewById(R.id.tv_phone);
        OfficialInfo info = OfficialSDK.getInstance().getOfficialInfo();
        String encryptPhone;
        String account = info.getAccount();
        // If the account itself is a valid mainland phone number it is masked; otherwise the
        // separate account phone is masked.
        if (Utils.isChinaPhoneLegal(account)) {
            encryptPhone = Utils.getEncryptPhone(account);
        } else {
            encryptPhone = Utils.getEncryptPhone(info.getAccountPhone());
        }
        phoneNumber.setText(getString(R.string.tpf_verify_phone, encryptPhone));

        mVerifyCodeEt = findViewById(R.id.et_verify_code);
        mVerifyCodeEt.setOnClickListener(this);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        mBtnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initContainer() {}

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_close_dynamic_verification;
    }

    @Override
    public void onClick(View v) {
        // One fast-click window covers the close, submit, get-code and input-field clicks.
        if (isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            exit(Activity.RESULT_CANCELED);
        } else if (viewId == R.id.btn_submit) {
            onClickSubmit();
        } else if (viewId == R.id.btn_get_verify_code) {
            onClickGetVerifyCode();
        } else if (viewId == R.id.et_verify_code) {
            onClickVerifyCode((EditText) v);
        }
    }

    private void onClickVerifyCode(EditText editText) {
        TPFSdkInfo extra = new TPFSdkInfo();
        InputDialogFragment.DialogSendListener callback = new InputDialogFragment.DialogSendListener() {
            @Override
            public void sendInput(String input) {
                mVerifyCodeEt.setText(input);
            }
        };
        // Passes the current text, a number filter and a numeric input type; the callback writes
        // the entered text back into the field.
        extra.put("content", editText.getText().toString());
        extra.put("filters", "number");
        extra.put("inputType", InputType.TYPE_CLASS_NUMBER);
        SoftInputManager.showSoftInput(this, extra, callback);
    }

    private void exit(int result) {
        setResult(result);
        finish();
    }

    private void onClickSubmit() {
        String verifyCode = mVerifyCodeEt.getText().toString();
        // An empty code is rejected locally with a toast and no request.
        if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToast("请输入验证码");
            return;
        }
        NetUtil.setDynamicVerifyStatus(false, verifyCode, new TPFDefaultCallback() {
            @Override
            protected void handleSuccess(int code, String message, JSONObject data) {
                Utils.showToast("动态验证已关闭");
                exit(Activity.RESULT_OK);
            }

            @Override
            protected void handleFail(int errorCode, String errorMsg) {
                Utils.showToast(errorMsg);
                // A failed submit clears the field so a new code can be typed.
                mVerifyCodeEt.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so the handler stops updating the button after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void onClickGetVerifyCode() {
        // The button is disabled and the countdown starts before the request finishes; a failed
        // request stops the countdown and re-enables the button.
        mBtnGetVerifyCode.setEnabled(false);
        mHandler.sendEmptyMessage(0);
        NetUtil.closeDynamicVerifyCode(new TPFDefaultCallback() {
            @Override
            protected void handleSuccess(int code, String message, JSONObject data) {
                Utils.showToast(getString(R.string.tpf_verify_code_already_send));
            }

            @Override
            protected void handleFail(int errorCode, String errorMsg) {
                Utils.showToast(getString(R.string.tpf_verify_code_send_fail) + errorMsg);
                clearCountDown();
            }
        });
    }

    private void resetVerifyCodeCountDown() {
        mDifferTime = 60;
        mBtnGetVerifyCode.setEnabled(true);
        mBtnGetVerifyCode.setText(R.string.get_verify_code);
        if (ThemeUtils.getTheme().equals("nyfz")) {
            mBtnGetVerifyCode.setBackgroundResource(R.drawable.nyfz_btn_bg_positive);
            ((NyfzTextView) mBtnGetVerifyCode)
                .setGradient(Color.parseColor("#FFF1C8"), Color.parseColor("#CCA35B"), true);
        }
    }

    /**
     * Removes any pending tick before resetting, so a queued message cannot decrement the restored
     * 60.
     */
    private void clearCountDown() {
        mHandler.removeMessages(0);
        resetVerifyCodeCountDown();
    }

}
