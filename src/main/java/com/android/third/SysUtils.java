package com.android.third;

import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

import java.net.URLEncoder;

/**
 * Digest and encoding helpers; each returns "" for null input.
 */
public class SysUtils {

	public static String getMD5(String s) {
		return MD5.getMD5(s);
	}

	public static String getBase64Encode(String s) {
		return AF.baseEncode(s);
	}

	public static String getURLEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
