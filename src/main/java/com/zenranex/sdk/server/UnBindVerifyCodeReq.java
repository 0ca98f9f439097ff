/*
 * Input for the unbind SMS request: the bound number and login token.
 */
package com.zenranex.sdk.server;

public class UnBindVerifyCodeReq extends BaseReq{
	public String bind;
	public String token;
}
