/*
 * Singleton entry point that games use for every SDK call; it plugs the GamePlatform
 * implementation into GameCore.
 */
package com.jallalor.lib;

import com.jallalor.lib.api.ILogicApi;
import com.jallalor.lib.core.GameCore;
import com.jallalor.lib.platform.GamePlatform;

public class HkGameSdk extends GameCore {

    public static HkGameSdk instance = null;
    public static byte[] lock = new byte[0];
    private HkGameSdk() {
    }
    /**
     * Double-checked locking on the shared lock array, so concurrent first calls build only one
     * instance.
     */
    public static HkGameSdk getInstance() {
        if (HkGameSdk.instance == null) {
            synchronized (HkGameSdk.lock) {
                if (HkGameSdk.instance == null) {
                    HkGameSdk.instance = new HkGameSdk();
                }
            }
        }
        return HkGameSdk.instance;
    }


    /**
     * Returns a new object on each call; GameCore keeps the first result in its static api, so
     * later calls are not made.
     */
    @Override
    public ILogicApi getPlatform() {
        return new GamePlatform();
    }

}
