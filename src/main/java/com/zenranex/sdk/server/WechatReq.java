/*
 * Plain data holder for WeChat order fields, all public, with no behavior.
 */
package com.zenranex.sdk.server;

public class WechatReq {
	public String weixinappid; //微信appid
	public String mchid;   //商户id
	public String body;    //商品介绍
	public String detail;
	public String attach;  //自定义数据
	public String packages;
}
