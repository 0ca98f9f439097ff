/*
 * Reads the account fields of the quick-login reply from the root JSON after the base parse.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class NoRegisterRsq extends BaseRsq {
	
	public String accountid;// accountid
	
	public String accountName;// 账号
	
	public String userType;//usertype
	
	public int isbind;//是否绑定
	
	public int isbindemail;// 是否绑定email
	
	public String email;
	
	public String isidverify;//是否通过实名认证
	
	public String token;
	
	public String nickname;//昵称
	
	public String mobile;//手机号

	@Override
	public void parse(String data) {

		super.parse(data);

		accountid = JsonUtils.gets(mRoot, "accountid");

		// The account name comes from the "realaccountname" key, not from "accountname".
		accountName = JsonUtils.gets(mRoot, "realaccountname");

		// The two binding flags are read as ints, while isidverify stays a string.
		isbind = JsonUtils.geti(mRoot, "isbind");
		
		userType = JsonUtils.gets(mRoot, "usertype");
		
		token = JsonUtils.gets(mRoot, "token");
		
		nickname = JsonUtils.gets(mRoot, "nickname");
		
		mobile = JsonUtils.gets(mRoot, "mobile");//手机号
		
		isbindemail = JsonUtils.geti(mRoot, "isbindemail");
		
		email = JsonUtils.gets(mRoot, "email");
		
		isidverify = JsonUtils.gets(mRoot, "isidverify");
	}
}
