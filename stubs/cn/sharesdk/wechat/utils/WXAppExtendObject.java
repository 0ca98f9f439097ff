package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WXAppExtendObject of ShareSDK's WeChat platform.
 */
public class WXAppExtendObject {

	public String extInfo;
}
