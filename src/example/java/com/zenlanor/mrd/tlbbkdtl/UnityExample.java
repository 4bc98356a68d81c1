/*
 * Plays Unity's side against the real launcher activity under Robolectric, and prints each command
 * and what comes back. The one test drives it in order. It sends Unity commands through
 * onFuncCall, then takes the activity to the background mid-update and back, then calls the update
 * entry points, lists the device facts, and ends with exitSDK and destroy. The ShadowUpdateManager
 * statics set the update state the activity's background loop reads. Each send or settle idles the
 * main looper, so work posted by the activity or the loop is printed before the next step.
 */
package com.zenlanor.mrd.tlbbkdtl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenlanor.mrd.libs.ALSystemLib;
import com.zenlanor.mrd.resupdate.UpdateManager;
import com.zenlanor.mrd.shadows.ShadowUpdateManager;
import com.zenlanor.mrd.tlbbkdtl.uc.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the activity under Robolectric, its host here, and plays Unity's part.
 * What Unity receives is in the log under "Unity". Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Holds the activity's lifecycle for the whole run, so pause, stop, restart and destroy act on
	 * the same instance that onCreate set up.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * One ordered run: the later steps depend on the payment and update setup that the launch did,
	 * and on the notification state left by the background step.
	 */
	@Test
	public void play() throws Exception {
		// Sends Robolectric's log to stdout, so the "Unity" callback lines and the SDK's start
		// record appear between the printed steps.
		ShadowLog.stream = System.out;
		// setup() runs create, start and resume, so MainActivity.onCreate has already built
		// ALSystemLib, the payment and UpdateManager before the first command.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity game = controller.get();

		// Each command goes to PaymentManager.onFuncCall with its JSON. Login is verified only
		// when Unity answers with the status object on the next line.
		send(game, "doLogin", "");
		send(game, "onLoginVerify", "{\"status\":\"1\"}");
		send(game, "showFloatButton", "");
		send(game, "hideFloatButton", "");
		// PPRICE is a number and the other order fields are strings, as the payment code receives
		// them.
		send(game, "doOrder", "{\"PID\":\"gold_60\",\"OID\":\"order-1\",\"PPRICE\":6,\"PNAME\":\"60 gold\"}");
		send(game, "doLogout", "");
		// A name no handler knows shows what the payment side does with an unrecognised command.
		send(game, "unknownCommand", "");

		System.out.println("\n== background update: the game reports an update at 40%");
		// With updating true at pause, the activity starts its background loop. The loop's
		// running() shows a notification whenever the percent differs from the last one shown.
		ShadowUpdateManager.updating = true;
		ShadowUpdateManager.percent = 40;
		// Pause and then stop give two separate chances to react, and the toast comes from the
		// stop.
		controller.pause().stop();
		settle();
		print("toast", ShadowToast.getTextOfLatestToast());
		print("notification", notificationText(game));
		// A change to 100 lets the next loop pass update the notification again. At 100 the header
		// drops the percent and a completion toast appears.
		ShadowUpdateManager.percent = 100;
		settle();
		print("notification", notificationText(game));
		print("toast", ShadowToast.getTextOfLatestToast());
		// Resuming clears shownPercent to -1 and the notification goes away, so the printed count
		// should be zero.
		controller.restart().resume();
		settle();
		print("notifications after resume", shadowOf(notifications(game)).size());

		Application app = game.getApplication();
		// toBackgroundUpdate sends the app home only below 100, so the percent is set back to 40
		// to get an intent to print.
		ShadowUpdateManager.percent = 40;
		UpdateManager.toBackgroundUpdate();
		settle();
		print("toBackgroundUpdate", shadowOf(app).getNextStartedActivity());
		UpdateManager.downloadAPK("http://localhost/update.apk");
		settle();
		print("downloadAPK", shadowOf(app).getNextStartedActivity());
		// installAPK starts its intent at once, without anything posted, so no settle is needed
		// before reading it.
		UpdateManager.installAPK(ALSystemLib.getDocumentDir() + "/update.apk");
		print("installAPK", shadowOf(app).getNextStartedActivity());
		UpdateManager.copyAssets();
		print("copyAssets", new File(ALSystemLib.getDocumentDir(), "app/update.ru").exists());
		// The path the native side was given at init, which is getPackageCodePath() from
		// MainActivity.onCreate.
		print("native APK path", ShadowUpdateManager.apkPath);

		System.out.println("\n== device facts");
		print("getPackageName", ALSystemLib.getPackageName());
		print("getVersionName", ALSystemLib.getVersionName());
		print("getCurrentLanguage", ALSystemLib.getCurrentLanguage());
		print("getAppMem", ALSystemLib.getAppMem());
		print("getSysFreeMem", ALSystemLib.getSysFreeMem());
		print("getSysTotalMem", ALSystemLib.getSysTotalMem());
		print("getNetworkType", ALSystemLib.getNetworkType());
		print("getDeviceId", ALSystemLib.getDeviceId());
		print("getSdcardRoot", ALSystemLib.getSdcardRoot());
		print("getDeviceRoot", ALSystemLib.getDeviceRoot());
		print("getDocumentDir", ALSystemLib.getDocumentDir());
		print("getLibraryDir", ALSystemLib.getLibraryDir());
		print("getCacheDir", ALSystemLib.getCacheDir());
		print("getSdcardTotalMem", ALSystemLib.getSdcardTotalMem());
		print("getSdcardFreeMem", ALSystemLib.getSdcardFreeMem());
		print("getSysDataTotalMem", ALSystemLib.getSysDataTotalMem());
		print("getSysDataFreeMem", ALSystemLib.getSysDataFreeMem());
		print("getSystemVersion", ALSystemLib.getSystemVersion());
		print("getDeviceName", ALSystemLib.getDeviceName());

		send(game, "exitSDK", "");
		// destroy makes MainActivity call stopBackThread, so the loop thread does not outlive the
		// run.
		controller.pause().stop().destroy();
	}

	/**
	 * Prints the command, delivers it on the calling thread, then runs anything it posted, so its
	 * callbacks print before the next command.
	 */
	private static void send(MainActivity game, String func, String paramJson) {
		System.out.println("\n== Unity -> " + func + " " + paramJson);
		game.onFuncCall(func, paramJson);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives the background loop time for a pass, then runs what it posted. */
	private static void settle() throws InterruptedException {
		// The background loop runs on its own thread. A fixed wait gives it time for a pass before
		// the posted notification work is run on the main looper.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications(Activity game) {
		return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Reads notification id 0, the one the update shows, and returns null when none is posted.
	 */
	private static String notificationText(Activity game) {
		Notification n = shadowOf(notifications(game)).getNotification(0);
		if (n == null) {
			return null;
		}
		// The header lives in the notification's RemoteViews, so it is inflated against the
		// activity to read the text.
		return ((TextView) n.contentView.apply(game, null).findViewById(R.id.header)).getText().toString();
	}

	private static void print(String what, Object value) {
		// Intents are flattened to action, data, type and categories. A null (no started activity)
		// fails instanceof and prints as "null".
		if (value instanceof Intent) {
			Intent i = (Intent) value;
			value = i.getAction() + " " + i.getData() + " " + i.getType() + " " + i.getCategories();
		}
		System.out.println("<- " + what + ": " + value);
	}
}
