/*
 * Shows the account's dynamic verification switch and lets the user turn it on or off. The switch
 * image, the volatile mState and the isDynamicVerifyStatus flag in the OfficialSDK singleton's
 * OfficialInfo are updated together only by setData, so the shared flag keeps the last state
 * applied here. A tap on the switch runs onClickDynamicSwitch, which hands off to
 * CloseDynamicVerifyActivity, asks for confirmation in a tips dialog, or calls sendReq directly.
 * The state changes only after a successful sendReq reply or an OK result for
 * REQUEST_CLOSE_VERIFY.
 */
package com.telvonix.sdk.official.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.Utils;

import org.json.JSONObject;

public class DynamicVerifyActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; an OK result with it turns the switch off locally
     * without a server call from this class.
     */
    static final int REQUEST_CLOSE_VERIFY = 7001;
    public static final String TAG = "DynamicVerify";
    private ImageView mDynamicSwitchIv;
    /**
     * Last state applied by setData; onClickDynamicSwitch reads it to decide whether a tap means
     * turning verification off or on.
     */
    private volatile boolean mState;

    /**
     * Both transition animations are 0, so the screen opens without an animation.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DynamicVerifyActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        mDynamicSwitchIv = findViewById(R.id.iv_dynamic_switch);
        mDynamicSwitchIv.setOnClickListener(this);
    }

    private void initData() {
        boolean state = OfficialSDK.getInstance().getOfficialInfo().isDynamicVerifyStatus();
        setData(state);
    }

    /**
     * True shows the on drawable and false the off drawable, and the value is written back into
     * OfficialInfo as well.
     */
    private void setData(boolean state) {
        OfficialSDK.getInstance().getOfficialInfo().setDynamicVerifyStatus(state);
        mState = state;
        if (state) {
            mDynamicSwitchIv.setImageResource(R.drawable.tpf_icon_dynamic_switch_on);
        } else {
            mDynamicSwitchIv.setImageResource(R.drawable.tpf_icon_dynamic_switch_off);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_dynamic_verification;
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick rejects are dropped before the base class sees them, and only the
        // switch id gets extra handling here.
        if (isFastClick()) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.iv_dynamic_switch) {
            onClickDynamicSwitch();
        }
    }

    @Override
    protected void initContainer() {

    }

    /**
     * The branch follows mState, not a fresh server value: on means the tap closes verification
     * (status false), off means it opens it (status true); status is final so the dialog listeners
     * can capture it.
     */
    private void onClickDynamicSwitch() {
        OfficialInfo officialInfo = OfficialSDK.getInstance().getOfficialInfo();
        String account = officialInfo.getAccount();
        String accountPhone = officialInfo.getAccountPhone();
        final boolean status;
        if (mState) {//关闭验证
            status = false;//验证设为false
            // If the account or the bound phone passes isChinaPhoneLegal, closing is left to
            // CloseDynamicVerifyActivity and no request is sent here; otherwise a dialog asks for
            // confirmation, naming the third-party platform for platform logins.
            if (Utils.isChinaPhoneLegal(account) || Utils.isChinaPhoneLegal(accountPhone)) {
                CloseDynamicVerifyActivity.start(this);
            } else {
                String message;
                if (officialInfo.isPlatformLogin()) {
                    final String thirdPlatformName = getThirdPartyName(officialInfo.getThirdPlatform());
                    message = getString(R.string.tpf_third_login_close_verify, thirdPlatformName);
                } else {
                    message = getString(R.string.tpf_login_close_verify);
                }
                // Only the positive button sends the request; the negative button does nothing, so
                // state and flag stay as they were.
                DialogUtils.thirdLoginDynamicVerifyTips(this,
                        getString(R.string.tpf_cancel),
                        getString(R.string.tpf_confirm_close),
                        message, new TipsDialog.OnTipsBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick() {
                                sendReq(status);
                            }

                            @Override
                            public void onNegativeBtnClick() {

                            }
                        });
            }

        } else {//开启验证
            status = true;
            // Platform logins must confirm before enabling; account logins send the request at
            // once.
            if (officialInfo.isPlatformLogin()) {//三方平台登录
                final String thirdPlatformName = getThirdPartyName(officialInfo.getThirdPlatform());
                DialogUtils.thirdLoginDynamicVerifyTips(this,
                        getString(R.string.tpf_cancel),
                        getString(R.string.tpf_confirm_open),
                        getString(R.string.tpf_third_login_open_verify, thirdPlatformName),
                        new TipsDialog.OnTipsBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick() {
                                sendReq(status);
                            }

                            @Override
                            public void onNegativeBtnClick() {

                            }
                        });
            } else {//普通登录(账号)
                sendReq(status);
            }
        }
    }

    /**
     * The second argument is null. On success a fixed toast reports enabled or disabled and
     * setData applies the status; on failure the server message is toasted and the state is
     * unchanged.
     */
    private void sendReq(final boolean status) {
        NetUtil.setDynamicVerifyStatus(status, null, new TPFDefaultCallback() {
            @Override
            protected void handleSuccess(int code, String msg, JSONObject data) {
                String tips;
                if (status) {
                    tips = "动态验证已开启";
                } else {
                    tips = "动态验证已关闭";
                }
                Utils.showToast(tips);
                setData(status);
            }

            @Override
            protected void handleFail(int code, String msg) {
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLOSE_VERIFY && resultCode == RESULT_OK) {
            //关闭验证
            setData(false);
        }
    }

    /**
     * Maps the OfficialInfo platform code to a name for dialog text: only codes 1 and 4 have
     * names, and every other code gives an empty string that is still formatted into the message.
     */
    private String getThirdPartyName(int thirdPlatform) {
        final String name;
        switch (thirdPlatform) {
            case 1:
                name = "TapTap";
                break;
            case 4:
                name = "好游快爆";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

}
