package com.zenlanor.mrd.tlbbkdtl;

import com.zenlanor.mrd.libs.ALSystemLib;

/**
 * This build's channel and the app's version, for PaymentManager.
 */
public class KDTLActionManager {
	private static final String CHANNEL_ID = "android_uc";

	public static String getChannelID() {
		return CHANNEL_ID;
	}

	public static String getVersionName() {
		return ALSystemLib.getVersionName();
	}
}
