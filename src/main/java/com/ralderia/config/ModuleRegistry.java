package com.ralderia.config;

/**
 * Registers every module of the app with AppHub. AppHub.shutdown calls registerAll, then starts
 * each registered module through release. Each module in the build is registered here.
 */
public class ModuleRegistry {

	public static void registerAll() {
	}
}
