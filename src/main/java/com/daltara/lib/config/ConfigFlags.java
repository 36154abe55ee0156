package com.daltara.lib.config;

public class ConfigFlags {

	/**
	 * Debug logging: off until the logDebug setting turns it on.
	 */
	public static boolean logDebug = false;

}
