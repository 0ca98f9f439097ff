/*
 * Provides stateless static Android helpers: starting activities, toasts, view lookup and
 * visibility, version and device details, regex checks on user input, network checks, pixel
 * conversion, Base64 text and a generated user name. The regex checks all go through checkRex,
 * which treats null as no match. getDeviceId tries the telephony IDs, then the Wi-Fi MAC, then the
 * Android ID. phoneInfo builds the device description that VerifyLogin sends with a token check.
 */
package com.zenranex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * android常用工具
 * 
 */
public class AF {

	/**
	 * 普通页面跳转
	 */
	public static void normalJump(Context ctx, Class<?> cls) {
		Intent it = new Intent(ctx, cls);
		ctx.startActivity(it);
	}

	/**
	 * 普通页面跳转传参
	 */
	public static void normalJump(Context ctx, Class<?> cls, String requestRs) {
		Intent it = new Intent(ctx, cls);
		// The String and int overloads use the same extra key requestRs, so the receiving screen
		// must read it with the matching type.
		it.putExtra("requestRs", requestRs);
		ctx.startActivity(it);
	}
	/**
	 * 普通页面跳转传参
	 */
	public static void normalJump(Context ctx, Class<?> cls, int requestRs) {
		Intent it = new Intent(ctx, cls);
		it.putExtra("requestRs", requestRs);
		ctx.startActivity(it);
	}

	/**
	 * 显示toast
	 */
	public static void toast(String str, Context ctx) {
		Toast toast = Toast.makeText(ctx, str, Toast.LENGTH_SHORT);
		toast.show();
	}
	public static void toast(Object str, Context ctx) {
		// Calls toString on str, so a null argument throws NullPointerException.
		Toast toast = Toast.makeText(ctx, str.toString(), Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 显示资源id对应的toast
	 */
	public static void toast(int strid, Context ctx) {
		// The context is passed as a format argument and only appears if the string resource has a
		// placeholder.
		toast(ctx.getString(strid, ctx), ctx);

	}

	/**
	 * 查找控件
	 */
	public static View $(int id, Activity act) {
		return act.findViewById(id);
	}

	/**
	 * 在view里查找某控件
	 */
	public static View $(int id, View layout) {
		return layout.findViewById(id);
	}

	/**
	 * 隐藏某控件(不占位)
	 */
	public static void gone(View v) {
		if (null != v) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏某控件(占位)
	 */
	public static void hide(View v) {
		
		if (null != v) {
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示某控件
	 */
	public static void show(View v) {
		
		if (null != v) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取版本号(versionName)
	 */
	public static String getVersionCode(Context ctx) {
		String versionName = "";
		try {
			// Returns the versionName text, not the numeric code, and an empty string if the
			// package lookup fails.
			versionName = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 验证手机号
	 */
	public static boolean isMobile(String value) {
		// Eleven digits starting with 1 and then 3, 4, 5, 7, 8 or 9.
		String regStr = "^1[358974]\\d{9}$";
		// For example, 13812345678 matches, while 12812345678 and any ten-digit number do not.
		return checkRex(value, regStr);
	}

	/**
	 * 验证是否为用户名4到50位包含字母数字,不包含汉字
	 */
	public static boolean isValidAccountName(String value) {
		// The lookaheads reject strings made only of digits or only of letters, so abc1 passes
		// while abcd and 1234 fail.
		String regStr = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z]{4,50}$";
		return checkRex(value, regStr);
	}

	/**
	 * 验证是否为4到30位的字母数字_且不包含汉字
	 */
	public static boolean isValidStr4For30(String value) {
		// Only all-digit strings are ruled out, so abcd and a_b1 pass while 12345 fails.
		String regStr = "^(?![0-9]+$)[0-9a-zA-Z_]{4,30}$";
		return checkRex(value, regStr);
	}

	/**
	 * 验证邮箱
	 */
	public static boolean isEmail(String value) {
		String regStr = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		return checkRex(value, regStr);
	}

	/**
	 * 验证字符串是否仅由字母和数字组成
	 */
	public static boolean isValidString(String value) {
		String regStr = "^[A-Za-z0-9]+$";
		return checkRex(value, regStr);
	}

	/**
	 * 验证字符串是否为数字
	 */
	public static boolean isNumber(String value) {
		String regStr = "^[0-9]+$";
		return checkRex(value, regStr);
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetWorkConnected(Context ctx) {
		ConnectivityManager conman = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conman.getActiveNetworkInfo();
		if (networkInfo != null) {
			// isAvailable reports that the network could be used, not that it is connected; a null
			// active network gives false.
			return networkInfo.isAvailable();
		} else
			return false;
	}

	/**
	 * 判断wifi是否可用
	 */
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager conman = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		} else
			return false;
	}

	/**
	 * 验证正则表达式
	 */
	public static boolean checkRex(String value, String regStr) {
		boolean flag = false;
		if (null == value) {
			return flag;
		}
		// String.matches tests the whole string, not a substring.
		flag = value.matches(regStr);
		return flag;
	}

	/**
	 * 获取手机的型号信息
	 */
	public static String phoneInfo(Activity ctx) {
		DisplayMetrics metric = new DisplayMetrics();
		// Needs an Activity for its window manager, which is why callers cast their context.
		ctx.getWindowManager().getDefaultDisplay().getMetrics(metric);
		StringBuilder sb = new StringBuilder();
		try {
			// The first append runs before the next argument is built, so if the package lookup
			// throws, only the packagename part is kept.
			sb.append("packagename:" + ctx.getPackageName()).append(
					";versionCode:"
							+ ctx.getPackageManager().getPackageInfo(
									ctx.getPackageName(), 0).versionCode)
					.append(";versionName:" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName)
					.append(";widthPixels:" + metric.widthPixels)
					.append(";heightPixels:" + metric.heightPixels)
					.append(";brand:" + Build.BRAND)
					.append(";device:" + Build.DEVICE)
					.append(";time:" + Build.TIME)
					.append(";version.release:" + Build.VERSION.RELEASE)
					.append(";version.sdk:" + Build.VERSION.SDK)
					.append(";version.sdk_int:" + Build.VERSION.SDK_INT);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String ret=sb.toString();
		// Text over 300 characters is cut to its first 299, so a 320-character description becomes
		// 299 characters long.
		if(ret.length()>300){
			ret=ret.substring(0, 299);
		}
		return ret;
	}

	/**
	 * 产生用户名
	 */
	public static String productUserName() {
		String result = "";
		Random random = new Random();
		result = System.currentTimeMillis() + "";
		result += random.nextInt(10);
		result += random.nextInt(10);
		// A 13-digit millisecond time plus two random digits gives 15 digits, and substring(7)
		// keeps the last 8 after the joy prefix.
		return "joy" + result.substring(7);
	}

	/**
	 * dip转像素
	 */
	public static int dp2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 像素转dip
	 */
	public static int px2dp(Context ctx, float pxValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 25 px at density 2 is 12.5, plus 0.5 gives 13.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Base64编码
	 */
	public static String baseEncode(String value) {
		String ret = "";
		try {
			// getBytes uses the platform default charset; any failure, including a null value,
			// yields an empty string.
			ret = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Base64解码
	 */
	public static String baseDecode(String value) {
		String ret = "";
		try {
			// Malformed or null input makes decode throw, and the empty string is returned
			// instead.
			byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
			ret = new String(bytes);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 获取手机设备号
	 */
	public static String getDeviceId(Context ctx) {
		String ID = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			ID = tm.getDeviceId();
			// A null, empty or literal "null" value counts as missing and moves on to the
			// subscriber ID, then to the SIM serial.
			if (ID == null || "".equals(ID) || "null".equalsIgnoreCase(ID)) {
				ID = tm.getSubscriberId();
			}
			if (ID == null || "".equals(ID) || "null".equalsIgnoreCase(ID)) {
				ID = tm.getSimSerialNumber();
			}
		} catch (Exception e) {

		} finally {
			// Runs even if the telephony lookups throw; here only null or empty counts as missing
			// before falling back to the Wi-Fi MAC and then the Android ID.
			if (ID == null || "".equals(ID)) {
				ID = getMacAddress(ctx);
			}
			if (ID == null || "".equals(ID)) {
				ID = getAndroidId(ctx);
			}
		}
		System.out.println("deviceid-------------------------"+ID);
		return ID;
	}

	private static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * This need android.permission.ACCESS_WIFI_STATE in manifest.
	 * 
	 * @param ctx
	 * @return MAC
	 */
	public static String getMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 通过busybox ifconfig获取MAC地址
	 */
	public static String getMacAddress() {
		String str = "";
		String macSerial = "";
		String terminalNum = "";
		str = AF.callCmd("busybox ifconfig", "HWaddr");
		// callCmd gives null when the output ends without a HWaddr line, and an empty string when
		// the command cannot run.
		if (str == null) {
			terminalNum = "网络出错，请检查网络";
		} else {
			terminalNum = str;
			if (str.length() > 0) {
				if (str.contains("HWaddr")) {
					// Takes the text after HWaddr and drops its last character. A line ending
					// "HWaddr 00:11:22:33:44:55 " gives " 00:11:22:33:44:55", which becomes
					// 001122334455 once spaces and colons are removed.
					macSerial = str.substring(str.indexOf("HWaddr") + 6,
							str.length() - 1);
					Log.i("test", "Mac:" + macSerial + " Mac.length: "
							+ macSerial.length());

					// Otherwise terminalNum keeps the whole matched ifconfig line.
					if (macSerial.length() > 1) {
						str = macSerial.replaceAll(" ", "");
						terminalNum = "";
						String[] tmp = str.split(":");
						for (int i = 0; i < tmp.length; ++i) {
							terminalNum += tmp[i];
						}
					}
					Log.i("test", terminalNum + " result.length: "
							+ terminalNum.length());
				}
			}
		}
		return terminalNum;
	}

	/**
	 * 执行命令，返回第一行包含filter的输出
	 */
	public static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Stops at the first line containing filter, or at end of output, where line is null.
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}
			result = line;
			Log.i("test", "result: " + result);
			br.close();
			// The process is destroyed after the first match, without reading the rest of its
			// output.
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 判断两个时间戳相差是否不超过24小时
	 * 
	 * @return
	 */
	public static boolean timeStamp(String timestmp, String old) {

		// parseLong throws NumberFormatException for null or non-numeric input, and nothing here
		// catches it.
		long oldTime = Long.parseLong(old);

		long newTime = Long.parseLong(timestmp);

		// The gap in milliseconds either way round, so 24 hours and a minute is already too much.
		long time = Math.abs(newTime - oldTime);

		// 24 hours is 86400000 ms, so timestamps exactly that far apart still count as within the
		// limit.
		if (time <= 24 * 60 * 60 * 1000L)
			return true;

		return false;
	}
}
