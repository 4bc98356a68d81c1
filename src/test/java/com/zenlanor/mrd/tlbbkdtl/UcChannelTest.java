/*
 * Tests the UC channel of MainActivity under Robolectric by sending it string commands through
 * onFuncCall and reading the log. The UC SDK writes its entries under the tag "UCGameSDK", and
 * messages meant for Unity appear under "Unity". Before each test, resetSdk puts the shared SDK
 * singleton back to exited and unpaid and empties the log. send then starts the activity once and
 * reuses it for every later command in that test, so login, verification and payment state build
 * up across calls.
 */
package com.zenlanor.mrd.tlbbkdtl;

import static com.zenlanor.mrd.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
	/**
	 * Order JSON with a price of 6; the tests see this as amount=6.0 and orderId o1 in the SDK's
	 * pay log line.
	 */
	private static final String ORDER = "{\"PID\":\"p1\",\"OID\":\"o1\",\"PPRICE\":6,\"PNAME\":\"gold\"}";
	/**
	 * JUnit makes a new instance for each test, so this starts null and the first send or launch
	 * in a test sets it.
	 */
	private ActivityController<MainActivity> game;

	/**
	 * The SDK is a static singleton, so its initialised, session and paid state would otherwise
	 * carry over between tests. The log is cleared after exitSDK so that its "exited" entry is
	 * dropped as well.
	 */
	@Before
	public void resetSdk() {
		UCGameSDK.defaultSDK().exitSDK();
		UCGameSDK.defaultSDK().setPaid(false);
		ShadowLog.clear();
	}

	/**
	 * Starts the activity on the first call only, so every command in a test goes to the same
	 * MainActivity and SDK session.
	 */
	private void send(String func, String json) {
		if (game == null) {
			game = launch();
		}
		game.get().onFuncCall(func, json);
		idle();
	}

	/**
	 * Matches by prefix, so "PaymentManager.onLogin" counts each onLogin message whatever its JSON
	 * argument.
	 */
	private static long count(String tag, String msg) {
		return logs(tag).stream().filter(m -> m.startsWith(msg)).count();
	}

	@Test
	public void launchInitialisesUcAndCreatesTheFloatButton() {
		launch();
		// Launch writes exactly these two SDK entries, which is why the other tests start reading
		// "UCGameSDK" at index 2.
		assertTrue(logs("UCGameSDK").get(0).startsWith("initialised: cpId=0, gameId=0, serverId=2371"));
		assertEquals("float button created", logs("UCGameSDK").get(1));
	}

	@Test
	public void loginSendsTheSidToUnity() {
		send("doLogin", "");
		assertEquals(Arrays.asList("PaymentManager.onLogin({\"sid\":\"" + UCGameSDK.defaultSDK().getSid() + "\"})"),
				logs("Unity"));
	}

	@Test
	public void exitSdkDestroysTheButtonAndLoginReinitialises() {
		send("exitSDK", "");
		// After exitSDK, a login starts the SDK again rather than signing in, so no onLogin
		// reaches Unity.
		assertEquals(Arrays.asList("float button destroyed", "exited"), logs("UCGameSDK").subList(2, 4));
		send("doLogin", "");
		assertEquals(2, count("UCGameSDK", "initialised"));
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void onlyStatusOneVerifiesTheLogin() {
		send("doLogin", "");
		send("onLoginVerify", "{\"status\":\"10\"}");
		send("onLoginVerify", "{\"status\":\"11\"}");
		assertTrue(logs("Payment_UC").containsAll(Arrays.asList("----onLoginVerify-param error", "----onLoginVerify-not login")));
		send("doLogout", "");
		assertEquals(0, count("Unity", "PaymentManager.onLogout"));
		send("onLoginVerify", "{\"status\":\"1\"}");
		send("onLoginVerify", "{bad");
		send("doLogout", "");
		assertEquals(1, count("Unity", "PaymentManager.onLogout"));
	}

	@Test
	public void logoutBeforeVerificationLogsInAgainAndAfterItTellsUnity() {
		send("doLogin", "");
		send("doLogout", "");
		// A logout before verification starts a new login, which is the second onLogin, and no
		// onLogout is sent.
		assertEquals(2, count("Unity", "PaymentManager.onLogin"));
		assertEquals(0, count("Unity", "PaymentManager.onLogout"));
		send("onLoginVerify", "{\"status\":\"1\"}");
		send("doLogout", "");
		// After verification, the SDK's code 0 becomes the third Unity message, after the two
		// onLogin calls.
		assertEquals("PaymentManager.onLogout(logout ok)", logs("Unity").get(2));
		// not logged in now: -11 starts a login; the flag was reset, so the next logout logs in again
		send("doLogout", "");
		send("doLogout", "");
		// The trace gives two onLogin messages before verification, one from the -11 path and one
		// from the logout after it, which makes four.
		assertEquals(4, count("Unity", "PaymentManager.onLogin"));
		assertEquals(1, count("Unity", "PaymentManager.onLogout"));
	}

	@Test
	public void unpaidOrderIsOnlyLogged() {
		// The SDK answers -500 while unpaid, and the channel only logs a cancel.
		send("doOrder", ORDER);
		assertEquals("pay: amount=6.0, serverId=2371, customInfo={\"appkey\":\"YOUR_BILLING_APPKEY\",\"orderId\":\"o1\","
				+ "\"apiKey\":\"YOUR_UC_API_KEY\",\"cpId\":0}, continuous=true", logs("UCGameSDK").get(2));
		assertTrue(logs("UCAgent").contains("----dopay callback cancel"));
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void paidOrderSendsOnPayAndAMissingKeyKeepsTheEarlierFields() {
		UCGameSDK.defaultSDK().setPaid(true);
		send("doOrder", ORDER);
		// The second order has no PPRICE, yet the second pay log at index 3 still shows amount 6.0
		// from the first order.
		send("doOrder", "{\"PID\":\"p2\",\"OID\":\"o2\"}");
		assertEquals(Arrays.asList("PaymentManager.onPay({\"OID\":\"o1\",\"OPC\":0})",
				"PaymentManager.onPay({\"OID\":\"o2\",\"OPC\":0})"), logs("Unity"));
		assertTrue(logs("UCGameSDK").get(3).startsWith("pay: amount=6.0"));
	}

	@Test
	public void floatButtonShowsAtItsPlaceAndHides() {
		send("showFloatButton", "");
		send("hideFloatButton", "");
		assertEquals(Arrays.asList("float button shown at (100, 10)", "float button hidden"), logs("UCGameSDK").subList(2, 4));
	}

	@Test
	public void unknownCommandIsOnlyLogged() {
		// The unknown command leaves the SDK with only its two launch entries.
		send("bogus", "{}");
		assertTrue(logs("Payment_UC").contains("error jni call: func=bogus"));
		assertEquals(2, logs("UCGameSDK").size());
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void noNetworkAtInitShowsTheDialogAndLeavesUcUninitialised() {
		// With no active network, launch shows the settings dialog, and initSDK never runs.
		ConnectivityManager cm = service(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertTrue(logs("UCGameSDK").isEmpty());
	}

	@Test
	public void stopClearsTheForegroundFlagOnlyWhenTheProcessLostForeground() throws Exception {
		game = launch();
		// Reads the private paymentManager through reflection so that its foreground flag can be
		// checked directly.
		PaymentManager payments = (PaymentManager) field(MainActivity.class, game.get(), "paymentManager");
		ActivityManager am = service(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
				game.get().getPackageName(), 1, null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(app));
		// A stop while the process is still foreground leaves the flag true.
		assertTrue(payments.isAppOnForeground());
		game.pause().stop();
		assertEquals(true, field(PaymentManager.class, payments, "isAppForeground"));

		// Once the process is cached, the next stop clears the flag.
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		game.restart().resume().pause().stop();
		assertFalse(payments.isAppOnForeground());
		assertEquals(false, field(PaymentManager.class, payments, "isAppForeground"));
		// only the android_91 channel sets it back on resume
		game.restart().resume();
		assertEquals(false, field(PaymentManager.class, payments, "isAppForeground"));
	}
}
