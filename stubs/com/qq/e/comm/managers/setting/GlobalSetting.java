package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Stand-in for the GDT ad network's global settings (com.qq.e.comm.managers.setting.GlobalSetting). No GDT network
 * runs behind the ad stand-in, so the options change nothing.
 */
public class GlobalSetting {
    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
