/*
 * Runs an Alipay payment for an order string and then routes the user according to PAY_MODE.
 * startAlipay calls the blocking PayTask.payV2 on a new thread and posts the result map to
 * mHandler. A 9000 status triggers loadCoin, which refreshes the balance through CoinRequestTask
 * and ends in onHttpRequestResult; any other status goes straight to the failure route.
 * startActivityForPayWay is the single exit: mode 1 returns to LJPayActivity or ends the pay
 * process, and mode 2 returns to LJTabActivity.
 */
package com.zenranex.sdk.server;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zenranex.sdk.activity.LJBaseActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.PayResult;
import com.zenranex.sdk.util.AF;

import java.util.Map;

public class AlipayServer implements HttpRequestResultListener{

	private static final int SDK_PAY_FLAG = 1;
	private LJBaseActivity mAct = null;
	private String payURL;
	/**
	 * 充值方式
	 */
	private int PAY_MODE = 0;
	/**
	 * 商品信息对象
	 */
	private ProductInfoRsq infoRsq = null;

	public AlipayServer(LJBaseActivity act, int payMode, String url,
			ProductInfoRsq productInfoRsq) {
		this.mAct = act;
		this.PAY_MODE = payMode;
		this.payURL = url;
		this.infoRsq = productInfoRsq;
	}

	public void startAlipay() {

		final String orderInfo = payURL; // 订单信息

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mAct);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// payV2 is a blocking call, so it runs on its own thread, and its result reaches the UI
		// only through mHandler.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void loadCoin() {

		CoinRequestTask task = new CoinRequestTask(AlipayServer.this);
		task.execute(mAct.getUserData("lj_token"));
		// The dialog is dismissed in onHttpRequestResult, whatever type of result arrives.
		mAct.showProgressDialog();
	}

	/**
	 * Created without an explicit Looper, so messages are handled on the looper of the thread that
	 * constructs this object.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 重新请求已获取游戏币数量，设置到CoinInfo中供下次加载
					loadCoin();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					startActivityForPayWay(false);
				}
				break;
			}
			default:
				startActivityForPayWay(false);
				break;
			}
		};
	};

	public void startActivityForPayWay(boolean Success) {

		// A PAY_MODE other than 1 or 2 shows nothing and leaves the current activity open.
		if (PAY_MODE == 1) {

			if (Success) {
				AF.toast("支付成功 ，请稍后查看余额情况", mAct);
				Intent mIntent = new Intent(mAct, LJPayActivity.class);
				mIntent.putExtra("requestRs", infoRsq);
				mIntent.putExtra("payResult", 238);
				mAct.startActivity(mIntent);
				mAct.finish();
			} else {
				LJCallbackListener
						.finishPayProcess(11);
				AF.toast("支付失败，请重新尝试", mAct);
				mAct.finish();
			}
		} else if (PAY_MODE == 2) {
			if (Success) {
				AF.toast("支付成功 ，请稍后查看余额情况", mAct);
			} else {
				AF.toast("支付失败，请重新尝试", mAct);
			}
			Intent mIntent = new Intent(mAct, LJTabActivity.class);
			mIntent.putExtra("reqIndex", 1);
			mAct.startActivity(mIntent);
			mAct.finish();
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		mAct.dismissProgressDialog();

		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			// A failed coin query still reaches startActivityForPayWay, as a failure, even though
			// the payment itself returned 9000.
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
			}
			startActivityForPayWay(rsq.code == 1 ? true : false);
		}
	}
}
