/*
 * Routes login calls to up to three plugins, each looked up by its own facade type in init rather
 * than by the module's type 0. login picks a plugin by type 0/1/2, loginCallback by platform id
 * 0/1/4, and isSupportMethod by a string key, so HYKB is 2 in one numbering and 4 in the other.
 * logout and openReviewPage fan out to every registered plugin, while bindAccount goes to one-key
 * only. Before init all three fields are null, so every call is dropped, except loginCallback,
 * which passes its result to TPFUser.
 */
package com.telvonix.sdk.module;

import android.app.Activity;

import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPluginLogin;

/**
 *         插件登录（一键登录、TapTap、好游快爆）
 */
public class TPFPluginLogin extends TPFAbsModule<TPFDefaultPluginLogin> {
    public static final String KEY_ONE_KEY_LOGIN = "ONE_KEY_LOGIN";
    public static final String KEY_TAPTAP = "TAPTAP";
    public static final String KEY_HYKB = "HYKB";

    @Override
    protected int getType() {
        // The init below does not call super.init, so this type is never looked up and mFacade
        // stays null.
        return 0;
    }
private static volatile TPFPluginLogin instance;

    private TPFPluginLogin() {
    }
    public static TPFPluginLogin getInstance() {
        if (instance == null) {
            synchronized (TPFPluginLogin.class) {
                if (instance == null) {
                    instance = new TPFPluginLogin();
                }
            }
        }
        return instance;
    }
    /**
     * Set in init from facade types 56, 57 and 58. A field stays null when its plugin is not
     * registered, and every method checks for null before using it.
     */
    private TPFDefaultPluginLogin oneKeyLogin;
    private TPFDefaultPluginLogin tapTap;
    private TPFDefaultPluginLogin hykb;

    /**
     * Each plugin is looked up by its own facade type; the ones not registered stay null.
     */
    @Override
    public void init() {
        // facade types: 56 = one-key login, 57 = TapTap, 58 = HYKB
        oneKeyLogin = (TPFDefaultPluginLogin) FacadeRegistry.getInstance().getFacade(56);
        tapTap = (TPFDefaultPluginLogin) FacadeRegistry.getInstance().getFacade(57);
        hykb = (TPFDefaultPluginLogin) FacadeRegistry.getInstance().getFacade(58);
    }
    /**
     * The key names a plugin, not a method: true when a plugin is registered under that key. The
     * plugins themselves answer true for any name, so they are not asked.
     */
    @Override
    public boolean isSupportMethod(String key) {
        // Unknown or null keys give false, because getPluginByKey compares against the constants
        // with equals.
        return getPluginByKey(key) != null;
    }
    /**
     * type 0 one-key login, 1 TapTap, 2 HYKB. Dropped when that plugin is not registered.
     */
    public void login(int type) {
        // type 2 picks hykb here, while loginCallback reaches hykb through platform id 4.
        TPFDefaultPluginLogin plugin = getPluginByLoginType(type);
        if (plugin == null) {
            return;
        }
        plugin.login();
    }
    /**
     * loginType is the platform id here: 0 official / one-key, 1 TapTap, 4 HYKB. Without a plugin
     * for it (a plain official login also comes with 0) the result goes to TPFUser.
     */
    public void loginCallback(TPFSdkInfo info, int loginType) {
        // loginType 2 or 3 matches no plugin here, so that result goes to TPFUser even when hykb
        // is registered.
        TPFDefaultPluginLogin plugin = getPluginByPlatform(loginType);
        if (plugin == null) {
            TPFUser.getInstance().loginCallback(info);
            return;
        }
        plugin.onLoginCallback(info);
    }
    /**
     * Every registered plugin is told; each one logs out only its own signed-in user.
     */
    public void logout() {
        // Plugins are told in the order one-key, TapTap, HYKB, and null entries are skipped.
        for (TPFDefaultPluginLogin plugin : new TPFDefaultPluginLogin[]{oneKeyLogin, tapTap, hykb}) {
            if (plugin != null) {
                plugin.logout();
            }
        }
    }
    /**
     * Binding goes through the one-key login plugin only.
     */
    public void bindAccount(Activity activity, TPFSdkInfo info) {
        // There is no fallback: without one-key the bind is dropped silently.
        if (oneKeyLogin == null) {
            return;
        }
        oneKeyLogin.bindAccount(activity, info);
    }
    public void openReviewPage() {
        // Every registered plugin is asked, so with two plugins registered two review pages may
        // open.
        for (TPFDefaultPluginLogin plugin : new TPFDefaultPluginLogin[]{oneKeyLogin, tapTap, hykb}) {
            if (plugin != null) {
                plugin.openReviewPage();
            }
        }
    }

    private TPFDefaultPluginLogin getPluginByKey(String key) {
        // Keys match case-sensitively: "taptap" gives null.
        if (KEY_ONE_KEY_LOGIN.equals(key)) {
            return oneKeyLogin;
        } else if (KEY_TAPTAP.equals(key)) {
            return tapTap;
        } else if (KEY_HYKB.equals(key)) {
            return hykb;
        }
        return null;
    }

    /**
     * The login numbering, where 2 is HYKB; any other value gives null and login does nothing.
     */
    private TPFDefaultPluginLogin getPluginByLoginType(int type) {
        switch (type) {
            case 0:
                return oneKeyLogin;
            case 1:
                return tapTap;
            case 2:
                return hykb;
            default:
                return null;
        }
    }

    /**
     * The loginCallback numbering, where 4 is HYKB. Ids 2, 3 or any other value give null, which
     * sends the result to TPFUser.
     */
    private TPFDefaultPluginLogin getPluginByPlatform(int platId) {
        switch (platId) {
            case 0:
                return oneKeyLogin;
            case 1:
                return tapTap;
            case 4:
                return hykb;
            default:
                return null;
        }
    }
}
