/*
 * Singleton front for the bound IUser facade. Every public call except loginCallback first passes
 * its method-name constant to the inherited isSupportMethod. If the check fails, void calls return
 * with no effect and boolean calls return false, so a caller cannot tell an unsupported method
 * from a facade that answered false. Otherwise the call goes straight to mFacade with the caller's
 * TPFSdkInfo unchanged.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IUser;

/**
 *         实现"com.telvonix.sdk.facade.IUser"的封装类
 */
public class TPFUser extends TPFAbsModule<IUser> {
    /**
     * A method runs only while isSupportMethod accepts its string here, so renaming one turns that
     * call into a silent no-op.
     */
    public static final String METHOD_NAME_LOGIN = "login";
    public static final String METHOD_NAME_LOGOUT = "logout";
    public static final String METHOD_NAME_EXIT = "exit";
    public static final String METHOD_NAME_OPEN_USER_CENTER = "openUserCenter";
    public static final String METHOD_NAME_SUBMIT_EXTRA_DATA = "submitExtraData";
    public static final String METHOD_NAME_QUERY_ANTI_ADDICTION = "queryAntiAddiction";
    public static final String METHOD_NAME_REVIEW_APP = "reviewApp";

    @Override
    protected int getType() {
        return 1;
    }
/**
 * Volatile, so the double-checked getInstance never publishes a half-built instance.
 */
private static volatile TPFUser instance;

    private TPFUser() {
    }
    public static TPFUser getInstance() {
        if (instance == null) {
            synchronized (TPFUser.class) {
                if (instance == null) {
                    instance = new TPFUser();
                }
            }
        }
        return instance;
    }
    /**
     * False when unsupported; otherwise the facade's answer, which only says the login started.
     */
    public boolean login() {
        if (!isSupportMethod(TPFUser.METHOD_NAME_LOGIN)) {
            return false;
        }
        return mFacade.login();
    }
    /**
     * Login results are not checked against "login" support: every channel-auth result must reach
     * the facade, so only a bound facade is required.
     */
    public void loginCallback(TPFSdkInfo info) {
        if (mFacade == null) {
            return;
        }
        mFacade.loginCallback(info);
    }
    public boolean logout() {
        if (!isSupportMethod(TPFUser.METHOD_NAME_LOGOUT)) {
            return false;
        }
        return mFacade.logout();
    }
    /**
     * False means the game shows its own exit UI.
     */
    public boolean exit() {
        if (!isSupportMethod(TPFUser.METHOD_NAME_EXIT)) {
            return false;
        }
        return mFacade.exit();
    }
    public void openUserCenter() {
        if (!isSupportMethod(TPFUser.METHOD_NAME_OPEN_USER_CENTER)) {
            return;
        }
        mFacade.openUserCenter();
    }
    public boolean submitExtraData(TPFSdkInfo info) {
        if (!isSupportMethod(TPFUser.METHOD_NAME_SUBMIT_EXTRA_DATA)) {
            return false;
        }
        return mFacade.submitExtraData(info);
    }
    public boolean queryAntiAddiction(TPFSdkInfo info) {
        if (!isSupportMethod(TPFUser.METHOD_NAME_QUERY_ANTI_ADDICTION)) {
            return false;
        }
        return mFacade.queryAntiAddiction(info);
    }
    public void reviewApp() {
        if (!isSupportMethod(TPFUser.METHOD_NAME_REVIEW_APP)) {
            return;
        }
        mFacade.reviewApp();
    }
}
