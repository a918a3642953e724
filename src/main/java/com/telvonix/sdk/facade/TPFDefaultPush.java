/*
 * Implements IPush with no behaviour: the setters and the tag and alias calls are empty,
 * getPushState returns null, and startPush and stopPush return false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

public class TPFDefaultPush implements IPush {
    public TPFDefaultPush(Activity context) {

    }

    @Override
    public String getPushState() {
        // Returns null even after setPushState, because that setter stores nothing.
        return null;
    }

    @Override
    public void setPushState(String state) {

    }

    @Override
    public void setPushAccount(@Nullable String account) {

    }

    @Override
    public void bindPushRegId(@Nullable String regid) {

    }

    @Override
    public void registerPushRegId() {

    }

    @Override
    public boolean startPush() {
        return false;
    }

    @Override
    public boolean stopPush() {
        return false;
    }

    /**
     * Accepts any number of tags, including none, and ignores them all.
     */
    @Override
    public void addTags(String... tags) {

    }

    @Override
    public void removeTags(String... tags) {

    }

    @Override
    public void addAlias(@Nullable String tag) {

    }

    @Override
    public void removeAlias(@Nullable String tag) {

    }

    /**
     * Reports false for every method name.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
