package com.cyrinix.xiaobing.wxapi;

import unnamed.WXMediaMessage;

/**
 * Every member here throws an Error on entry, so constructing this class or calling either handler
 * always fails at run time with the listed unresolved-type messages.
 */
public class WXEntryActivity {

	public WXEntryActivity() {
		throw new Error("Unresolved compilation problems: \n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tWechatHandlerActivity cannot be resolved to a type\n\tWXMediaMessage cannot be resolved to a type\n\tIntent cannot be resolved to a type\n\tThe method getPackageManager() is undefined for the type WXEntryActivity\n\tThe method getPackageName() is undefined for the type WXEntryActivity\n\tWXMediaMessage cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tToast cannot be resolved\n");
	}

	/**
	 * Throws before using the message; callers get an Error, never a return.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage message) {
		throw new Error("Unresolved compilation problems: \n\tWXMediaMessage cannot be resolved to a type\n\tIntent cannot be resolved to a type\n\tThe method getPackageManager() is undefined for the type WXEntryActivity\n\tThe method getPackageName() is undefined for the type WXEntryActivity\n");
	}

	/**
	 * Throws before using the message; nothing is shown or handled.
	 */
	public void onShowMessageFromWXReq(WXMediaMessage message) {
		throw new Error("Unresolved compilation problems: \n\tWXMediaMessage cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tWXAppExtendObject cannot be resolved to a type\n\tToast cannot be resolved\n");
	}
}
