/*
 * Holds one JSON response as public string fields. parse first hands the raw data to the base
 * class, then copies each key out of mRoot into the field of the same name. toString prints every
 * field in one bracketed line. The fields fall into groups: message header values, order and
 * product details, and payment and signature values.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

/**
 * 现网盛付通返回参数
 * 
 */
public class ShengRsp extends BaseRsq {

	public String serviceCode;
	public String version;
	public String charset;
	public String traceNo;
	public String senderId;
	public String sendTime;

	public String orderNo;
	public String orderAmount;
	public String orderTime;
	public String pageUrl;
	public String notifyUrl;
	public String productId;
	public String productName;
	public String productDesc;
	public String buyerIp;
	public String depositId;
	public String depositIdType;
	public String ext1;
	public String ext2;
	public String signType;

	public String senderKey;

	@Override
	public void parse(String data) {
		// This must stay first, because every read below goes through mRoot, which this class
		// inherits and never assigns itself, so the base parse has to run before any key lookup.
		super.parse(data);
		// Each key is looked up by its exact JSON name, so if the name changes on either side, the
		// field silently holds whatever JsonUtils.gets gives for an absent key.
		serviceCode = JsonUtils.gets(mRoot, "serviceCode");
		version = JsonUtils.gets(mRoot, "version");
		charset = JsonUtils.gets(mRoot, "charset");
		traceNo = JsonUtils.gets(mRoot, "traceNo");
		senderId = JsonUtils.gets(mRoot, "senderId");
		sendTime = JsonUtils.gets(mRoot, "sendTime");

		orderNo = JsonUtils.gets(mRoot, "orderNo");
		orderAmount = JsonUtils.gets(mRoot, "orderAmount");
		orderTime = JsonUtils.gets(mRoot, "orderTime");
		pageUrl = JsonUtils.gets(mRoot, "pageUrl");
		notifyUrl = JsonUtils.gets(mRoot, "notifyUrl");
		productId = JsonUtils.gets(mRoot, "productId");
		productName = JsonUtils.gets(mRoot, "productName");
		productDesc = JsonUtils.gets(mRoot, "productDesc");
		buyerIp = JsonUtils.gets(mRoot, "buyerIp");
		depositId = JsonUtils.gets(mRoot, "depositId");
		depositIdType = JsonUtils.gets(mRoot, "depositIdType");
		ext1 = JsonUtils.gets(mRoot, "ext1");
		ext2 = JsonUtils.gets(mRoot, "ext2");
		signType = JsonUtils.gets(mRoot, "signType");

		senderKey = JsonUtils.gets(mRoot, "senderKey");
		// These six fields are declared after the method, which is harmless in Java because all
		// fields exist before parse runs.
		payType = JsonUtils.gets(mRoot, "payType");
		payChannel = JsonUtils.gets(mRoot, "payChannel");
		instCode = JsonUtils.gets(mRoot, "instCode");
		merchantMemberId = JsonUtils.gets(mRoot, "merchantMemberId");
		signFromClient = JsonUtils.gets(mRoot, "signFromClient");
		signMsg = JsonUtils.gets(mRoot, "signMsg");
	}

	public String payType;
	public String payChannel;
	public String instCode;
	public String merchantMemberId;
	public String signFromClient;
	public String signMsg;

	@Override
	public String toString() {
		// Fields that parse never assigned print as null.
		return "ShengRsp [serviceCode=" + serviceCode + ", version=" + version
				+ ", charset=" + charset + ", traceNo=" + traceNo
				+ ", senderId=" + senderId + ", sendTime=" + sendTime
				+ ", orderNo=" + orderNo + ", orderAmount=" + orderAmount
				+ ", orderTime=" + orderTime + ", pageUrl=" + pageUrl
				+ ", notifyUrl=" + notifyUrl + ", productId=" + productId
				+ ", productName=" + productName + ", productDesc="
				+ productDesc + ", buyerIp=" + buyerIp + ", depositId="
				+ depositId + ", depositIdType=" + depositIdType + ", ext1="
				+ ext1 + ", ext2=" + ext2 + ", signType=" + signType
				+ ", senderKey=" + senderKey + ", payType=" + payType
				+ ", payChannel=" + payChannel + ", instCode=" + instCode
				+ ", merchantMemberId=" + merchantMemberId
				+ ", signFromClient=" + signFromClient + ", signMsg="
				+ signMsg + "]";
	}

}
