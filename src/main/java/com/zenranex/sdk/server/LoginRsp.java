/*
 * Parses a login reply into the account, token, contact and verification fields.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class LoginRsp extends BaseRsq {

	public String uid;
	public String accountName;
	public int isBind;
	public String userType;
	public String token;
	
	public String nickname;
	public String mobile;
	/**是否绑定过邮箱*/
	public int isbindemail;
	public String email;
	/**身份验证信息*/
	public String isidverify;

	@Override
	public void parse(String data) {
		super.parse(data);
		// uid comes from the accountid key.
		uid = JsonUtils.gets(mRoot, "accountid");
		// accountName comes from realaccountname, not from the name that was entered.
		accountName = JsonUtils.gets(mRoot, "realaccountname");
		isBind = JsonUtils.geti(mRoot, "isbind");
		userType = JsonUtils.gets(mRoot, "usertype");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		mobile = JsonUtils.gets(mRoot, "mobile");
		isbindemail = JsonUtils.geti(mRoot, "isbindemail");
		email = JsonUtils.gets(mRoot, "email");
		isidverify = JsonUtils.gets(mRoot, "isidverify");
	}
}
