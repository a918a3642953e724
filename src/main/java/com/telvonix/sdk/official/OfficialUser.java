/*
 * Exposes the official account backend through the TPFDefaultUser interface. Each call is
 * forwarded to the OfficialSDK singleton, and the constructor registers the activity with that
 * singleton. The boolean methods return true as soon as the call is forwarded, so their return
 * value does not reflect whether the operation succeeded.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.util.TPFUtil;

public class OfficialUser extends TPFDefaultUser
{
    /**
     * Method names that isSupportMethod looks up through TPFUtil.contain.
     */
    private final String[] supportedMethods = {
            "login",
            "logout",
            "queryAntiAddiction",
            "exit",
            "openUserCenter",
            "reviewApp",
            "switchLogin",
            "switchLogin",
            "logoutWithDelete"
    };

    public OfficialUser(Activity activity) {
        super(activity);
        OfficialSDK.getInstance().registerListener(activity);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(supportedMethods, method);
    }

    @Override
    public boolean login() {
        OfficialSDK.getInstance().login();
        return true;
    }

    @Override
    public void loginCallback(TPFSdkInfo info) {
        OfficialSDK.getInstance().loginCallback(info);
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo info) {
        OfficialSDK.getInstance().queryAntiAddiction(info);
        return true;
    }

    @Override
    public boolean exit() {
        OfficialSDK.getInstance().exit();
        return true;
    }

    @Override
    public boolean logout() {
        // The no-argument logout always passes isDelete=true.
        logout(true);
        return true;
    }

    @Override
    public void openUserCenter() {
        OfficialSDK.getInstance().openUserCenter();
    }

    @Override
    public void reviewApp() {
        OfficialSDK.getInstance().openReviewPage();
    }

    @Override
    public boolean switchLogin() {
        OfficialSDK.getInstance().switchLogin();
        return true;
    }

    /**
     * Forwards the isDelete flag unchanged to OfficialSDK.logout.
     */
    public void logout(boolean isDelete){
        OfficialSDK.getInstance().logout(isDelete);
    }

}
