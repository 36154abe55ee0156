package com.lz.api;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Base of the game API bridges: each subclass is bound under a game name in API.init and gets the
 * game's data in callback.
 */
public abstract class APIBase implements INativePlayer.INativeInterface {

    @Override
    public abstract void callback(String data);

    /**
     * A new instance on every call, since API.init rebinds every name on each new player.
     */
    public static APIBase getInstance(Class<? extends APIBase> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
