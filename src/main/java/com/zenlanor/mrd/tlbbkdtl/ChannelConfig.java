package com.zenlanor.mrd.tlbbkdtl;

/**
 * The channel's billing settings.
 */
public class ChannelConfig {
	public static String BillingAppkey_UC = "YOUR_BILLING_APPKEY";	//billing appkey (placeholder)

	public static String getBillingAppkey() {
		return BillingAppkey_UC;
	}
}
