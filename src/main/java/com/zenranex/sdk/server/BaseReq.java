package com.zenranex.sdk.server;

/*
此类为请求基类
 */
public class BaseReq {

	/**
	 * Fields shared by all requests. Subclasses add their own parameters.
	 */
	public String AppId;
	public String AppKey;
}
