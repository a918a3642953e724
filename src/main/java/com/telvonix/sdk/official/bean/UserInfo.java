/*
 * Saved account entry whose identity is its id alone.
 */
package com.telvonix.sdk.official.bean;

import java.util.Objects;

public class UserInfo
{
    public final String id;
    public int platId;
    public final String tokenL;
    public final String account;
    public final String password;
    public final long loginTime;

    public UserInfo(String id, String tokenL, String account, String password, long loginTime) {
        this.id = id;
        this.tokenL = tokenL;
        this.account = account;
        this.password = password;
        this.loginTime = loginTime;
    }

    /**
     * Equality and hash use only id, so entries with the same id but different tokenL, password or
     * platId are equal. Two null ids also compare equal, and both hash to 31.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserInfo && Objects.equals(id, ((UserInfo) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
