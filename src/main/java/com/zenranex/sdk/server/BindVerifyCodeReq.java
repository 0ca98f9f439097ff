package com.zenranex.sdk.server;

/**
 * Input for BindVerifyCodeRequestTask: session token and the value sent as bind.
 */
public class BindVerifyCodeReq extends BaseReq {

	public String token;
	
	public String bind;
}
