/*
 * Shows the verified name and ID card number held in OfficialSDK's info, with a heading that has
 * the configured company name filled in. A click listener is attached to the close icon, and
 * initContainer sets the root background from the theme and orientation. The screen only reads
 * existing data; it never changes it.
 */
package com.telvonix.sdk.official.ui.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;

/**
 * 显示实名信息的界面
 */
public class RealNameInfoActivity extends BaseActivity {

    private static final String TAG = "RealNameInfo";

    public static void startRealNameInfoActivity(Activity activity) {
        Intent intent = new Intent(activity, RealNameInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initContainer() {
        View contentView = findViewById(R.id.root);
        if ("default".equals(ThemeUtils.getTheme())) {
            //横屏适配
            if (Utils.isLandscape()) {
                contentView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                contentView.setBackgroundColor(getResources().getColor(R.color.dialog_background_gray));
            }
        }
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tvName = findViewById(R.id.tv_name);
        TextView tvIdCard = findViewById(R.id.tv_id_card);
        TextView tvTipsTitle = findViewById(R.id.real_name_info_tips_tv);
        // Both values are read from OfficialSDK's stored info, which RealNameActivity's status
        // query fills in through updateRealNameInfo.
        tvName.setText(OfficialSDK.getInstance().getOfficialInfo().getRealName());
        tvIdCard.setText(OfficialSDK.getInstance().getOfficialInfo().getIdCard());

        String gamePublisher = TPFSdk.getInstance().getTpfConfig().getString("Official_Company_Name");
        tvTipsTitle.setText(String.format(getResources().getString(R.string.real_name_info_tips),
                gamePublisher));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_real_name_info;
    }
}
