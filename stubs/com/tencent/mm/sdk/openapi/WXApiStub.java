package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for WeChat itself: sendReq answers at once by starting the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity with errCode {@link #nextErrCode} (-2, unpaid, unless a test sets 0).
 */
public class WXApiStub implements IWXAPI {

	public static int nextErrCode = -2;
	private static final String EXTRA_ERR_CODE = "wx_stub_err_code";
	private Context context;

	WXApiStub(Context context) {
		this.context = context;
	}

	@Override
	public int getWXAppSupportAPI() {
		// A fixed value, unlike the SDK, which asks the installed WeChat app.
		return 570425345;
	}

	/**
	 * Does nothing, unlike the SDK, which registers the id with WeChat.
	 */
	@Override
	public void registerApp(String appId) {
	}

	@Override
	public void sendReq(BaseReq req) {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, nextErrCode);
		context.startActivity(intent);
	}

	@Override
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
		handler.onResp(resp);
	}
}
