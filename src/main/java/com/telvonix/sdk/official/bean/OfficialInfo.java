/*
 * Holds the mutable state of the current official-account session: identity, tokenL, real-name and
 * anti-addiction status, login-mode flags and verification flags. Each field is read and written
 * through plain getters and setters. clear() returns the session to its reset values. Volatile
 * fields make single reads and writes visible across threads, but no method updates several fields
 * together atomically.
 */
package com.telvonix.sdk.official.bean;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class OfficialInfo
{
    private String account;
    private String accountPhone;
    private String tokenL;
    private String id;
    private boolean antiAddiction;
    private int platform;
    private boolean realAuthFlag;
    /**
     * Starts at -1, the same value clear() restores, so a fresh object and a cleared one agree.
     */
    private volatile int remainTime = -1;
    /**
     * Has no initializer, so a fresh object reads 0 until the setter or clear() runs, and clear()
     * sets 3.
     */
    private volatile int realAuthStatus/*1实名2不实名3未知*/;
    private volatile boolean hasPassword;
    private volatile boolean isTouristLogin;
    private TPFSdkInfo loginInfo;
    private volatile String realName;
    private volatile String idCard;
    private boolean chargeBindPhoneFlag;
    private volatile boolean isTokenLogin /*是否是token登录类型*/;
    private boolean officialLoginStatus /*是否登录状态*/;
    private volatile boolean platformLoginFlag /*是否聚合平台登录*/;
    /**
     * Likewise reads 0 on a fresh object but -1 after clear(), so a test for -1 treats the two
     * cases differently.
     */
    private volatile int thirdPlatform/*聚合平台id*/;
    private volatile boolean dynamicVerify /*游戏是否动态验证*/;
    private volatile boolean tokenLMgr/*tokenL是否是聚合管理状态*/;
    private volatile boolean dynamicVerifyStatus /*动态验证是否通过*/;

    /**
     * Resets every field except platform, which keeps its last value. realName and idCard become
     * "" rather than null, while account, tokenL, id and accountPhone become null, so readers must
     * handle both forms of empty.
     */
    public void clear(){
        loginInfo = null;
        isTokenLogin = false;
        isTouristLogin = false;
        platformLoginFlag = false;
        thirdPlatform = -1;

        account = null;
        tokenL = null;
        id = null;
        accountPhone = null;
        antiAddiction = false;
        realAuthFlag = false;
        realAuthStatus = 3;
        remainTime = -1;
        realName = "";
        idCard = "";
        chargeBindPhoneFlag = false;
        hasPassword = false;
        officialLoginStatus = false;
        dynamicVerify = false;
        tokenLMgr = false;
        dynamicVerifyStatus = false;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getTokenL() {
        return tokenL;
    }

    public void setTokenL(String tokenL) {
        this.tokenL = tokenL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRealAuthStatus() {
        return realAuthStatus;
    }

    public void setRealAuthStatus(int realAuthStatus) {
        this.realAuthStatus = realAuthStatus;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }


    /**
     * Returns null on a fresh object but "" after clear().
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns null before any set or clear(), and "" after clear().
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isTouristLogin() {
        return isTouristLogin;
    }

    public void setTouristLogin(boolean touristLogin) {
        isTouristLogin = touristLogin;
    }

    /**
     * Reads the flag written by setOfficialLogin; it does not inspect the account or token fields.
     */
    public boolean isLogin() {
        return officialLoginStatus;
    }

    public void setOfficialLogin(boolean officialLoginStatus) {
        this.officialLoginStatus = officialLoginStatus;
    }

    public TPFSdkInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(TPFSdkInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * platform survives clear(), so it still holds the previous value until it is set again.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public boolean getRealAuthFlag() {
        return realAuthFlag;
    }

    public void setRealAuthFlag(boolean flag) {
        this.realAuthFlag = flag;
    }

    public boolean isAntiAddiction() {
        return antiAddiction;
    }

    public void setAntiAddiction(boolean flag){
        this.antiAddiction = flag;
    }

    public boolean getChargeBindPhoneFlag() {
        return chargeBindPhoneFlag;
    }

    public void setChargeBindPhoneFlag(boolean chargeBindPhoneFlag) {
        this.chargeBindPhoneFlag = chargeBindPhoneFlag;
    }

    public boolean isTokenLogin() {
        return isTokenLogin;
    }

    public void setTokenLogin(boolean tokenLogin) {
        isTokenLogin = tokenLogin;
    }

    /**
     * Returns -1 both before any set and after clear().
     */
    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setPlatformLoginFlag(boolean platformLoginFlag) {
        this.platformLoginFlag = platformLoginFlag;
    }

    public boolean isPlatformLogin(){
        return platformLoginFlag;
    }

    public int getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(int thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public boolean isDynamicVerify() {
        return dynamicVerify;
    }

    public void setDynamicVerify(boolean dynamicVerify) {
        this.dynamicVerify = dynamicVerify;
    }

    public boolean isTokenLMgr() {
        return tokenLMgr;
    }

    public void setTokenLMgr(boolean tokenLMgr) {
        this.tokenLMgr = tokenLMgr;
    }

    public boolean isDynamicVerifyStatus() {
        return dynamicVerifyStatus;
    }

    public void setDynamicVerifyStatus(boolean dynamicVerifyStatus) {
        this.dynamicVerifyStatus = dynamicVerifyStatus;
    }

}
