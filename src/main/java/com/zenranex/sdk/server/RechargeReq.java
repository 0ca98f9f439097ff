/*
 * Holds order, token, channel and amount for a recharge request, plus two channel constants.
 */
package com.zenranex.sdk.server;

public class RechargeReq {
	
	public String order;

	public String token;

	public String chargechannel;
	
	public String chargeAmount;
	
	//充值渠道
	public static final int CHANNEL_ALIPAY = 0;
	
	public static final int CHANNEL_YL = 1;
	
}
