/*
 * Parses a product reply, decoding the name and description with AF.baseDecode.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.JsonUtils;

import java.io.Serializable;

/**
 * Serializable so it can travel as the "requestRs" intent extra, as in Mo9PayServer.
 */
public class ProductInfoRsq extends BaseRsq  implements Serializable{
	private static final long serialVersionUID = 1L;

	public String productId;
	
	public String productName;//商品名称
	
	public String productPrice;//商品价格
	
	public String productDesc;//商品描述
	
	public String order;//订单号
	
	public String extraData;//附加数据
		
	public ProductInfoRsq() {
		super();
	}
	
	@Override
	public void parse(String data){
		super.parse(data);
		this.productId = JsonUtils.gets(mRoot, "productid");
		this.productName = AF.baseDecode(JsonUtils.gets(mRoot, "productname"));
		this.productPrice = JsonUtils.gets(mRoot, "productprice");
		// order and extraData are not set by parse; they are left for callers to fill in.
		this.productDesc = AF.baseDecode(JsonUtils.gets(mRoot, "productdesc"));
	}
}
