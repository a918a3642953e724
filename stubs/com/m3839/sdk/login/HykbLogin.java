package com.m3839.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import java.util.HashMap;
import java.util.Map;

import stub.server.OfficialApi;

/**
 * Stand-in for the HYKB (好游快爆) login SDK (com.m3839.sdk.login.HykbLogin). init fails (1001) without a game id and
 * succeeds otherwise. login opens a plain HYKB sign-in page over the activity: "登录" with a HYKB account signs in
 * and reports the user (an account keeps its user id, each sign-in gives a new access token, issued where the game
 * server stand-in checks it: HYKB's server part, stub.server.OfficialApi.issueHykbToken); "取消" or back reports
 * 2003. The user stays signed in until logout.
 */
public class HykbLogin {
    /** HYKB account -> user id. */
    private static final Map<String, String> USER_IDS = new HashMap<>();
    private static HykbUserListener userListener;
    private static HykbUser user;

    public static void releaseSDK() {
    }

    public static void setDebug(boolean debug) {
    }

    public static void init(Activity activity, String gameId, int screenOrientation, HykbV2InitListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onFailed(1001, "gameId为空");
            return;
        }
        listener.onSucceed();
    }

    public static void setUserListener(HykbUserListener listener) {
        userListener = listener;
    }

    public static HykbUser getUser() {
        return user;
    }

    public static void login(Activity activity) {
        final Dialog page = new Dialog(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("好游快爆登录");
        body.addView(title);
        final EditText account = new EditText(activity);
        account.setHint("快爆账号");
        body.addView(account);
        Button login = new Button(activity);
        login.setText("登录");
        login.setOnClickListener(v -> {
            String name = account.getText().toString();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            String userId = USER_IDS.get(name);
            if (userId == null) {
                userId = String.valueOf(30000001 + USER_IDS.size());
                USER_IDS.put(name, userId);
            }
            user = new HykbUser(userId, OfficialApi.issueHykbToken(userId));
            page.dismiss();
            userListener.onLoginSucceed(user);
        });
        body.addView(login);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> page.cancel());
        body.addView(cancel);
        page.setContentView(body);
        page.setOnCancelListener(dialog -> userListener.onLoginFailed(2003, "取消登录"));
        page.show();
    }

    public static void logout(Activity activity) {
        user = null;
    }
}
