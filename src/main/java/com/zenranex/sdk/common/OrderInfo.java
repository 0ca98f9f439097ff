package com.zenranex.sdk.common;

/**
 * The order number and product id of the current payment.
 */
public class OrderInfo {

	private static OrderInfo mInstance;
	private String orderNo;
	private String productId;

	public static synchronized OrderInfo getInstance() {
		if (mInstance == null) {
			mInstance = new OrderInfo();
		}
		return mInstance;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
