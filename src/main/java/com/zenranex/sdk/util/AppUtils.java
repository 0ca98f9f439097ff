package com.zenranex.sdk.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device network identity; "" when unavailable.
 */
public class AppUtils {

	/** First non-loopback IPv4 address of the device. */
	public static String getIP(Context ctx) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getMacAddress(Context ctx) {
		try {
			String mac = AF.getMacAddress(ctx);
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
