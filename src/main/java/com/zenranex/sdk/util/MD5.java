package com.zenranex.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 digest of a UTF-8 string as 32 lower-case hex characters ("" for null).
 */
public class MD5 {

	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			return "";
		}
	}
}
