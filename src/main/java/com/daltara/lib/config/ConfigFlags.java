package com.daltara.lib.config;

public class ConfigFlags {

	/**
	 * Defaults to false; nothing in this class sets it.
	 */
	public static boolean enabled = false;

}
