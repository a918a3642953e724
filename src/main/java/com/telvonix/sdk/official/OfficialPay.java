/*
 * IPay for the official channel. It supports only "pay" and forwards each payment, unchanged, to
 * the OfficialSDK singleton.
 */
package com.telvonix.sdk.official;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPay;
import com.telvonix.sdk.util.TPFUtil;

/**
 * The official channel's pay: the player picks a way to pay on the official pay screen.
 */
public class OfficialPay implements IPay
{
    private final String[] supportedMethods = {
            "pay"
    };

    public OfficialPay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Exact string match against supportedMethods; any other method name is reported
        // unsupported.
        return TPFUtil.contain(supportedMethods, method);
    }

    @Override
    public void pay(TPFSdkInfo payInfo) {
        OfficialSDK.getInstance().pay(payInfo);
    }
}
