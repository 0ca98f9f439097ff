/*
 * Receives message requests from WeChat through the ShareSDK handler base: a get request
 * relaunches this app, and a show request toasts any attached app-extend info.
 */
package com.cyrinix.xiaobing.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// The launch intent is null when the package declares no launcher activity, and then
		// nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg.mediaObject instanceof WXAppExtendObject) {
			Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
