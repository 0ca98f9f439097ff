/*
 * Profile update input; the request task sends only token and nickname.
 */
package com.zenranex.sdk.server;

public class UpdateUserInfoReq extends BaseReq {
	
	public String token;
	public String accountname;// 账号
	public String password;// 密码
	public String nickname;// 用户修改昵称
	
	
}
