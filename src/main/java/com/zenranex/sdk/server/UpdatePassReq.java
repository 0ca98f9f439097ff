/*
 * Password change input; the request task never sends accountname.
 */
package com.zenranex.sdk.server;

public class UpdatePassReq extends BaseReq{
	public String token;
	public String accountname;// 账号
	public String password;// 旧密码
	public String newpassword;// 新密码
}
