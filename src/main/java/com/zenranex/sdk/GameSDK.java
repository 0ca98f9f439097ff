/*
 * Bridges the Unity game and a single ZenranexSDK instance through static methods. Calls from
 * Unity that drive SDK screens (login, logout, account switch, pay, exit, toolbar, platform) are
 * posted to the stored activity's UI thread and return at once. Results come back through one
 * SdkListener that turns each result code into a space-separated string and sends it to a Unity
 * object with UnitySendMessage. Role statistics and activity lifecycle events are forwarded on the
 * caller's thread. setCurrentActivity must come first, and onDestroy ends all use.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameSDK {
	/**
	 * One SDK instance is shared by every static method. It is created only when the class loads,
	 * so once onDestroy sets it to null, later calls on it throw NullPointerException.
	 */
	private static ZenranexSDK sdk = new ZenranexSDK();

	/**
	 * This field is null until setCurrentActivity runs. Every method that calls runOnUiThread on
	 * it throws NullPointerException while it is null.
	 */
	private static Activity _gameActivity = null;

	private static final String OBJECT = "LJGuoneiGO";

	public static void setCurrentActivity(Activity gameActivity) {
		// Points the wrapper and the SDK at the same activity, so posted tasks and the SDK's own
		// work use one Activity.
		_gameActivity = gameActivity;
		sdk.setCurrentActivity(_gameActivity);
	}

	public static int isFunctionSupported(String func) {
		// Converts the boolean into 1 or 0 for the caller. The check is by method name, the same
		// test exitSdk uses.
		return sdk.isFunctionSupported(func) ? 1 : 0;
	}
	
	public static int isEnterPlatform(){
		return sdk.isEnterPlatform()?1:0;
	}

    public static void prepaidAccount(final String account){
        // The SDK call runs later on the UI thread and this method returns before it does. Any
        // outcome arrives only through the listener.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.prepaidAccount(account);
            }
        });
    }

	// Forwards SDK result codes to the Unity game object
	private static SdkListener listener = new SdkListener() {
		@Override
		public void onCallBack(int cmd, String message) {
			// Each case sends one string to the named Unity method. Its first field is 1 for
			// success or 0 for failure, and only position separates the later fields. For example,
			// a login success with channel c1, user u7 and session s9 sends "1 c1 u7 s9".
			switch (cmd) {
				case SdkListener.RET_INIT_SUCCESS:{
					UnityPlayer.UnitySendMessage(OBJECT, "initCb", 1 + ""+ " " + sdk.getChannel());
					break;}
				case SdkListener.RET_INIT_FAIL: {
					UnityPlayer.UnitySendMessage(OBJECT, "initCb", 0 + ""+ " " + sdk.getChannel());
					break;}
				case SdkListener.RET_LOGIN_SUCCESS:{
					UnityPlayer.UnitySendMessage(OBJECT, "loginCb", 1 + ""+ " " + sdk.getChannel() + " " + sdk.getUserID() + " " + sdk.getSession());
					break;}
				case SdkListener.RET_LOGIN_FAIL:{
					// Zeros fill the channel, user and session slots, so a failure still has four
					// fields: "0 0 0 0".
					UnityPlayer.UnitySendMessage(OBJECT, "loginCb", 0 + ""+ " " + 0+ " " + 0+" "+0);
					break;}
				case SdkListener.RET_LOGOUT_SUCCESS:{
					UnityPlayer.UnitySendMessage(OBJECT, "logoutCb", 1 + "");
					break;}
				case SdkListener.RET_LOGOUT_FAIL: {
					UnityPlayer.UnitySendMessage(OBJECT, "logoutCb", 0 + "");
					break;}
				case SdkListener.RET_ACCOUNTSWITCH_SUCCESS:{
					UnityPlayer.UnitySendMessage(OBJECT, "switchAccountCb", 1 + ""+ " " + sdk.getChannel() + " " + sdk.getUserID() + " " + sdk.getSession());
					break;}
				case SdkListener.RET_ACCOUNTSWITCH_FAIL: {
					// Unlike the login failure, this sends only the code and one space, "0 ", with
					// no placeholder fields.
					UnityPlayer.UnitySendMessage(OBJECT, "switchAccountCb", 0 + ""+ " ");
					break;}
				case SdkListener.RET_PAY_SUCCESS:
					// The order is whatever getOrder returns when the callback fires. A null order
					// is concatenated as the text null.
					UnityPlayer.UnitySendMessage(OBJECT, "payCb", 1 + ""+ " " + sdk.getOrder());
					break;
				case SdkListener.RET_PAY_FAIL:
					UnityPlayer.UnitySendMessage(OBJECT, "payCb", 0 + ""+ " " + sdk.getOrder());
					break;
				case SdkListener.RET_EXIT:
					// Sends an empty string. The local exit dialog's confirm button sends the same
					// message, so either exit path looks the same to Unity.
					UnityPlayer.UnitySendMessage(OBJECT, "exitSdkCb", "");
					break;
				case SdkListener.RET_USERCENTER:
					UnityPlayer.UnitySendMessage(OBJECT, "enterPlatformCb", 1 + ""+ " " + sdk.getChannel());
					break;
				case SdkListener.RET_NO_USERCENTER:
					UnityPlayer.UnitySendMessage(OBJECT, "enterPlatformCb", 0 + ""+ " " + sdk.getChannel());
					break;
				case SdkListener.RET_LOGIN_SUCCESS_YYB:{
						Log.d("LdSdk", "login success RET_LOGIN_SUCCESS_YYB");
						Log.d("LdSdk", "RET_LOGIN_SUCCESS_YYB PlatformName#= " + sdk.getPlatformName());
						String plat = sdk.getPlatformName();
						// Sends eleven fields: code, channel, user ID, session, open ID, open key,
						// pay token, pf, pf key, zone ID and platform name. For platform "wx",
						// getpayToken returns an empty string, which leaves two adjacent spaces
						// where the token would be.
						UnityPlayer.UnitySendMessage(OBJECT, "YYBLoginCb", 1 + ""+ " " + sdk.getChannel() + " " + sdk.getUserID() + " " + sdk.getSession()+" "+sdk.getOpenId()+" "+sdk.getOpenKey()+" "+sdk.getpayToken(plat)+" "+sdk.getpf()+" "+sdk.getpfKey()+" "+ sdk.getZoneid() + " " + plat);
						Log.d("LdSdk", "login YYBLoginCb");
					break;}
				case SdkListener.RET_LOGIN_FAIL_YYB:{
					Log.d("LdSdk", "login fail RET_LOGIN_FAIL_YYB");
						Log.d("LdSdk", "RET_LOGIN_SUCCESS_YYB PlatformName#= " + sdk.getPlatformName());
						String plat = sdk.getPlatformName();
					// Keeps the success message's eleven positions: nine zeros, then the SDK's
					// message in the zone ID slot, then the platform name.
					UnityPlayer.UnitySendMessage(OBJECT, "YYBLoginCb", 0 + ""+ " " + 0+ " " + 0+" "+0+" "+0+" "+0+" "+0+" "+0+" "+0+" " + message+" "+plat);
					Log.d("LdSdk", "login YYBLoginCb fail");
					break;}
				default:
					break;
			}
		}
	};

	public static void init() {
		// The listener is attached before init, so results that init reports can already be
		// forwarded. init itself runs on the calling thread, not the UI thread.
		sdk.setSdkListener(listener);
		sdk.init();
	}

	public static void login() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.login();
			}
		});
	}
	
	public static void wxLogin(){
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.wxLogin();
			}
		});
	}

	public static void logout() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.logout();
			}
		});
	}

	public static void switchAccount() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.switchAccount();
			}
		});
	}

	/**
	 * Uses the SDK's own exit only when ZenranexSDK declares a method named "exit"; otherwise it
	 * shows the local confirmation dialog.
	 */
	public static void exitSdk() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sdk.isFunctionSupported("exit")) {
					sdk.exit();
				} else
					showExitDialog();
			}
		});
	}
	
	public static void enterPlatform() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.enterPlatform();
			}
		});
	}

	/**
	 * Results in this class go out as UnitySendMessage strings. These declarations use the same
	 * callback names, with typed parameters in the same field order.
	 */
	public native static void initCb(int result,String ext);	
	public native static void loginCb(int result,String extSdk,String extUserID,String extSession);
	public native static void logoutCb(int result);
	public native static void switchAccountCb(int result,String extSdk, String extUserID,String extSession);
	public native static void exitSdkCb();
	public native static void payCb(int result,String order);	
	public native static void enterPlatformCb(int result,String args);
	public native static void YYBLoginCb(int result,String extChannel,String extUserID,String extSession,String opendId,String openKey,String payToken,String pf, String pfkey,String zoneId,String platform);

	public static void pay(final String pid,
						final String pname,
						final String pdesc,
						final int pprice,
						final int pcount,
						final int prate,
						final String uid,
						final String uname,
					    final int ulevel,
					    final int ubalance,
					    final String serverId,
					    final String serverName,
					    final String ext){
	// On the UI thread, every argument is copied into a string map under LdSdk keys for pay(Map)
	// to read by key. Int values become decimal text, so pprice 600 becomes "600". The outcome
	// returns later as RET_PAY_SUCCESS or RET_PAY_FAIL.
	_gameActivity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Map<String, String> req = new HashMap<String, String>();
			req.put(LdSdk.PRODUCT_ID, pid);
			req.put(LdSdk.PRODUCT_NAME, pname);
			req.put(LdSdk.PRODUCT_DESC, pdesc);
			req.put(LdSdk.PRODUCT_PRICE, pprice + "");
			req.put(LdSdk.PRODUCT_COUNT, pcount + "");
			req.put(LdSdk.PRODUCT_RATE, prate+ "");
			req.put(LdSdk.ROLE_ID, uid);
			req.put(LdSdk.ROLE_NAME, uname);
			req.put(LdSdk.ROLE_GRADE, ulevel + "");
			req.put(LdSdk.ROLE_BALANCE, ubalance + "");
			req.put(LdSdk.SERVER_ID, serverId);
			req.put(LdSdk.SERVER_NAME, serverName);
			req.put(LdSdk.EXT, ext);
			sdk.pay(req);
		}
	});
	}

	public static void showToolBar(final int place) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				sdk.showToolBar(place);
			}
		});
	}

	public static void hideToolBar() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.hideToolBar();
			}
		});
	}

	/**
	 * Unlike the UI actions, the three role methods run on the caller's thread. They store the
	 * level under ROLE_LEVEL rather than the ROLE_GRADE key pay uses, and pass every value through
	 * as given.
	 */
	public static void createRoleStat(final String roleId,String roleName, String roleLevel, String serverId, String serverName, String roleTime){
		Map<String, String> inf = new HashMap<String, String>();
		inf.put(LdSdk.ROLE_ID, roleId);
		inf.put(LdSdk.ROLE_NAME, roleName);
		inf.put(LdSdk.ROLE_LEVEL, roleLevel);
		inf.put(LdSdk.SERVER_ID, serverId);
		inf.put(LdSdk.SERVER_NAME, serverName);
		inf.put(LdSdk.ROLE_TIME, roleTime);
		sdk.createRole(inf);
	}
	public static void enterGameStat(final String roleId,String roleName, String roleLevel, String serverId, String serverName, String roleTime) {
			Map<String, String> inf = new HashMap<String, String>();
			inf.put(LdSdk.ROLE_ID, roleId);
			inf.put(LdSdk.ROLE_NAME, roleName);
			inf.put(LdSdk.ROLE_LEVEL, roleLevel);
			inf.put(LdSdk.SERVER_ID, serverId);
			inf.put(LdSdk.SERVER_NAME, serverName);
			inf.put(LdSdk.ROLE_TIME, roleTime);
			sdk.enterGame(inf);
	}
	public static void recordRoleInf(final String roleId,String roleName, String roleLevel, String serverId, String serverName, String roleTime) {
		Map<String, String> inf = new HashMap<String, String>();
		inf.put(LdSdk.ROLE_ID, roleId);
		inf.put(LdSdk.ROLE_NAME, roleName);
		inf.put(LdSdk.ROLE_LEVEL, roleLevel);
		inf.put(LdSdk.SERVER_ID, serverId);
		inf.put(LdSdk.SERVER_NAME, serverName);
		inf.put(LdSdk.ROLE_TIME, roleTime);
		sdk.recordRoleInf(inf);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This and the lifecycle methods below only pass their arguments to the SDK method of the
		// same role, on the caller's thread.
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		sdk.onNewIntent(intent);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		sdk.onWindowFocusChanged(hasFocus);
	}

	public static void onSaveInstanceState(Bundle outState) {
		sdk.onSaveInstanceState(outState);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		sdk.onConfigurationChanged(newConfig);
	}

	public static void onResume() {
		sdk.onResume();
	}

	public static void onPause() {
		sdk.onPause();
	}

	public static void onStart() {
		sdk.onStart();
	}

	public static void onStop() {
		sdk.onStop();
	}

	public static void onRestart() {
		sdk.onRestart();
	}
	
	public static void onDestroy() {
		// Releases the SDK, then clears both static fields. The SDK field is set only at class
		// load, so every later static call that touches sdk or the activity throws
		// NullPointerException.
		sdk.destroy();
		sdk = null;
		_gameActivity = null;
	}

	/**
	 * Runs on the UI thread and is reached from exitSdk's posted task. The positive button sends
	 * exitSdkCb exactly as RET_EXIT does, while the negative button only closes the dialog.
	 * Back-key and outside-touch cancelling are turned off, so the player must press a button.
	 */
	private static void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setTitle("提示");
		builder.setMessage("确定退出吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UnityPlayer.UnitySendMessage(OBJECT, "exitSdkCb", "");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		Dialog notice = builder.create();
		notice.setCancelable(false);
		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}
}
