/*
 * Offers quick re-login with an account saved in Utils' stored list, plus a dropdown for switching
 * among or deleting saved accounts. The first saved record is selected at start. The popup reports
 * picks through onSwitchAccount and deletions through onDeleteAccountRecordFinish, and both update
 * accountRecord, which the login button uses for token login. With no saved accounts the screen
 * closes and starts the official login instead. The activity registers itself with OfficialSDK in
 * onCreate and clears that in onDestroy.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.AccountRecordPopupWindow;
import com.telvonix.sdk.util.ResourceUtils;

import java.util.List;

/**
 * 切换账号界面
 */
public class SwitchAccountActivity extends BaseActivity implements AccountRecordPopupWindow.OnSwitchAccountItemClick, PopupWindow.OnDismissListener {

    private View mAccountLl;
    private ImageView mIvAccountMore;
    /**
     * The record the login button uses: it starts as the first saved entry and changes when an
     * entry is picked or deleted in the popup.
     */
    private UserInfo accountRecord;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SwitchAccountActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_switch_account;
    }

    private AccountRecordPopupWindow mPopWindow;
    private Animation mAnimation;
    private TextView tvAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before init, which may finish the screen at once; onDestroy clears
        // it again.
        OfficialSDK.getInstance().setSwitchAccountActivity(this);
        init();
        reSize();
    }

    /**
     * 判断记录中是否有切换账号信息
     */
    private void init() {
        List<UserInfo> userInfos = Utils.getUserInfosFromSp();
        // With no saved accounts the screen closes and falls back to the official login; the
        // return skips all view set-up, so no listeners or popup are created.
        if (userInfos == null || userInfos.isEmpty()) {
            finish();
            OfficialSDK.getInstance().startOfficialLogin();
            return;
        }

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        mAccountLl = findViewById(R.id.ll);
        mIvAccountMore = findViewById(R.id.iv_account_record);

        View others = findViewById(R.id.rl_use_other_account);
        others.setOnClickListener(this);
        // Index 0 is treated as the most recent record.
        UserInfo lastUserInfo = userInfos.get(0);
        this.accountRecord = lastUserInfo;

        View loginBtn = findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        // Only the nyfz theme makes the account row clickable, so the account dropdown can be
        // opened only under that theme.
        if ("nyfz".equals(ThemeUtils.getTheme())) {
            mAccountLl.setOnClickListener(this);
        }

        ImageView ivLoginType = findViewById(R.id.iv_login_type);
        // The icon shows whether the saved account string is a mainland phone number.
        if (Utils.isChinaPhoneLegal(lastUserInfo.account)) {
            ivLoginType.setImageResource(R.drawable.tpf_icon_welcome_phone);
        } else {
            ivLoginType.setImageResource(R.drawable.tpf_icon_welcome_account);
        }

        tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(Utils.getEncryptPhone(lastUserInfo.account));

        initPopupWindow(userInfos);
    }

    private void initPopupWindow(List<UserInfo> userInfos) {
        mPopWindow = new AccountRecordPopupWindow(this, this,
                userInfos);
        mPopWindow.setOnDismissListener(this);
    }

    private void reSize() {
        ImageView ivLogo = findViewById(R.id.iv_logo);
        // The logo is looked up by name at run time, and a value above 0 means the drawable
        // exists. Without it, the p42 and nyfz themes show a title view if there is one, and other
        // themes collapse the logo to zero height.
        int logoResId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        if (logoResId > 0) {
            ivLogo.setImageResource(logoResId);
        } else {
            if ("p42".equals(ThemeUtils.getTheme()) || "nyfz".equals(ThemeUtils.getTheme())) {
                int textId = ResourceUtils.getIdByName("tv_title");
                if (textId > 0) {
                    findViewById(textId).setVisibility(View.VISIBLE);
                }
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
                lp.height = 0;
                ivLogo.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        int id = view.getId();

        if (id == R.id.iv_close) {
            // Closing counts as a cancel: if a login is in progress, the SDK receives the
            // login-cancel code.
            finish();
            if (OfficialSDK.getInstance().isLoggingIn()) {
                OfficialSDK.getInstance().loginResult(TPFCode.TPFCODE_LOGIN_CANCEL, "取消登录", null);
            }
        } else if (id == R.id.btn_login) {
            onClickLogin();
        } else if (id == R.id.rl_use_other_account) {
            onClickOtherLogin();
        } else if (id == R.id.ll) {
            onClickAccountRecord();
        }
    }

    private void onClickLogin() {
        // The screen finishes first. The phone number is saved only when the account is a mainland
        // phone number, and then token login runs with the chosen record's id, token and platform
        // id.
        finish();

        if (Utils.isChinaPhoneLegal(accountRecord.account)) {
            Utils.savePhoneNum(accountRecord.account);
        }
        OfficialSDK.getInstance().loginByToken(accountRecord.id, accountRecord.tokenL, accountRecord.platId,
                true);
    }

    /**
     * 仅nyfz主题清除已保存的手机号
     */
    private void onClickOtherLogin() {
        if ("nyfz".equals(ThemeUtils.getTheme())) {
            Utils.savePhoneNum("");
        }

        OfficialSDK.getInstance().launchLoginPage();
    }

    private void onClickAccountRecord() {
        // The popup is sized to the account row's current width and dropped below it, while the
        // arrow turns and keeps its end position through setFillAfter.
        mPopWindow.setWidth(mAccountLl.getWidth());
        mPopWindow.showAsDropDown(mAccountLl);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new LinearInterpolator());
        mIvAccountMore.startAnimation(mAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OfficialSDK.getInstance().setSwitchAccountActivity(null);
    }

    @Override
    public void onSwitchAccount(UserInfo userInfo) {
        // A pick only changes the record and its label; login waits for the button.
        this.accountRecord = userInfo;
        tvAccount.setText(Utils.getEncryptPhone(userInfo.account));
    }

    @Override
    public void onDeleteAccountRecordFinish(UserInfo deleteItem, List<UserInfo> userInfos) {
        // When the last record is deleted, the saved phone number is cleared, the popup is closed
        // and this screen is replaced by the official login. If the record on show was deleted,
        // compared by reference, the first remaining one takes its place.
        if (userInfos == null || userInfos.isEmpty()) {
            Utils.savePhoneNum("");
            mPopWindow.dismiss();
            finish();

            OfficialSDK.getInstance().startOfficialLogin();
        } else if (accountRecord == deleteItem) {
            this.onSwitchAccount(userInfos.get(0));
        }
    }

    @Override
    public void onDismiss() {
        // When the popup closes by any route, the arrow turns back with the second animation.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_2);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new LinearInterpolator());
        mIvAccountMore.startAnimation(mAnimation);
    }
}
