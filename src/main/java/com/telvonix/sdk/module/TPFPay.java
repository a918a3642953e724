package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IFacade;

/**
 *         支付相关。No pay plugin exists, so every call answers the default.
 */
public class TPFPay extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 2;
    }
private static volatile TPFPay instance;

    private TPFPay() {
    }
    public static TPFPay getInstance() {
        if (instance == null) {
            synchronized (TPFPay.class) {
                if (instance == null) {
                    instance = new TPFPay();
                }
            }
        }
        return instance;
    }
    /**
     * Extra pay info as JSON text, merged into the prepay "extra"; empty when there is none.
     */
    public String getPayInfo() {
        return "";
    }
    /**
     * Real-name info sent as the prepay "user_info"; empty when there is none.
     */
    public String getPayRealNameInfo() {
        return "";
    }
    /**
     * Without a pay plugin the order is dropped and no result is sent.
     */
    public void pay(TPFSdkInfo payInfo) {
    }
}
