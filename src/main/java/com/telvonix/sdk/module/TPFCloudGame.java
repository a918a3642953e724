/*
 * Cloud-game module under facade type 15. Its only query, isRunningCloud, always answers false
 * without consulting the facade, so callers always see a local run.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IFacade;

/**
 *         云游戏。No cloud-game plugin exists, so the game never runs in the cloud.
 */
public class TPFCloudGame extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 15;
    }
private static volatile TPFCloudGame instance;

    private TPFCloudGame() {
    }
    public static TPFCloudGame getInstance() {
        if (instance == null) {
            synchronized (TPFCloudGame.class) {
                if (instance == null) {
                    instance = new TPFCloudGame();
                }
            }
        }
        return instance;
    }
    /**
     * Fixed answer; neither init nor a registered plugin changes it.
     */
    public boolean isRunningCloud() {
        return false;
    }
}
