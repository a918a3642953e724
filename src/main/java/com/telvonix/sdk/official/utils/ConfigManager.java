/*
 * Holds the one login configuration snapshot that other code reads through getConfig. The snapshot
 * is built either from a network config merged over the local SDK config (updateConfig) or from
 * the local config alone (updateConfigByDefault). loadConfig only starts the channel config
 * request through NetUtil and does not set the snapshot itself, so getConfig returns null until
 * one of the two update methods has run. Each update builds a new LoginConfig and swaps the field
 * to it rather than changing the existing object.
 */
package com.telvonix.sdk.official.utils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.bean.LoginConfig;
import com.telvonix.sdk.official.net.NetUtil;

public class ConfigManager {

    /**
     * Volatile so that a reference written by updateConfigByDefault, which is not synchronized, is
     * visible to threads calling getConfig; null until the first update.
     */
    private static volatile LoginConfig sConfig = null;

    private ConfigManager() {
    }

    /**
     * Hands off to NetUtil and returns; nothing in this method assigns sConfig.
     */
    public static void loadConfig() {
        // 加载渠道个性化配置
        NetUtil.loadChannelConfig();
    }

    /**
     * Merges key by key: the int and String settings fall back to the local value when the network
     * config lacks them, but every boolean switch is read from the network config alone with no
     * local fallback. For example, a network config without Official_Show_Default takes the local
     * value, while one without Official_Show_Help gets whatever getBoolean returns for a missing
     * key.
     */
    public static synchronized void updateConfig(final TPFSdkInfo tpfSdkInfoFromNet) {
        final TPFSdkInfo tpfSdkInfoFromLoc = TPFSdk.getInstance().getTpfConfig();

        final boolean showFloatBall = tpfSdkInfoFromNet.getBoolean("Official_Show_Float_Ball_Switch");
        final int accountSwitch = tpfSdkInfoFromNet.getInt("Official_Account_Switch", tpfSdkInfoFromLoc.getInt("Official_Account_Switch"));
        final boolean showQuickLogin = tpfSdkInfoFromNet.getBoolean("Official_Show_Quick_Login");
        final int showDefault = tpfSdkInfoFromNet.getInt("Official_Show_Default", tpfSdkInfoFromLoc.getInt("Official_Show_Default"));
        final boolean showHelp = tpfSdkInfoFromNet.getBoolean("Official_Show_Help");
        final String companyName = tpfSdkInfoFromNet.getString("Official_Company_Name", tpfSdkInfoFromLoc.getString("Official_Company_Name"));
        final String customServiceUrl = tpfSdkInfoFromNet.getString("Official_CustomService", tpfSdkInfoFromLoc.getString("Official_CustomService"));
        final String artificialAuthUrl = tpfSdkInfoFromNet.getString("Official_ArtificialAuth", tpfSdkInfoFromLoc.getString("Official_ArtificialAuth"));
        final boolean showSwitchAccountButton = tpfSdkInfoFromNet.getBoolean("Official_RealName_ShowSwitchAccount");
        final boolean showForgetAccountButton = tpfSdkInfoFromNet.getBoolean("Official_Login_ShowForgetAccount");
        final boolean scanToPayEnable = tpfSdkInfoFromNet.getBoolean("Official_ScanToPay_Enable");
        // The local config is not consulted for this key; when the network config lacks it the
        // limit is 6.
        final int localAccountLimit = tpfSdkInfoFromNet.getInt("Official_Local_Account_Limit", 6);

        // Arguments are positional, so this order must stay matched to the LoginConfig constructor
        // and to updateConfigByDefault.
        sConfig = new LoginConfig(
                showFloatBall, accountSwitch, showQuickLogin, showDefault,
                showHelp, companyName, customServiceUrl, artificialAuthUrl,
                showSwitchAccountButton, showForgetAccountButton, scanToPayEnable, localAccountLimit
        );
    }

    /**
     * Synchronized with updateConfig but not with updateConfigByDefault; returns null if neither
     * has run yet.
     */
    public static synchronized LoginConfig getConfig() {
        return sConfig;
    }

    /**
     * Reads the same twelve settings in the same order as updateConfig, all from the local config.
     * It is not synchronized and relies on the volatile field for the final assignment.
     */
    public static void updateConfigByDefault() {
        final TPFSdkInfo tpfSdkInfoFromLoc = TPFSdk.getInstance().getTpfConfig();

        final boolean showFloatBall = tpfSdkInfoFromLoc.getBoolean("Official_Show_Float_Ball_Switch");
        final int accountSwitch = tpfSdkInfoFromLoc.getInt("Official_Account_Switch");
        final boolean showQuickLogin = tpfSdkInfoFromLoc.getBoolean("Official_Show_Quick_Login");
        final int showDefault = tpfSdkInfoFromLoc.getInt("Official_Show_Default");
        final boolean showHelp = tpfSdkInfoFromLoc.getBoolean("Official_Show_Help");
        final String companyName = tpfSdkInfoFromLoc.getString("Official_Company_Name");
        final String customServiceUrl = tpfSdkInfoFromLoc.getString("Official_CustomService");
        final String artificialAuthUrl = tpfSdkInfoFromLoc.getString("Official_ArtificialAuth");
        final boolean showSwitchAccountButton = tpfSdkInfoFromLoc.getBoolean("Official_RealName_ShowSwitchAccount");
        final boolean showForgetAccountButton = tpfSdkInfoFromLoc.getBoolean("Official_Login_ShowForgetAccount");
        final boolean scanToPayEnable = tpfSdkInfoFromLoc.getBoolean("Official_ScanToPay_Enable");
        // As in updateConfig, a missing key gives a limit of 6.
        final int localAccountLimit = tpfSdkInfoFromLoc.getInt("Official_Local_Account_Limit", 6);

        sConfig = new LoginConfig(
                showFloatBall, accountSwitch, showQuickLogin, showDefault,
                showHelp, companyName, customServiceUrl, artificialAuthUrl,
                showSwitchAccountButton, showForgetAccountButton, scanToPayEnable, localAccountLimit
        );
    }
}
