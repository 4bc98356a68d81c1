/*
 * Stand-in for the game's native library (not to be had here): answers UpdateManager's native
 * methods under Robolectric. It keeps the APK path it is given, and reports whether an update runs
 * and its percent from the state that the example and the tests set, as the game would.
 */
package com.zenlanor.mrd.shadows;

import com.zenlanor.mrd.resupdate.UpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(UpdateManager.class)
public class ShadowUpdateManager {
	public static volatile String apkPath;
	public static volatile boolean updating;
	public static volatile int percent;

	@Implementation
	protected static void nativeSetApkFilePaths(String path) {
		apkPath = path;
	}

	@Implementation
	protected static boolean nativeIsUpdateProcedure() {
		return updating;
	}

	@Implementation
	protected static int nativeGetUpdatePercent() {
		return percent;
	}

	@Resetter
	public static void reset() {
		apkPath = null;
		updating = false;
		percent = 0;
	}
}
