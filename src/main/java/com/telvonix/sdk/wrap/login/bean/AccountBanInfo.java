/*
 * Serializable holder for a ban on the current account: type, reason, start and end time, and
 * server time. BanAccountHelper fills it from the login result and reads it when choosing the ban
 * tips and building appeal data. The fields have plain getters and setters with no checks.
 */
package com.telvonix.sdk.wrap.login.bean;

import java.io.Serializable;

/**
 * Fields stay 0 or null until set. After a failed parse in BanAccountHelper only the reason is
 * set, so the ban type remains 0.
 */
public class AccountBanInfo implements Serializable {

    /**
     * 账号锁定类型
     */
    private int mBanType;

    /**
     * 账号锁定原因
     */
    private String mBanReason;

    /**
     * 账号锁定开始时间
     */
    private long mBanStartTime;

    /**
     * 账号锁定结束时间
     */
    private long mBanEndTime;

    /**
     * 当前服务器时间
     */
    private long mServerTime;

    public int getBanType() {
        return mBanType;
    }

    public void setBanType(int mBanType) {
        this.mBanType = mBanType;
    }

    public String getBanReason() {
        return mBanReason;
    }

    public void setBanReason(String mBanReason) {
        this.mBanReason = mBanReason;
    }

    public long getBanStartTime() {
        return mBanStartTime;
    }

    public void setBanStartTime(long mBanStartTime) {
        this.mBanStartTime = mBanStartTime;
    }

    public long getBanEndTime() {
        return mBanEndTime;
    }

    public void setBanEndTime(long mBanEndTime) {
        this.mBanEndTime = mBanEndTime;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long mServerTime) {
        this.mServerTime = mServerTime;
    }
}
