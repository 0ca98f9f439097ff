/*
 * Unbind input; the request task sends only token, MobileNo and randomnum.
 */
package com.zenranex.sdk.server;

public class UnBindReq extends BaseReq{
	public String MobileNo;// 手机号
	public String password; // 密码
	public String token;
    public String randomnum;
    
    public String UserId;
}
