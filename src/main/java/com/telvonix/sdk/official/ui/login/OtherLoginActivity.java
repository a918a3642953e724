/*
 * Displays a grid of alternative login buttons for the comma-separated mode names passed in
 * through start, and launches the one tapped. Each name is looked up in a fixed table of LoginMode
 * entries that supply the icon and the platform id. The names "taptap" and "hykb" go to the plugin
 * login with a numeric code, every other name goes to the platform login with its platId, and the
 * screen closes right after any choice.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPlatform;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他登录方式列表页面
 */
public class OtherLoginActivity extends BaseActivity {

    private static final String TAG = "OtherLoginActivity";

    /**
     * key是登录模式名
     */
    private final Map<String, LoginMode> allLoginModes = new HashMap<String, LoginMode>() {{
        // Keys must match the names sent in the loginModes extra exactly, because both the adapter
        // and the click handler look entries up by that string.
        put("hykb", new LoginMode("hykb", 4, R.drawable.tpf_icon_hykb));
        put("taptap", new LoginMode("taptap", 1, R.drawable.tpf_icon_taptap));
        put("qq", new LoginMode("qq", 3, R.drawable.tpf_icon_qq));
        put("wechat", new LoginMode("wechat", 2, R.drawable.tpf_icon_wechat));
        put("weibo", new LoginMode("weibo", 5, R.drawable.tpf_icon_weibo));
    }};

    /**
     * Filled in onCreate before initViews attaches the adapter, which reads it for both the count
     * and the items.
     */
    private String[] supportedLoginModes;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return supportedLoginModes.length;
        }

        @Override
        public String getItem(int position) {
            return supportedLoginModes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated for every position and convertView is not reused, so
            // each cell simply shows the icon of the mode at that position.
            convertView = View.inflate(OtherLoginActivity.this, R.layout.tpf_item_other_login_btn, null);

            ImageView imgBtn = convertView.findViewById(R.id.iv_login_mode);
            LoginMode loginMode = allLoginModes.get(supportedLoginModes[position]);
            imgBtn.setImageResource(loginMode.imgResId);

            return convertView;
        }
    };


    /**
     * Modes travel as one comma-separated string. For example, "qq,wechat" becomes two grid cells.
     * The zero-length transition removes the default activity animation.
     */
    public static void start(Activity activity, String loginModes) {
        Intent intent = new Intent(activity, OtherLoginActivity.class);
        intent.putExtra("loginModes", loginModes);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_other_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // split(",") keeps the names exactly as given, so "qq,wechat" becomes ["qq", "wechat"],
        // and any spaces around a name are not trimmed.
        supportedLoginModes = getIntent().getStringExtra("loginModes").split(",");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(view -> finish());

        GridView gridView = findViewById(R.id.gv_other_login);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            LoginMode loginMode = allLoginModes.get(supportedLoginModes[position]);
            TPFLog.d(TAG, "onItemClick, loginMode:" + loginMode);
            // The taptap and hykb entries use the plugin login with codes 1 and 2 and ignore their
            // platId. Others, for example "qq", call the platform login with their platId, which
            // is 3 for "qq".
            if ("taptap".equals(loginMode.loginName)) {
                TPFPluginLogin.getInstance().login(1);
            } else if ("hykb".equals(loginMode.loginName)) {
                TPFPluginLogin.getInstance().login(2);
            } else {
                TPFPlatform.getInstance().login(loginMode.platId, new TPFSdkInfo());
            }
            // The screen closes whichever branch ran, leaving the rest of the login to the module
            // that was called.
            finish();
        });
    }

    /**
     * 封装一个登录模式
     */
    private static final class LoginMode {

        /**
         * 登录模式名
         */
        String loginName;

        /**
         * 对应融合平台的登录模式id
         */
        int platId;

        /**
         * 对应本SDK里面登录模式按钮的图标资源
         */
        int imgResId;

        public LoginMode(String loginName, int platId, int imgResId) {
            this.loginName = loginName;
            this.platId = platId;
            this.imgResId = imgResId;
        }

        @Override
        public String toString() {
            // This text is what the click handler's debug log prints for the chosen mode.
            return "LoginMode{" +
                    "loginName='" + loginName + '\'' +
                    ", platId=" + platId +
                    ", imgResId=" + imgResId +
                    '}';
        }
    }
}
