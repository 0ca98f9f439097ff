/*
 * Carries the account, password and device info for login.
 */
package com.zenranex.sdk.server;

public class LoginReq extends BaseReq {
	
	public String UserId;
	
	public String Passwd;
	
	public String DeviceInfo;

}
