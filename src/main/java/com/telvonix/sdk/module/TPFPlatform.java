/*
 * Third-party platform login module under facade type 4. Its login and loginCallback have empty
 * bodies: neither touches the facade nor reports a result, so callers never hear back from it.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IFacade;

/**
 *         第三方平台登录（微信、QQ、微博）。No platform plugin exists, so both calls are dropped.
 */
public class TPFPlatform extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 4;
    }
/**
 * Created on the first getInstance call; volatile for the double-checked lock.
 */
private static volatile TPFPlatform instance;

    private TPFPlatform() {
    }
    public static TPFPlatform getInstance() {
        if (instance == null) {
            synchronized (TPFPlatform.class) {
                if (instance == null) {
                    instance = new TPFPlatform();
                }
            }
        }
        return instance;
    }
    /**
     * platId 2 wechat, 3 qq, 5 weibo.
     */
    public void login(int platId, TPFSdkInfo info) {
    }
    /**
     * The argument order is the reverse of TPFPluginLogin.loginCallback.
     */
    public void loginCallback(int loginType, TPFSdkInfo info) {
    }
}
