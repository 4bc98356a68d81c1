/*
 * Implements the Payment contract for the UC channel by forwarding Unity commands to a UCAgent and
 * relaying its listener callbacks back to Unity through unity3dCallback. init must run first: it
 * builds the UCAgent with this object as listener and stores the activity that onFuncCall uses to
 * post each command to the UI thread. A login flag from Payment records whether the server
 * verified the login; doLogin clears it, onLoginVerify sets it on status 1, and onLogoutResult
 * uses it to choose between reopening the login dialog and telling Unity of the logout.
 */
package com.zenlanor.mrd.tlbbkdtl.uc;

import android.app.Activity;
import android.util.Log;

import com.zenlanor.mrd.tlbbkdtl.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUC extends Payment implements UCAgent.UCAgentListener{
	private static final String TAG = "Payment_UC";

	private UCAgent ucAgent;
	private Activity mactivity = null;

	@Override
	public void init(Activity activity){
		super.init(activity);
		ucAgent = new UCAgent(activity, this);
		ucAgent.initSDK();
		mactivity = activity;
		Log.d(TAG, "----initSDK----");
	}

	@Override
	public void onFuncCall(final String func, final String paramJson) {
		super.onFuncCall(func, paramJson);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "----onFuncCall: func=" + func + "  -----paramJson:" + paramJson);
				// Names match case-insensitively, so "dologin" and "doLogin" both reach doLogin;
				// since this runs later on the UI thread, onFuncCall returns before the SDK call
				// happens.
				if (func.equalsIgnoreCase("doLogin")) {
					// 登录
					doLogin(paramJson);
				}else if (func.equalsIgnoreCase("showFloatButton")) {
					// 显示悬浮框
					doshowFloatButton(paramJson);
				}else if (func.equalsIgnoreCase("hideFloatButton")) {
					// 隐藏悬浮框
					dohideFloatButton(paramJson);
				}else if (func.equalsIgnoreCase("doOrder")) {
					// 充值
					doOrder(paramJson);
				}else if (func.equalsIgnoreCase("onLoginVerify")) {
					// 服务器登录验证
					onLoginVerify(paramJson);
				}else if (func.equalsIgnoreCase("doLogout")) {
					// 账号注销
					doLogout(paramJson);
				}else if (func.equalsIgnoreCase("exitSDK")) {
					// 退出游戏
					exitSDK(paramJson);
				} else {
					Log.e(TAG, "error jni call: func=" + func);
				}
			}
		};
		// mactivity is set only in init, so a call before init fails here.
		mactivity.runOnUiThread(run);
	}

	protected void doLogout(String paramJson) {
		ucAgent.doLogout();
	}

	protected void exitSDK(String paramJson) {
		ucAgent.exitUCSDK();
	}

	private void dohideFloatButton(String paramJson) {
		ucAgent.dohideFloatButton();
	}

	private void doshowFloatButton(String paramJson) {
		ucAgent.doshowFloatButton();
	}

	private void doLogin(String paramJson) {
		// Cleared before each login so that a logout arriving before server verification takes the
		// reopen-login path in onLogoutResult.
		islogin = false;
		ucAgent.doLogin();
	}

	private void doOrder(String paramJson){
		ucAgent.doOrder(paramJson);
	}

	private void onLoginVerify(String paramJson) {
		Log.d(TAG, "----Unity call java onLoginVerify-paramJson==" + paramJson);
		int status = 0;
        try {
            JSONObject json = new JSONObject(paramJson);
            // The status comes as a string field, e.g. {"status":"1"} parses to 1; on
            // JSONException status stays 0, no branch below matches, and the flag is left
            // unchanged.
            status = Integer.parseInt(json.getString("status"));
        } catch (JSONException  e) {
            e.printStackTrace();
        }
		if (status == 1) {
			islogin = true;
			Log.d(TAG, "----onLoginVerify-success");
		} else if (status == 10) {
			Log.e(TAG, "----onLoginVerify-param error");
		} else if (status == 11) {
			Log.e(TAG, "----onLoginVerify-not login");
		}
	}

	@Override
	public void onLoginResult(UCAgent.UCLoginResult r, String loginResultJson) {
		// Only a successful login is forwarded to Unity; other results are ignored here.
		if (r == UCAgent.UCLoginResult.UC_LOGIN_OK) {
			Log.d(TAG, "----call Unity onLogin --loginResultJson==" + loginResultJson);
			unity3dCallback("onLogin", loginResultJson);
		}
	}

	@Override
	public void onOrderResult(UCAgent.UCOrderResult r, String orderResultJson) {

	}

	@Override
	public void onPayResult(UCAgent.UCPayResult r, String payResultJson) {
		// A completed and a cancelled payment are both reported to Unity as onPay; any other
		// result is not forwarded.
		if (r == UCAgent.UCPayResult.UC_PAY_OK || r == UCAgent.UCPayResult.UC_PAY_CANCEL) {
			Log.d(TAG, "----call Unity onPay --payResultJson==" + payResultJson);
			unity3dCallback("onPay", payResultJson);
		}
	}

	@Override
	public void onLogoutResult(UCAgent.UCLogoutResult r, String logoutResultJson) {
		if (r == UCAgent.UCLogoutResult.UC_Logout_OK) {
			Log.d(TAG, "----call Unity onLogout --logoutResultJson==" + logoutResultJson + "--登录状态-islogin==" + islogin);
			// Before verification a logout immediately reopens the UC login; after it, Unity gets
			// onLogout and the flag is cleared so the next logout takes the first path.
			if (!islogin) {
				Log.d(TAG, "----未进入游戏，注销成功直接弹出登录框");
				doLogin("");
			} else {
				Log.d(TAG, "----游戏中利用UC的悬浮框退账号");
				unity3dCallback("onLogout", logoutResultJson);
				islogin = false;
			}
		}
	}

}
