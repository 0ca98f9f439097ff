/*
 * Real-name verification states, stored as string codes.
 */
package com.zenranex.sdk.common;

/**
 * 实名认证状态
 *
 */

public class LJIdCardConstant {
	public final static String DISALLOW_VERIFY_INIT = "1";// 允许登录，不允许实名认证
	public final static String ALLOW_VERIFY_LOGIN = "0";// 允许登录，允许实名认证

}
