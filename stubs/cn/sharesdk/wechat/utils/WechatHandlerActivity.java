package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat share handler activity: hands the message built from extras "wx_ext_info"
 * and "wx_show" to onShowMessageFromWXReq (wx_show true) or onGetMessageFromWXReq, then finishes.
 */
public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAppExtendObject obj = new WXAppExtendObject();
		obj.extInfo = getIntent().getStringExtra("wx_ext_info");
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = obj;
		if (getIntent().getBooleanExtra("wx_show", false)) {
			onShowMessageFromWXReq(msg);
		} else {
			onGetMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
