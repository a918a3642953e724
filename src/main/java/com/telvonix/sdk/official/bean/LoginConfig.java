/*
 * Immutable bundle of login settings; every field is final and set once by the constructor.
 */
package com.telvonix.sdk.official.bean;

public class LoginConfig
{
    public final boolean showFloatBall;
    public final int accountSwitch;
    public final boolean quickLogin;
    public final int defaultShowTab;
    public final boolean showHelp ;
    public final String companyName;
    public final String customService;
    public final String artificialAuth;
    public final boolean scanPay;
    public final boolean showForgetAccount;
    public final boolean showRealNameSwitch;
    /**
     * Stored exactly as given; no range check is made, so zero or negative values pass through
     * unchanged.
     */
    public final int savedLocalTokenLimit;

    /**
     * The parameter order differs from the field order. showRealNameSwitch, showForgetAccount and
     * scanPay come in reverse of their field order. Swapped booleans still compile, so positional
     * callers must follow this signature.
     */
    public LoginConfig(
            boolean showFloatBall,
            int accountSwitch,
            boolean quickLogin,
            int defaultShowTab,
            boolean showHelp,
            String companyName,
            String customService,
            String artificialAuth,
            boolean showRealNameSwitch,
            boolean showForgetAccount,
            boolean scanPay,
            int savedLocalTokenLimit
    ) {
        this.showFloatBall = showFloatBall;
        this.accountSwitch = accountSwitch;
        this.quickLogin = quickLogin;
        this.defaultShowTab = defaultShowTab;
        this.showHelp = showHelp;
        this.companyName = companyName;
        this.customService = customService;
        this.artificialAuth = artificialAuth;
        this.showRealNameSwitch = showRealNameSwitch;
        this.showForgetAccount = showForgetAccount;
        this.scanPay = scanPay;
        this.savedLocalTokenLimit = savedLocalTokenLimit;
    }
}
