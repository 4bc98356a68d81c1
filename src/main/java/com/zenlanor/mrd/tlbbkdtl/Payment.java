package com.zenlanor.mrd.tlbbkdtl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Base of a channel's payment: keeps the activity, takes Unity's commands and hands results back
 * to Unity.
 */
public class Payment {
	private static final String TAG = "Payment";

	/** The Unity game object that receives the results. */
	public static final String UNITY_OBJECT = "PaymentManager";

	protected boolean islogin = false;
	protected Activity activity;

	public void init(Activity activity){
		this.activity = activity;
	}

	public void onFuncCall(String func, String paramJson) {
		Log.d(TAG, "----onFuncCall: func=" + func + "  -----paramJson:" + paramJson);
	}

	protected void unity3dCallback(String func, String json) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, func, json);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
