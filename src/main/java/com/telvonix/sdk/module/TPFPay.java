/*
 * Pay module over the facade under type 2. pay hands the order to the plugin on the main thread
 * once the plugin supports pay. The two info getters return fixed empty strings without consulting
 * the facade.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPay;

/**
 *         支付相关。实现"com.telvonix.sdk.facade.IPay"的封装类
 */
public class TPFPay extends TPFAbsModule<IPay> {
    public static final String METHOD_NAME_PAY = "pay";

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
     * The channel's pay plugin takes the order on the main thread; without one the order is dropped.
     */
    public void pay(final TPFSdkInfo payInfo) {
        // When pay is unsupported, or before init, the order is dropped and no pay result is sent
        // from here.
        if (!isSupportMethod(TPFPay.METHOD_NAME_PAY)) {
            return;
        }
        // The lambda captures payInfo by reference, so changes the caller makes before the main
        // thread runs it are seen by the plugin.
        TPFSdk.getInstance().runOnMainThread(() -> mFacade.pay(payInfo));
    }
}
