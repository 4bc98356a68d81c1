/*
 * Wraps the UC game SDK's shared instance for one Activity and reports login, logout and payment
 * outcomes to a UCAgentListener. initSDK first checks the network, then registers the logout
 * listener, sets orientation and login UI, and starts the SDK, creating the float button once init
 * succeeds. doLogin sends the session id to the listener as JSON, while SDK logout events reach
 * LogoutListener, which may re-init or re-login depending on the code. doOrder parses a product
 * JSON into instance fields that dopay and its callback then read, so dopay depends on an earlier
 * doOrder.
 */
package com.zenlanor.mrd.tlbbkdtl.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.zenlanor.mrd.tlbbkdtl.ChannelConfig;
import com.zenlanor.mrd.tlbbkdtl.PayLog;
import com.zenlanor.mrd.tlbbkdtl.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public class UCAgent {
	
	public static final String TAG="UCAgent";
	
	/**
	 * These static settings are read when initSDK and dopay run, so changes must happen before
	 * those calls to take effect.
	 */
	public static  int Cpid_UC=0;	//CP ID (placeholder)
	public static  int Gameid_UC=0;	//游戏ID (placeholder)
	/**
	 * The same server id goes into both GameParamInfo at init and PaymentInfo at pay time.
	 */
	public static  int Serverid_UC=2371; 	//游戏区服ID
	public static  String servername = "";
	
	public static  String ApiKey_UC = "YOUR_UC_API_KEY";
	
	public static final int ORIENTATION_PORTRAIT = 0; 
	public static final int ORIENTATION_LANDSCAPE = 1;
	
	public static final int LOGLEVEL_ERROR = 0;
	public static final int LOGLEVEL_WARN = 1;
	public static final int LOGLEVEL_DEBUG = 2;
	
	enum UCLoginResult{
		UC_LOGIN_OK ,
		UC_LOGIN_CANCEL ,
		UC_LOGIN_FAILED 
	}
	
	enum UCLogoutResult{
		UC_Logout_OK ,
		UC_Logout_ERROR 
	}

	enum UCOrderResult{
			UC_ORDER_OK,
			UC_ORDER_ERROR
	}
	
	enum UCPayResult{
		UC_PAY_OK,
		UC_PAY_CANCEL,
		UC_PAY_FAILED
	}
	
	
	/**
	 * Passed as the SDK debug flag in initSDK, so it must be set before initialisation.
	 */
	public static boolean debugMode = false;
	public static boolean enableGameAccount = false;//false 不使用游戏账户	
	
	/**
	 * Called from SDK callbacks; the login and pay success paths call it outside any try block, so
	 * it must be non-null before they fire.
	 */
	public UCAgentListener ucListener = null;	
	private Activity mactivity=null;
	
	public UCAgent (Activity activity,UCAgentListener ucListener){
		mactivity=activity;
		this.ucListener = ucListener;
	}
	
	public void initSDK() {
	   // With no network, a dialog is shown and initialisation is skipped; nothing here retries it
	   // after the user returns from settings.
	   if (checkNetwork()){
	    	GameParamInfo gpi = new GameParamInfo();
	    	gpi.setCpId(Cpid_UC);
	    	gpi.setGameId(Gameid_UC);
	    	gpi.setServerId(Serverid_UC);
	    	gpi.setFeatureSwitch(new FeatureSwitch(true, false));
	    	  
	    	try{
			     // Registered before initSDK so that logout results from doLogout, and SDK-driven
			     // logouts, reach LogoutListener.
			     UCGameSDK.defaultSDK().setLogoutNotifyListener(new LogoutListener());
			     UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			     UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			     
				// Only code 0 leads to further work (the float button); every other code is just
				// logged.
				UCGameSDK.defaultSDK().initSDK(mactivity.getApplicationContext(), UCLogLevel.DEBUG, debugMode, gpi, new UCCallbackListener<String>() {
				    @Override
				    public void callback(int code, String msg) {
				    	  Log.d(TAG,"----init callback code=="+code+"--msg=="+msg);
				    	  switch (code){
				    	  case 0: //成功
				    		  createFloatButton();
				    		  break;
				    	  }
				    }
				});
	    	}catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage(),e);
			}
	    } 
	}
		
	public boolean checkNetwork() {
		if (!Payment.isNetworkAvailable(mactivity)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mactivity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					// Request code 0; any result is handled by the activity, not here.
					mactivity.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole process immediately rather than finishing the activity.
					System.exit(0);
				}
			});
			ab.show();
			return false;
		} else {
			Log.d(TAG,"----init checkNetwork== ok !");
			return true;
		}
	}

	
	public void doLogin() {
		try {
		    Log.d(TAG,"----UCGameSDK.defaultSDK().login()");
			UCGameSDK.defaultSDK().login(mactivity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
			    Log.d(TAG,"----Login callback code=="+code+"--msg=="+msg);
				switch (code) {
				case 0: //成功
					String sid = UCGameSDK.defaultSDK().getSid(); //取得sdk登录后的唯一标识sid
					Log.d(TAG,"----Login ok sid=="+sid);
					// The listener receives a JSON string such as {"sid":"abc"} rather than the
					// bare sid.
					JSONObject loginVerifyJson = new JSONObject();
					try {
						loginVerifyJson.put("sid", sid);
						} catch (Exception e) {
						Log.e(TAG,"finishLoginProcess: make json string error!!!");
						}
					
					String loginVerifyJsonStr = loginVerifyJson.toString();			
					ucListener.onLoginResult(UCLoginResult.UC_LOGIN_OK, loginVerifyJsonStr );
					
					break;
					//未初始化时，重新初始化
				case -10:
					initSDK();
					break;
				}				 			
			}
		
		});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(),e);
		}
	}
	
	/**
	 * An inner class so it can reach the enclosing agent's ucListener, initSDK and doLogin.
	 */
	public class LogoutListener implements UCCallbackListener<String> {

		@Override
		public void callback(int code, String msg) {
			Log.d(TAG,"----logout callback code=="+code+"--msg=="+msg);
			try {
				switch (code) {
				case 0: //成功
					Log.d(TAG,"----logout callback--success");
					ucListener.onLogoutResult(UCLogoutResult.UC_Logout_OK, msg);
					break;
				// Failure is only logged; the listener is not told.
				case -2: //失败
					Log.d(TAG,"----logout callback-- fail");
					break;
				case -10: //未初始化
					Log.d(TAG,"----logout callback--not init");
					initSDK();
					break;
				// Code -11 starts a fresh login instead of reporting anything to the listener.
				case -11: //未登录
					Log.d(TAG,"----logout callback--not login");
					doLogin();
					break;
					
				}
			} catch (Throwable e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage(),e);
			}
		}
	}
	
	public void doLogout() {
		try {
			// The outcome arrives asynchronously in LogoutListener, not from this call.
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(),e);
		}
	}
	/**
	 * Written by doOrder and read by dopay and its callback; a second doOrder before the first pay
	 * callback overwrites cpOrderId, so that callback reports the newer id.
	 */
	private String cpOrderId;
	private JSONObject productJson;
	private String goodsRegisterId = "";
	private String mPNAME="";
	private int mPRICE= 0;
	/**
	 * For {"PID":"g1","OID":"o42","PPRICE":6,"PNAME":"Gems"} this sets goodsRegisterId "g1",
	 * cpOrderId "o42" and mPRICE 6. If a key is missing, fields read before it hold new values,
	 * later ones keep old values, and dopay still runs.
	 */
	public void doOrder(String paramJson) {
		
		try {
			productJson = new JSONObject(paramJson);
			goodsRegisterId = productJson.getString("PID");
			cpOrderId = productJson.getString("OID");
			mPRICE=productJson.getInt("PPRICE");
			mPNAME=productJson.getString("PNAME");
			Log.d(TAG,"----点击商品-mPNAME=="+mPNAME+"-mPRICE=="+mPRICE+"-goodsRegisterId"+goodsRegisterId);
			
		} catch (JSONException e) {
			 e.printStackTrace();
		}
		
		dopay();
			
	}
	
	public void dopay() {
		
		PaymentInfo payInfo = new PaymentInfo();
		// Lets the SDK accept another payment without closing its pay screen in between.
		payInfo.setAllowContinuousPay(true);
		// This JSON is passed through the SDK as a string alongside the order.
		JSONObject CpCustomInfo = new JSONObject();
		try {
			CpCustomInfo.put("appkey", ChannelConfig.getBillingAppkey()); //设置透传参数
			CpCustomInfo.put("orderId", cpOrderId);
			CpCustomInfo.put("apiKey", ApiKey_UC);
			CpCustomInfo.put("cpId", Cpid_UC);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		payInfo.setCustomInfo(CpCustomInfo.toString());
		payInfo.setServerId(Serverid_UC);
		
		float money_uc = Float.intBitsToFloat(mPRICE);
		Log.d(TAG,"----money_uc=="+money_uc);
		// The amount passed is the integer PPRICE taken from doOrder, e.g. 6.
		payInfo.setAmount(mPRICE);
		
		try {
		    UCGameSDK.defaultSDK().pay(mactivity, payInfo,new UCCallbackListener<OrderInfo>() {
				//充值回调接口，监听充值流程状态
				@Override
				public void callback(int code, OrderInfo orderInfo) {
					
					Log.d(TAG,"----dopay callback code=="+code+"--OrderInfo=="+orderInfo);
					switch(code){
						//充值成功的回调
						case 0:
							String orderId = orderInfo.getOrderId(); //取得订单ID
							float amount = orderInfo.getOrderAmount();
							int payWay = orderInfo.getPayWay();
							String payWayName = orderInfo.getPayWayName();
							Log.d(TAG,"----dopay callback ok orderId=="+orderId+"--amount=="+amount+"--payWay=="+payWay+"--payWayName=="+payWayName);
							
							JSONObject payResultJson = new JSONObject();
							try {
								payResultJson.put("OID", cpOrderId);
								payResultJson.put("OPC", 0);
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG,"----finishPayProcess: make json string error!!!");
								return;
							}
							// The success report uses the agent's own cpOrderId, not the SDK's
							// order id logged above.
							ucListener.onPayResult(UCPayResult.UC_PAY_OK, PayLog.successOrder(cpOrderId));
							
							break;
						//未初始化
						case -10:
							Log.d(TAG,"----dopay callback no init");
							break;
						//充值取消的回调
						case -500:
							Log.d(TAG,"----dopay callback cancel");
							break;			
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(),e);
		}
		
	}
	
	/**
	 * Invoked from the init success callback, so the button exists before show or hide is used.
	 */
	public void createFloatButton() {
		try {			
			//创建悬浮球
			UCGameSDK.defaultSDK().createFloatButton(mactivity,new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String data) {
					if(code == 0){   
						Log.d(TAG,"----createFloatButton callback--ok");
						}
				}
				});		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(),e);
		}
	}

	public void doshowFloatButton() {
		     //设置悬浮球位置并显示
			try {
				// Position (100, 10) with true shows the button; dohideFloatButton makes the same
				// call with false.
				UCGameSDK.defaultSDK().showFloatButton(mactivity, 100, 10, true);
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
			Log.d(TAG,"----doshowFloatButton");
	}  
	
	public void dohideFloatButton() {
		   //隐藏悬浮球
			try {
				UCGameSDK.defaultSDK().showFloatButton(mactivity, 100, 10, false);
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
			Log.d(TAG,"----dohideFloatButton");
	}
	   

	public void  exitUCSDK() {
		// The float button is destroyed before the SDK exits, since it is tied to the activity.
		destroyFloatButton();
		//退出SDK
		UCGameSDK.defaultSDK().exitSDK();
		Log.d(TAG,"----exitUCSDK");
	}

	
	public void destroyFloatButton() {
		Log.d(TAG,"----destroyFloatButton calling...");
		UCGameSDK.defaultSDK().destoryFloatButton(mactivity);
	}
	
	
	/**
	 * Implemented by the caller; each method receives a result code plus a data string built by
	 * this agent, such as the sid JSON or the pay log text.
	 */
	public interface UCAgentListener{
		public void onLoginResult( UCLoginResult result, String data);
		public void onLogoutResult( UCLogoutResult result, String data);
		public void onOrderResult( UCOrderResult result, String data);
		public void onPayResult ( UCPayResult result, String data); 
	}

}
