/*
 * Shows a one-screen notice built from a string resource, with the configured company name filled
 * in for both of its format arguments. A click on the confirm button logs a login track event and
 * closes the screen. Every click that reaches this onClick, from either view, then calls
 * OfficialSDK.onLoginSuccess.
 */
package com.telvonix.sdk.official.ui.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;

/**
 * 确认实名校验信息
 */
public class ConfirmRealNameInfoActivity extends BaseActivity {
    private static final String TAG = "ConfirmRealNameInfo";

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, ConfirmRealNameInfoActivity.class);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tipsTv = findViewById(R.id.tv_tips);
        String content = getResources().getString(R.string.confirm_content_real_name_ed);
        String gamePublisher = TPFSdk.getInstance().getTpfConfig().getString("Official_Company_Name");
        // The same publisher name is supplied for both format arguments, so both placeholders in
        // the resource show it.
        tipsTv.setText(String.format(content, gamePublisher, gamePublisher));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_confirm_real_name_info;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the confirm button logs the event and finishes the screen here; the close icon is
        // left to the base class handling.
        if (view.getId() == R.id.btn_confirm) {
            OfficialSDK.getInstance().loginTrack(70001,
                    true,
                    "real_auth",
                    70001,
                    0,
                    "");
            finish();
        }
        // This line sits outside the if, so onLoginSuccess runs for the close icon as well as the
        // confirm button.
        OfficialSDK.getInstance().onLoginSuccess();
    }
}
