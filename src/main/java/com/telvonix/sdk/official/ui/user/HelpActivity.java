/*
 * Help screen whose customer-service and password-reset rows depend on SDK config. initView hides
 * the online service row, along with its time and tips labels, when "Official_CustomService" is
 * empty. It shows the modify-password row only when "Official_Account_Switch" is set and not
 * ACCOUNT_CLOSE. Under the "nyfz" theme, part of the work-time label is coloured white. onClick
 * sends the back button to the login screen and the other rows to the password-reset or web
 * screens.
 */
package com.telvonix.sdk.official.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberActivity;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.ThemeUtils;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {


    /**
     * Starts without a result and without a transition animation.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String onlineCustomer = TPFSdk.getInstance().getTpfConfig().getString("Official_CustomService");
        LinearLayout llOnlineCustomer = findViewById(R.id.ll_online_customer_service);
        // When the config string is empty, all three service views are hidden and no click
        // listener is attached.
        if (TextUtils.isEmpty(onlineCustomer)) {
            findViewById(R.id.tv_custom_service_time).setVisibility(View.GONE);
            findViewById(R.id.tv_custom_service_tips).setVisibility(View.GONE);
            llOnlineCustomer.setVisibility(View.GONE);
        } else {
            llOnlineCustomer.setOnClickListener(this);
        }

        Integer accountSwitch = TPFSdk.getInstance().getTpfConfig().getInt("Official_Account_Switch");
        // An unset switch (null) counts as closed; any other value except ACCOUNT_CLOSE shows the
        // row.
        boolean isShowAccountPwd = accountSwitch != null && accountSwitch != Constant.Config.ACCOUNT_CLOSE;

        LinearLayout llModifyPassword = findViewById(R.id.ll_modify_password);
        if (isShowAccountPwd) {
            llModifyPassword.setOnClickListener(this);
        } else {
            llModifyPassword.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);

        if (ThemeUtils.getTheme().equals("nyfz")) {
            TextView tvOnlineWorkTime = findViewById(R.id.tv_custom_service_time);
            String onlineWorkTime = getString(R.string.work_time);
            SpannableString workTimeSpan = new SpannableString(onlineWorkTime);

            String workTimeContent = getString(R.string.work_time_normal);
            // Colours only the part of work_time that matches work_time_normal. For example, a
            // match at index 7 of length 10 colours characters 7 to 16. With no match, indexOf
            // returns -1 and the text is set without any span.
            int index = onlineWorkTime.indexOf(workTimeContent);
            if (index >= 0) {
                workTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), index, index + workTimeContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvOnlineWorkTime.setText(workTimeSpan);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_help;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back opens the login screen and then finishes this one, instead of only popping back
            // to the previous screen.
            LoginActivity.start(this);
            finish();
        } else if (id == R.id.ll_modify_password) {
            // Passes an empty number and false, where the user center passes the bound number and
            // true.
            ModifyPwdByPhoneNumberActivity.start(this, "", false);
        } else if (id == R.id.ll_online_customer_service) {
            // Opens the same web page, 2, as the user center's customer-service row.
            OfficialSDK.getInstance().showWeb(2);
        }
    }
}
