/*
 * Holds the reply to a login check. The base parse fills mRoot, then each field is copied from one
 * JSON key, with uid taken from accountid and accountName from realaccountname.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class VerifyTokenRsq extends BaseRsq {

	public String uid;
	public String accountName; // 用户名
	public int isBind; // 是否绑定
	// 用户类型
	public String userType;
	// 令牌
	public String token;
	public String nickname;
	// 用户是否填写过身份证
	public String isidverify;
	// 用户手机
	public String mobile;
	// 用户有没有绑定邮箱
	public int isbindemail;
	public String email;

	@Override
	public void parse(String result) {
		// Must run first, since every read below uses the mRoot it sets.
		super.parse(result);
		uid = JsonUtils.gets(mRoot, "accountid");
		accountName = JsonUtils.gets(mRoot, "realaccountname");
		isBind = JsonUtils.geti(mRoot, "isbind");
		userType = JsonUtils.gets(mRoot, "usertype");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		mobile = JsonUtils.gets(mRoot, "mobile");
		isbindemail = JsonUtils.geti(mRoot, "isbindemail");
		email = JsonUtils.gets(mRoot, "email");
		isidverify=JsonUtils.gets(mRoot, "isidverify");

	}

}
