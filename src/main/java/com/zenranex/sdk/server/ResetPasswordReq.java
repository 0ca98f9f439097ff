/*
 * Holds the account name and new password for a password reset.
 */
package com.zenranex.sdk.server;

public class ResetPasswordReq extends BaseReq {

	/**用户标识*/
	public String accountname;
	/**新密码*/
	public String password;

	public ResetPasswordReq() {
		super();
	}
}
