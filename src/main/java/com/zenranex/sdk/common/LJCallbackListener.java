/*
 * Static one-shot slots for the init, login, pay and logout completion callbacks. A setter stores
 * a listener, and the matching finish method passes the code to it once and then clears the slot.
 * Later finish calls do nothing until a new listener is set.
 */
package com.zenranex.sdk.common;

public class LJCallbackListener {
	/**
	 * Static fields mean the last listener set wins for the whole process; setting again replaces
	 * the earlier one without notifying it.
	 */
	private static OnInitCompleteListener mOnInitCompleteListener;
	private static OnLoginCompleteListener mOnLoginCompleteListener;
	private static OnPayCompleteListener mOnPayCompleteListener;
	private static OnLogoutCompleteListener mOnLogoutCompleteListener;

	public static void setInitCompleteListener(OnInitCompleteListener mOnInitCompleteListener) {
		LJCallbackListener.mOnInitCompleteListener = mOnInitCompleteListener;
	}

	public static void setLoginCompleteListener(OnLoginCompleteListener mOnLoginCompleteListener) {
		LJCallbackListener.mOnLoginCompleteListener = mOnLoginCompleteListener;
	}

	public static void setPayCompleteListener(OnPayCompleteListener mOnPayCompleteListener) {
		LJCallbackListener.mOnPayCompleteListener = mOnPayCompleteListener;
	}

	public static void setLogoutCompleteListener(OnLogoutCompleteListener mOnLogoutCompleteListener) {
		LJCallbackListener.mOnLogoutCompleteListener = mOnLogoutCompleteListener;
	}

	public static void finishInitProcess(int code) {
		if(mOnInitCompleteListener != null) {
			mOnInitCompleteListener.finishInitProcess(code);
			mOnInitCompleteListener = null;
		}
	}

	/**
	 * Reports login completion through the login listener's finishInitProcess method, then clears
	 * the slot.
	 */
	public static void finishLoginProcess(int code) {
		if(mOnLoginCompleteListener != null) {
			mOnLoginCompleteListener.finishInitProcess(code);
			mOnLoginCompleteListener = null;
		}
	}

	public static void finishPayProcess(int code) {
		if(mOnPayCompleteListener != null) {
			mOnPayCompleteListener.finishPayProcess(code);
			mOnPayCompleteListener = null;
		}
	}

	public static void finishLogoutProcess(int code) {
		if(mOnLogoutCompleteListener != null) {
			mOnLogoutCompleteListener.finishLogoutProcess(code);
			mOnLogoutCompleteListener = null;
		}
	}
}
