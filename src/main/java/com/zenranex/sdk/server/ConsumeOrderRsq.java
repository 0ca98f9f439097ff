/*
 * Parses a consume-order reply into the product id and order that the server echoes back.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class ConsumeOrderRsq extends BaseRsq {

	public String productid;
	public String order;
	
	@Override
	public void parse(String data) {
		// Fills mRoot, which the two reads below depend on.
		super.parse(data);
		productid = JsonUtils.gets(mRoot, "productid");
		order = JsonUtils.gets(mRoot, "order");
	}
	
	@Override
	public String toString() {
		return "ConsumeOrderRsq [productid=" + productid + ", order=" + order
				+ "]";
	}
}
