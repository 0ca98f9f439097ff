package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: errCode 0 is paid, -2 cancelled.
 */
public class BaseResp {

	public int errCode;
}
