package com.zenranex.sdk.server;

/**
 * Each field goes into the "shengpay" block under its own name, except packages, which is sent as
 * "package".
 */
public class ShengReq {
	
	public String serviceCode;//服务编码
	
	public String version;//版本号
	
	public String charset;//输入参数字符集编码
	
	public String senderId;//商户ID
	
	public String productId;//商品编号
	
	public String productName;//商品名称
	
	public String productDesc;//商品描述
	
	public String buyerIp;//买家IP
	
	public String depositId;
	
	public String depositIdType;
	
	public String signType;//签名类型
	
	public String payType;//支付类型
	
	public String payChannel;//支付通道
	
	public String instCode;
	
	public String merchantMemberId;
	
	public String packages;

}
