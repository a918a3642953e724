package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IFacade;

/**
 *         游戏组件（客服、网页）
 */
public class TPFGameComponents extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 10;
    }
private static volatile TPFGameComponents instance;

    private TPFGameComponents() {
    }
    public static TPFGameComponents getInstance() {
        if (instance == null) {
            synchronized (TPFGameComponents.class) {
                if (instance == null) {
                    instance = new TPFGameComponents();
                }
            }
        }
        return instance;
    }
    /**
     * The answer arrives as onCommonResult(10180|10181, msg, "CommonEventKey_Customer_Service",
     * {Extra:{active, customerServiceUrl}}).
     */
    public void getCustomerServiceConfig() {
    }
    /**
     * json: {"source":"tpfsdk"|"game", "type":int, "url":..., "data":"k=v&..."}.
     */
    public void showWeb(String json) {
    }
    public void closeWeb() {
    }
}
