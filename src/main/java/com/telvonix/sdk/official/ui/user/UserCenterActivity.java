/*
 * Account centre screen that shows account actions as UserCenterItem rows. onCreate finds and
 * labels the rows, reads the config switch and the bound phone into showAccountPwd and
 * mPhoneNumber, then calls initView to set visibility by account switch, login kind and bound
 * phone. Row taps go through onItemClick to other screens or SDK calls, and the switch-account
 * button goes through onClick. Binding a phone starts BindPhoneNumberActivity for a result. On
 * RESULT_OK, onBindPhoneResult updates the rows, the stored phone and the header without
 * rebuilding the screen.
 */
package com.telvonix.sdk.official.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFLoginWrap;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.dynamic.DeviceManagerActivity;
import com.telvonix.sdk.official.ui.dynamic.DynamicVerifyActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByAccountActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberActivity;
import com.telvonix.sdk.official.ui.realname.RealNameActivity;
import com.telvonix.sdk.official.ui.realname.RealNameInfoActivity;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.FloatBallUtils;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.UserCenterItem;
import com.telvonix.sdk.util.NotchUtils;
import com.telvonix.sdk.util.TPFLog;

/**
 * 用户中心界面
 */
public class UserCenterActivity extends BaseActivity implements UserCenterItem.ItemClickListener {
    /**
     * Also used by BindPhoneNumberActivity.start when a result is requested.
     */
    public static final int BIND_PHONE_REQUEST_CODE = 1;

    public static final String TAG = "UserCenter";

    private TextView mTvUserId;

    private LinearLayout mLlBindPhoneTips;

    private UserCenterItem mPasswordManagerItem;

    private UserCenterItem mBindAccountItem;

    /**
     * Empty means no phone is bound; it decides the password row's label and which password screen
     * opens.
     */
    private String mPhoneNumber;

    /**
     * Set once in onCreate and read again in onBindPhoneResult.
     */
    private boolean showAccountPwd;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initContainer() {
        // 设置背景色
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background_gray)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlBindPhoneTips = findViewById(R.id.ll_bind_phone_tips);
        mTvUserId = findViewById(R.id.tv_user_id);
        View btnChangeAccount = findViewById(R.id.btn_change_account);
        // 绑定手机号
        mBindAccountItem = findViewById(R.id.common_bind_account);
        // 设备管理
        UserCenterItem commonDeviceManager = findViewById(R.id.common_device_manager);
        // 动态口令
        UserCenterItem commonDynamicVerify = findViewById(R.id.common_dynamic_verify);
        // 实名信息
        UserCenterItem commonRealName = findViewById(R.id.common_real_name);
        // 隐私政策
        UserCenterItem commonPrivacyPolicy = findViewById(R.id.common_private_policy);
        // 密码管理
        mPasswordManagerItem = findViewById(R.id.common_passord_manager);
        // 联系客服
        UserCenterItem commonCustomerService = findViewById(R.id.common_contact_customer_service);
        // 注销账号
        UserCenterItem commonCloseAccount = findViewById(R.id.common_close_account);
        // An empty value hides the customer-service row; its listener is still attached but cannot
        // be reached.
        String onlineCustomer = TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService");

        if (TextUtils.isEmpty(onlineCustomer)) {
            commonCustomerService.setVisibility(View.GONE);
        }

        // The password row gets no icon or label here; initView sets both according to the bound
        // phone.
        mBindAccountItem.setAttr(R.drawable.tpf_icon_bind_account, R.string.bind_account);
        commonDeviceManager.setAttr(R.drawable.tpf_icon_device_manager, R.string.tpf_login_manager);
        commonDynamicVerify.setAttr(R.drawable.tpf_icon_dynamic_verify, R.string.dynamic_verify);
        commonRealName.setAttr(R.drawable.tpf_icon_real_name, R.string.real_name);
        commonPrivacyPolicy.setAttr(R.drawable.tpf_icon_private_policy, R.string.private_policy);

        commonCustomerService.setAttr(R.drawable.tpf_icon_contact_customer_service, R.string.contact_customer_service);
        commonCloseAccount.setAttr(R.drawable.tpf_icon_close_account, R.string.close_account);


        // These two rows only ever become visible here; while the flags are false they keep the
        // visibility set in the layout.
        if (OfficialSDK.getInstance().getOfficialInfo().isDynamicVerify()) {
            commonDynamicVerify.setVisibility(View.VISIBLE);
        }

        // tokenl权限
        if (OfficialSDK.getInstance().getOfficialInfo().isTokenLMgr()) {
            commonDeviceManager.setVisibility(View.VISIBLE);
        }

        // 监听事件
        mBindAccountItem.setItemClickListener(this);
        commonDeviceManager.setItemClickListener(this);
        commonDynamicVerify.setItemClickListener(this);
        commonRealName.setItemClickListener(this);
        commonPrivacyPolicy.setItemClickListener(this);
        mPasswordManagerItem.setItemClickListener(this);
        commonCustomerService.setItemClickListener(this);
        commonCloseAccount.setItemClickListener(this);

        // 点击事件
        findViewById(R.id.iv_close).setOnClickListener(this);
        btnChangeAccount.setOnClickListener(this);

        // 账密开关
        Integer accountSwitch = TPFSdk.getInstance().getTpfConfig().getInt("Official_Account_Switch");
        // Same rule as HelpActivity: an unset switch counts as closed.
        showAccountPwd = accountSwitch != null && accountSwitch != Constant.Config.ACCOUNT_CLOSE;

        // 手机号
        mPhoneNumber = OfficialSDK.getInstance().getOfficialInfo().getAccountPhone();

        // Must run after showAccountPwd and mPhoneNumber are set, because initView reads both.
        initView();

    }

    private void initView() {
        // Switch off hides the row; with no phone the label is password_manager, and with a phone
        // it is set_password. The checks below can still hide the row.
        if (!showAccountPwd) {
            mPasswordManagerItem.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mPhoneNumber)) {
            mPasswordManagerItem.setAttr(R.drawable.tpf_icon_passord_manager, R.string.password_manager);
        } else {
            mPasswordManagerItem.setAttr(R.drawable.tpf_icon_passord_manager, R.string.set_password);
        }

        // 是否平台账号登录（渠道）
        boolean isPlatFormLogin = OfficialSDK.getInstance().getOfficialInfo().isPlatformLogin();
        TPFLog.d(TAG, "isPlatformLogin=" + isPlatFormLogin);
        // Platform login hides the bind row, and the password row too when no phone is bound.
        // Otherwise, with no phone the bind tips are shown and tourists lose the password row;
        // with a phone the bind row is hidden. Example: a tourist with no phone and the switch on
        // sees the tips and the bind row, but no password row.
        if (isPlatFormLogin) {
            // 渠道
            mBindAccountItem.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mPhoneNumber)) {
                mPasswordManagerItem.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(mPhoneNumber)) {
                mLlBindPhoneTips.setVisibility(View.VISIBLE);
                if (OfficialSDK.getInstance().getOfficialInfo().isTouristLogin()) {
                    mPasswordManagerItem.setVisibility(View.GONE);
                }
            } else {
                mBindAccountItem.setVisibility(View.GONE);
            }
        }

        // The header shows the masked form of either the user id or the phone, formatted into
        // tpf_player.
        String showInfo = OfficialSDK.getInstance().getShowUserIdOrPhoneNumber();
        String encrypt = Utils.getEncryptPhone(showInfo);
        mTvUserId.setText(String.format(getString(R.string.tpf_player), encrypt));

        // p42刘海屏手机适配
        ViewGroup userInfoLayout = findViewById(R.id.user_info_layout);
        // The side margins are set to the notch height, defaulting to 0, only when a notch is
        // reported and the theme is "p42".
        TPFSdkInfo tpfSdkInfo = new TPFSdkInfo(NotchUtils.getNotchInfo());
        boolean isNotch = tpfSdkInfo.getBoolean("notchState");
        int notchHeight = tpfSdkInfo.getInt("notchHeight", 0);
        if (isNotch && "p42".equals(ThemeUtils.getTheme())) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) userInfoLayout.getLayoutParams();
            marginLayoutParams.leftMargin = notchHeight;
            marginLayoutParams.rightMargin = notchHeight;
            userInfoLayout.setLayoutParams(marginLayoutParams);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_user_center;
    }

    @Override
    public void onClick(View v) {
        // Debounces button taps before super.onClick runs.
        if (isFastClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_change_account) {
            // 切换账号
            onClickSwitchAccount();
        }
    }

    @Override
    public void onItemClick(View itemView) {
        // Row taps come through this separate listener, so they need their own debounce check.
        if (isFastClick()) {
            return;
        }
        int id = itemView.getId();
        if (id == R.id.common_bind_account) {
            // 绑定手机号
            BindPhoneNumberActivity.start(this, true);
        } else if (id == R.id.common_real_name) {
            // 实名认证
            onClickRealName();
        } else if (id == R.id.common_private_policy) {
            // 隐私政策
            TPFPrivateProtocol.getInstance().showPrivateProtocolContent(1);
        } else if (id == R.id.common_passord_manager) {
            // 密码管理
            onClickPwdManger();
        } else if (id == R.id.common_contact_customer_service) {
            // 联系客服
            OfficialSDK.getInstance().showWeb(2);
        } else if (id == R.id.common_close_account) {
            // 注销账号
            TPFLoginWrap.getInstance().closeAccount();
        } else if (id == R.id.common_device_manager) {
            // 设备管理
            DeviceManagerActivity.start(this);
        } else if (id == R.id.common_dynamic_verify) {
            // 动态口令
            DynamicVerifyActivity.start(this);
        }
    }

    /**
     * 密码管理
     */
    private void onClickPwdManger() {
        // Without a phone, passwords are changed by account name; with a phone, the phone-based
        // screen opens with the number and true.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            // 没有绑定手机号
            ModifyPwdByAccountActivity.start(this, OfficialSDK.getInstance().getOfficialInfo().getAccount());
        } else {
            ModifyPwdByPhoneNumberActivity.start(this, mPhoneNumber, true);
        }
    }

    /**
     * 实名制
     */
    private void onClickRealName() {
        int realAuthStatus = OfficialSDK.getInstance().getOfficialInfo().getRealAuthStatus();
        // Status values 15 and 3 open the verification form; every other status shows the stored
        // real-name information.
        if (realAuthStatus == 15 || realAuthStatus == 3) {
            // 需要验证
            RealNameActivity.start(this, false);
        } else {
            RealNameInfoActivity.startRealNameInfoActivity(this);
        }
    }

    /**
     * 切换账号
     */
    private void onClickSwitchAccount() {
        // Clears user data, hides the float ball and stops the anti-addiction timer before
        // closing. The switch-account event is sent with code 0 only after finish has been called.
        OfficialSDK.getInstance().cleanUserInfo();
        FloatBallUtils.INSTANCE.hideView();
        // 停止防沉迷
        OfficialSDK.getInstance().stopAntiAddictedTimer();
        finish();
        TPFSdk.getInstance().onCommonResult(0,
                "success", "CommonEventKey_Switch_Account", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled binds and other request codes are ignored; only BindPhoneNumberActivity sends
        // RESULT_OK here, and only when it was started with the callback flag.
        if (resultCode == RESULT_OK && requestCode == BIND_PHONE_REQUEST_CODE) {
            onBindPhoneResult(data);
        }
    }

    /**
     * 绑定手机号结果
     * @param data 绑定数据
     */
    private void onBindPhoneResult(Intent data) {
        // 绑定成功
        mLlBindPhoneTips.setVisibility(View.GONE);
        // Gives the same result as initView's phone-bound branch: the bind row is hidden, and the
        // password row shows set_password only if the switch is on.
        mBindAccountItem.setVisibility(View.GONE);
        if (showAccountPwd) {
            mPasswordManagerItem.setAttr(R.drawable.tpf_icon_passord_manager, R.string.set_password);
            mPasswordManagerItem.setVisibility(View.VISIBLE);
        }

        // On RESULT_OK, data is never null here, because every setResult(RESULT_OK, …) in
        // BindPhoneNumberActivity attaches an Intent carrying this extra.
        String phoneNumber = data.getStringExtra(BindPhoneNumberActivity.PHONE_NUMBER);
        mPhoneNumber = phoneNumber;
        // 更新
        OfficialSDK.getInstance().getOfficialInfo().setAccountPhone(phoneNumber);
        String encryptPhone = Utils.getEncryptPhone(phoneNumber);
        // The header now shows the masked phone instead of the user id or phone chosen in
        // initView.
        mTvUserId.setText(String.format(getString(R.string.tpf_player), encryptPhone));
    }


}
