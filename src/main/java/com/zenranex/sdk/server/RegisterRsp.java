/*
 * Registration reply holding the account name taken from "realaccountname".
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class RegisterRsp extends BaseRsq {

	public String accountName;
	
	public RegisterRsp(){
		super();
	}

	@Override
	public void parse(String data) {
		super.parse(data);

		accountName = JsonUtils.gets(mRoot, "realaccountname");//默认用户名
	}
}
