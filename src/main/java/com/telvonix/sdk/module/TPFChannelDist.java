/*
 * Channel-distribution module under facade type 11 whose answers are fixed. It never asks its
 * facade, so the channel id and the attribution are always empty strings, whatever is registered.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IFacade;

/**
 *         分包渠道信息。No channel-distribution plugin exists, so both answers are empty.
 */
public class TPFChannelDist extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 11;
    }
private static volatile TPFChannelDist instance;

    private TPFChannelDist() {
    }
    public static TPFChannelDist getInstance() {
        if (instance == null) {
            synchronized (TPFChannelDist.class) {
                if (instance == null) {
                    instance = new TPFChannelDist();
                }
            }
        }
        return instance;
    }
    /**
     * Empty means the ad id is read from the APK record instead.
     */
    public String getChannelId() {
        return "";
    }
    /**
     * Always empty, like the channel id; neither init nor the facade plays any part.
     */
    public String getAttribution() {
        return "";
    }
}
