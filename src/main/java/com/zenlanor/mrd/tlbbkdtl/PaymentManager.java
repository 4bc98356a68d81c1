/*
 * Bridges the hosting Activity to a channel-specific payment implementation chosen by the channel
 * ID from KDTLActionManager. initPayment must run before onFuncCall: it starts the FendeVikSDK
 * singleton and, only for the "android_uc" channel, creates and initializes a PaymentUC; on every
 * other channel payment stays null, so onFuncCall logs and drops each command. The lifecycle hooks
 * keep a foreground flag, cleared in onStop once the process is no longer in the foreground and
 * set again in onResume on the "android_91" channel.
 */
package com.zenlanor.mrd.tlbbkdtl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.zenlanor.mrd.tlbbkdtl.uc.PaymentUC;
import com.fendevik.sdk.FendeVikSDK;

import java.util.List;

public class PaymentManager {
	private boolean isAppForeground = true;
	/**
	 * The activity given to the constructor; it is the SDK context, the argument to the payment's
	 * init, and the source of the package name and ActivityManager in isAppOnForeground.
	 */
	private Activity curActivity;
	private Payment payment;
	
	public PaymentManager(Activity cactivity){
		curActivity = cactivity;
	}
	
	public void initPayment(){
		final String appName = "天龙八部移动版";
		FendeVikSDK sdk = FendeVikSDK.getInstance(curActivity, appName, KDTLActionManager.getChannelID(),
				KDTLActionManager.getVersionName(), 3L);

		// onCreate follows getInstance before any channel payment is set up, so the SDK is started
		// whatever the channel.
		sdk.onCreate();
		Log.i("PaymentManager", "----init sonnar SDK");

		// 初始化支付SDK
		if(KDTLActionManager.getChannelID().equals("android_360")) {
		} else if(KDTLActionManager.getChannelID().equals("android_uc")) {
			payment = new PaymentUC();
			// The payment receives the same activity; PaymentUC keeps it to post commands to the
			// UI thread, so this call must come before any onFuncCall.
			payment.init(curActivity);
			
		} else if(KDTLActionManager.getChannelID().equals("android_91")) {
		} else if(KDTLActionManager.getChannelID().equals("android_duoku")) {
		} else if(KDTLActionManager.getChannelID().equals("android_xiaomi")) {
		} else if(KDTLActionManager.getChannelID().equals("android_wandoujia_sdk")) {
		} else if(KDTLActionManager.getChannelID().equals("android_anzhi")) {
		} else if(KDTLActionManager.getChannelID().equals("android_sogou_sdk")) {
		} else if(KDTLActionManager.getChannelID().equals("android_huawei")) {
		}
	}
	
	/**
	 * A command from Unity, handed to this channel's payment; logged and dropped where there is none.
	 */
	public void onFuncCall(String func, String paramJson){
		if (payment == null) {
			Log.w("PaymentManager", "no payment on channel " + KDTLActionManager.getChannelID() + ", dropped: " + func);
			return;
		}
		payment.onFuncCall(func, paramJson);
	}

	public void onDestroy(){
	}

	public void onPause(){
		if(KDTLActionManager.getChannelID().equals("android_anzhi")) {
		}
	}
	
	public void onStop(){
		// Only ever clears the flag: if the process is still the foreground one, for example
		// because another activity of the app took over, the flag keeps its value.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
	}

	public void onResume(){
		if(KDTLActionManager.getChannelID().equals("android_anzhi")) {
		}
		// The flag is restored only on this channel; on other channels it stays false after a
		// background stop.
		if(KDTLActionManager.getChannelID().equals("android_91") && !isAppForeground) {
			isAppForeground = true;
		}

		try {
			Log.i("", "pllog_UnityPlayerNativeActivity onResume()");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * 判断app当前是否处于前台状态
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) curActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = curActivity.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null)
			return false;
		// Looks for the process named after the package; a match whose importance is anything
		// other than IMPORTANCE_FOREGROUND, such as visible or background, leaves the result
		// false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}

		return isOnForeground;
	}
}
