/*
 * Adds binding details to the base response, read from the same JSON root after the base fields.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class BindEmailRsq extends BaseRsq {

	/**
	 * isBind 是否已绑定
	 */
	public int isBind;

	/**
	 *  email 绑定邮箱地址
	 */
	public String eMail;

	/**
	 * accountName  账户名
	 */
	public String accountName;

	/**
	 * mobile  绑定手机号码
	 */
	public String mobile;

	@Override
	public void parse(String s) {
		// super.parse must run first because it sets mRoot, which the reads below use.
		super.parse(s);
		isBind = JsonUtils.geti(mRoot, "isbind");
		eMail = JsonUtils.gets(mRoot, "email");
		accountName = JsonUtils.gets(mRoot, "realaccountname");
		mobile = JsonUtils.gets(mRoot, "mobile");
	}
}
