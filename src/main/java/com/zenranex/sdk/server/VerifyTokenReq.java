/*
 * Holds the token and device description that VerifyTokenRequestTask sends for a login check.
 */
package com.zenranex.sdk.server;

public class VerifyTokenReq extends BaseReq {

	public String token;
	// 设备信息
	public String mobile;

}
