/*
 * Reads the third-party login reply: after the base parse, string and integer fields are copied
 * out of mRoot by key.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class ThirdLoginRsq extends BaseRsq {
	
	/** 账号ID **/
    public String accountid;

    /** 真实的Uid **/
    public String realaccountname ;

    /** 0：未绑定，1：已绑定  **/
    public int isBind;

    /** token **/
    public String token;

    /** 昵称 **/
    public String nickname;

    /** 用户类型 **/
    public String userType;

	/** 手机号*/
	public String mobile;

	/** 是否绑定邮箱 0：未绑定，1：已绑定*/
	public int isbindemail;

	/** 邮箱*/
	public String email;

	/** 第三方名称*/
	public String thirdnickname;

	/** isIdVerify*/
	public String isidverify;

	@Override
	public void parse(String data) {
		super.parse(data);
		accountid = JsonUtils.gets(mRoot, "accountid");
		realaccountname = JsonUtils.gets(mRoot, "realaccountname");
		// Keys differ from field names in case: isBind reads "isbind" and userType reads
		// "usertype", so always match the JSON key, not the field name.
		isBind = JsonUtils.geti(mRoot, "isbind");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		userType = JsonUtils.gets(mRoot, "usertype");
		mobile = JsonUtils.gets(mRoot, "mobile");
		isbindemail = JsonUtils.geti(mRoot, "isbindemail");
		email = JsonUtils.gets(mRoot, "email");
		thirdnickname = JsonUtils.gets(mRoot, "thirdnickname");
		isidverify = JsonUtils.gets(mRoot, "isidverify");
	}

	@Override
	public String toString() {
		// Prints only the first six fields; mobile, isbindemail, email, thirdnickname and
		// isidverify are left out.
		return "ThirdLoginRsq [accountid=" + accountid + ", realaccountname="
				+ realaccountname + ", isBind=" + isBind + ", token=" + token
				+ ", nickname=" + nickname + ", userType=" + userType + "]";
	}
  
}
