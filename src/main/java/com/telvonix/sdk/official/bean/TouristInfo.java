/*
 * Plain holder for the locally saved tourist account, which Utils stores and reads as JSON. Fields
 * stay null until set, and password holds the hashed value rather than the typed text.
 */
package com.telvonix.sdk.official.bean;

/**
 * 本机保存的游客账号，密码为 MD5 后的值
 */
public class TouristInfo
{
    private String account;
    private String password;
    private String phoneNumber;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
