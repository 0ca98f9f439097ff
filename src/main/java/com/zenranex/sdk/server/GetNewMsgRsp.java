/*
 * Parses whether there are new messages into hasmsg as an integer.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class GetNewMsgRsp extends BaseRsq {
	public int hasmsg;

	@Override
	public void parse(String data) {
		super.parse(data);
		hasmsg = JsonUtils.geti(mRoot, "hasmsg");
	}
}
