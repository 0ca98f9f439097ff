package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WXMediaMessage of ShareSDK's WeChat platform.
 */
public class WXMediaMessage {

	public Object mediaObject;
}
