/*
 * Stand-in for the UC game SDK (sign-in and billing, not to be had here): only what UCAgent calls.
 * It keeps real state (initialised, session id, float button) and answers through the listeners
 * at once. Pay answers unpaid (-500) unless a test's own call has set it paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

/**
 * Keeps one shared instance whose calls must come in order: initSDK before login, pay or
 * createFloatButton, which otherwise answer -10; logout needs setLogoutNotifyListener first and
 * answers -11 without a sid; showFloatButton shows nothing before createFloatButton; exitSDK
 * clears both sign-in and initialisation. A missing listener throws
 * UCCallbackListenerNullException.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";

	private static final UCGameSDK sdk = new UCGameSDK();

	private UCCallbackListener<String> logoutListener;
	private UCOrientation orientation;
	private UCLoginFaceType loginFace;
	private boolean initialised;
	private String sid;
	private boolean floatButtonCreated;
	private boolean floatButtonShown;
	private int floatButtonX;
	private int floatButtonY;
	private boolean paid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** For a test's own call only: whether pay succeeds. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFace) {
		this.loginFace = loginFace;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		initialised = true;
		Log.i(TAG, "initialised: " + params + ", " + orientation + ", " + loginFace + ", log " + level);
		listener.callback(0, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		if (!initialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "logged in: sid " + sid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		require(logoutListener);
		if (!initialised) {
			logoutListener.callback(-10, "not initialised");
		} else if (sid == null) {
			logoutListener.callback(-11, "not logged in");
		} else {
			sid = null;
			Log.i(TAG, "logged out");
			logoutListener.callback(0, "logout ok");
		}
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "pay: " + info);
		if (!initialised) {
			listener.callback(-10, null);
		} else if (paid) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		if (!initialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		floatButtonCreated = true;
		Log.i(TAG, "float button created");
		listener.callback(0, "float button created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
		floatButtonX = (int) x;
		floatButtonY = (int) y;
		Log.i(TAG, floatButtonShown ? "float button shown at (" + floatButtonX + ", " + floatButtonY + ")" : "float button hidden");
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
		Log.i(TAG, "float button destroyed");
	}

	public void exitSDK() {
		initialised = false;
		sid = null;
		Log.i(TAG, "exited");
	}

	private static void require(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}
}
