package com.zenlanor.mrd.tlbbkdtl;

import android.app.Activity;
import android.os.Bundle;

import com.zenlanor.mrd.libs.ALSystemLib;
import com.zenlanor.mrd.resupdate.BackgroundRunning;
import com.zenlanor.mrd.resupdate.UpdateManager;

/**
 * The launcher activity: sets up the device facts, the channel's payment and the background
 * update, forwards its lifecycle to them and takes Unity's commands.
 */
public class MainActivity extends Activity implements BackgroundRunning {
	private PaymentManager paymentManager;
	// the update percent last shown in the notification
	private volatile int shownPercent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ALSystemLib(this);
		paymentManager = new PaymentManager(this);
		paymentManager.initPayment();

		UpdateManager updateManager = UpdateManager.getInstance();
		updateManager.init(this, MainActivity.class, getPackageCodePath(), ALSystemLib.getDocumentDir() + "/");
		updateManager.setBackgroundRunning(this);
	}

	/**
	 * The call Unity makes on the running activity with a command and its JSON parameters.
	 */
	public void onFuncCall(String func, String paramJson) {
		paymentManager.onFuncCall(func, paramJson);
	}

	/**
	 * The background loop's pass: the notification follows the native update percent, once for
	 * each change.
	 */
	@Override
	public void running() {
		int percent = UpdateManager.nativeGetUpdatePercent();
		if (percent != shownPercent && UpdateManager.isBackground()) {
			shownPercent = percent;
			UpdateManager.showUpdateNotify();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paymentManager.onPause();
		UpdateManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		paymentManager.onStop();
		UpdateManager.getInstance().onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paymentManager.onResume();
		UpdateManager.getInstance().onResume();
		shownPercent = -1;
	}

	@Override
	protected void onDestroy() {
		paymentManager.onDestroy();
		UpdateManager.getInstance().stopBackThread();
		super.onDestroy();
	}
}
