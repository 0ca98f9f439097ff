/*
 * Carries the account, bind value, code and new password for a reset.
 */
package com.zenranex.sdk.server;

public class FindPassReq extends BaseReq {

	public String accountname;
	public String newpassword;
	public String bind;
	public String randomnum;
}
