/*
 * Holds the account name, password and random number for registration.
 */
package com.zenranex.sdk.server;

public class RegisterReq extends BaseReq {
	public String UserId;
	public String Passwd;
	public String randomnum;
	
	public RegisterReq() {
		super();
	}
}
