/*
 * Singleton over GameCore, created under a lock with a double check; getPlatform hands out the
 * static api that GameCore holds.
 */
package com.daltara.lib;

import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.core.GameCore;

public class HkGameSdk extends GameCore {

	public static HkGameSdk instance;
	/**
	 * Empty array used as the monitor in getInstance.
	 */
	public static byte[] lock = new byte[0];

	private HkGameSdk() {
	}

	public static HkGameSdk getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HkGameSdk();
				}
			}
		}

		return instance;
	}

	@Override
	public ILogicApi getPlatform() {
		return GameCore.api;
	}

}
