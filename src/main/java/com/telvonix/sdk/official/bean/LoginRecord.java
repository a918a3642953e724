/*
 * Mutable record of one login: its time plus the imei, deviceInfo and loginAddr strings.
 */
package com.telvonix.sdk.official.bean;

public class LoginRecord
{
    public long loginTime;
    public String imei;
    public String deviceInfo;
    public String loginAddr;
}
