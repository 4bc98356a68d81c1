package com.zenlanor.mrd.tlbbkdtl;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the pay results that Unity gets, and writes them to the log.
 */
public class PayLog {
	private static final String TAG = "PayLog";

	public static String successOrder(String orderId) {
		JSONObject json = new JSONObject();
		try {
			json.put("OID", orderId);
			json.put("OPC", 0);
		} catch (JSONException e) {
			Log.e(TAG, "successOrder: make json string error!!!", e);
		}
		Log.i(TAG, "----successOrder: " + json);
		return json.toString();
	}
}
