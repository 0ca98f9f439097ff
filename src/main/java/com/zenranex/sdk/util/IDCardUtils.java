package com.zenranex.sdk.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks 18-digit Chinese resident ID numbers.
 */
public class IDCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/** Returns "" for a valid number, else the reason in Chinese. */
	public static String IDCardValidate(String id) {
		if (id == null || id.length() != 18) {
			return "身份证号码长度应为18位";
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return "身份证号码格式错误";
		}
		int y = Integer.parseInt(id.substring(6, 10));
		int m = Integer.parseInt(id.substring(10, 12));
		int d = Integer.parseInt(id.substring(12, 14));
		GregorianCalendar birth = new GregorianCalendar(y, m - 1, d);
		if (y < 1900 || birth.get(Calendar.YEAR) != y || birth.get(Calendar.MONTH) != m - 1
				|| birth.get(Calendar.DAY_OF_MONTH) != d || birth.after(Calendar.getInstance())) {
			return "身份证出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
			return "身份证号码校验位错误";
		}
		return "";
	}
}
