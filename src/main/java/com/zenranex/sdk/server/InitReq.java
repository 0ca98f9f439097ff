/*
 * Carries phone info for the init request and an update flag.
 */
package com.zenranex.sdk.server;

public class InitReq extends BaseReq {
	
	public  String phoneInfo;
	public boolean CanUpdate;

}
