/*
 * Parses the three verify-level strings from an init reply.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class InitRsp extends BaseRsq {
	public String regverifylevel;
	public String loginverifylevel;
	public String quickloginverifylevel;

	@Override
	public void parse(String data) {
		// Sets mRoot before the level fields are read.
		super.parse(data);
		regverifylevel = JsonUtils.gets(mRoot, "regverifylevel");
		quickloginverifylevel = JsonUtils.gets(mRoot, "quickloginverifylevel");
		loginverifylevel = JsonUtils.gets(mRoot, "loginverifylevel");
	}
}
