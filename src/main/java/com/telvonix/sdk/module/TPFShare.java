/*
 * Routes a share request to one of three IShare facades, chosen by the platform value read from
 * param through TPFSdkInfo. init must run before share, since the three fields stay null until
 * then and share does nothing.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IShare;

public class TPFShare extends TPFAbsModule<IShare>{



    @Override
    protected int getType() {
        return 0;
    }
private static volatile TPFShare instance;

    public static TPFShare getInstance() {
        if (instance == null) {
            synchronized (TPFShare.class) {
                if (instance == null) {
                    instance = new TPFShare();
                }
            }
        }
        return instance;
    }
    private IShare qq;
    private IShare wechat;
    private IShare huawei;

    @Override
    public void init(){

        // facade types: 47 = QQ, 48 = WeChat, 67 = Huawei
        qq = (IShare) FacadeRegistry.getInstance().getFacade(47);
        wechat = (IShare) FacadeRegistry.getInstance().getFacade(48);
        huawei = (IShare) FacadeRegistry.getInstance().getFacade(67);
    }
    /**
     * The three platform checks are independent; a value matching none of them, or a matching
     * facade that is absent, makes the call a silent no-op. Each facade receives the raw param
     * string.
     */
    public void share(String param) {
        TPFSdkInfo info = new TPFSdkInfo(param);
        String platform = info.getString("platform");

        if("4".equals(platform) && qq!=null){
            qq.share(param);
        }

        if("1".equals(platform) && wechat!=null){
            wechat.share(param);
        }

        if("9".equals(platform) && huawei!=null){
            huawei.share(param);

        }

    }

}
