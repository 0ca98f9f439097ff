package com.zenranex.sdk.server;

/**
 * Input for BindRequestTask: token, mobile number, plain password, verification code.
 */
public class BindReq extends BaseReq {
	
	public String token;
	
	public String UserId;
	
	public String MobileNo;
	
	public String password;
	
	public String randomnum;

}
