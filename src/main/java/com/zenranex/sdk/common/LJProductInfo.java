/*
 * Process-wide singleton that holds the chosen payment mode and the last product info response, so
 * one part of the SDK can store them and another read them back. Both are plain fields with no
 * checks: PAY_MODE is 0 and productInfoRsq is null until they are set.
 */
package com.zenranex.sdk.common;

import com.zenranex.sdk.server.ProductInfoRsq;

public class LJProductInfo {
	private int PAY_MODE;

	private static LJProductInfo mLJProductInfo = null;

	private ProductInfoRsq productInfoRsq;

	private LJProductInfo() {

	}

	public static synchronized LJProductInfo getInstance() {
		if (mLJProductInfo == null) {
			mLJProductInfo = new LJProductInfo();
		}
		return mLJProductInfo;
	}

	/**
	 * 设置 支付方式
	 * 
	 * @param PAY_MODE
	 */
	public  void setPayMode(int PAY_MODE) {
		this.PAY_MODE = PAY_MODE;
	}

	/**
	 * 获取 支付方式
	 * 
	 * @return int payMode
	 */
	public  int getPayMode() {
		return this.PAY_MODE;
	}

	/**
	 * 设置 ProductInfoRsq
	 * 
	 * @param productInfoRsq
	 */
	public void setProductInfo(ProductInfoRsq productInfoRsq) {
		this.productInfoRsq = productInfoRsq;
	}

	/**
	 * 获取 ProductInfoRsq
	 * 
	 * @return productInfoRsq
	 */
	public ProductInfoRsq getProductInfo() {
		return this.productInfoRsq;
	}

}
