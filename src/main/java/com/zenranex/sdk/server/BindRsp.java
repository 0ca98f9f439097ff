package com.zenranex.sdk.server;

/**
 * No parse override, so only the inherited code and message are filled.
 */
public class BindRsp extends BaseRsq {

	public String UserId;

	public String Result;
}
