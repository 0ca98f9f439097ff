/*
 * Carries the account name and bind value for a reset code request.
 */
package com.zenranex.sdk.server;

public class FindVerifyCVodeReq extends BaseReq {

	public String accountname;
	public String bind;
}
