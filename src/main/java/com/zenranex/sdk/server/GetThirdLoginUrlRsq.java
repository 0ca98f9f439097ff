/*
 * Parses the desc field from a third-party login URL reply.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class GetThirdLoginUrlRsq extends BaseRsq {
	public String desc;

	@Override
	public void parse(String data) {
		super.parse(data);
		desc = JsonUtils.gets(mRoot, "desc");
	}
}
