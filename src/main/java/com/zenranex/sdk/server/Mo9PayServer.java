/*
 * Starts a Mo9 (MktPayment) checkout from a pay URL, then refreshes the user's coin balance and
 * leaves the payment flow according to the outcome. The caller runs startMo9Pay, then loadCoin
 * with the pay result; loadCoin keeps that flag in SUCCESS and starts a CoinRequestTask with this
 * object as listener. When the coin reply arrives, onHttpRequestResult caches the balance and
 * calls startActivityForPayWay, which picks the next screen from PAY_MODE and the stored flag.
 */
package com.zenranex.sdk.server;

import android.content.Intent;

import com.zenranex.sdk.activity.LJBaseActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

public class Mo9PayServer implements HttpRequestResultListener {

	private LJBaseActivity mAct;

	/**
	 * Only 1 and 2 are handled in startActivityForPayWay; any other value leaves the current
	 * activity open and starts nothing.
	 */
	private int PAY_MODE = 0;

	private String payURL;

	private ProductInfoRsq infoRsq;

	//mo9充值结果
	private boolean SUCCESS = false;

	public Mo9PayServer(LJBaseActivity mAct, int PAY_MODE, String payURL,
			ProductInfoRsq infoRsq) {
		super();
		this.mAct = mAct;
		this.PAY_MODE = PAY_MODE;
		this.payURL = payURL;
		this.infoRsq = infoRsq;
	}

	public void startMo9Pay() {
		// 以payURL打开mo9支付页面
		System.out.println("mo9的网页跳转链接：" + payURL);
		MktPluginSetting pluginSetting = new MktPluginSetting(payURL);
		Intent intent = new Intent();
		intent.setClass(mAct, MktPayment.class);
		intent.putExtra("mokredit_android", pluginSetting);
		// Request code 100 goes back to the hosting activity's result callback, which must then
		// call loadCoin.
		mAct.startActivityForResult(intent, 100);
	}

	public void loadCoin(boolean Success) {

		// Stored because the flag is needed later, when the coin request returns on the listener
		// callback.
		SUCCESS = Success;

		CoinRequestTask task = new CoinRequestTask(this);

		// The only task parameter is the token read from user data under "lj_token".
		task.execute(new Object[] { mAct.getUserData("lj_token") });

		mAct.showProgressDialog();
	}

	// 根据充值结果跳转页面
	public void startActivityForPayWay(boolean SUCCESS) {

		if (PAY_MODE == 1) {

			/**
			 * 游戏方调用支付：充值成功后回到支付界面，失败则立即回调游戏方并结束。
			 */

			if (SUCCESS) {
				// 充值成功
				AF.toast("支付成功 ，请稍后查看余额情况", mAct);

				Intent mIntent = new Intent(mAct, LJPayActivity.class);

				mIntent.putExtra("requestRs", infoRsq);

				mIntent.putExtra("payResult", 238);

				mAct.startActivity(mIntent);

				// Finishing removes the payment screen, so the pay activity just started replaces
				// it.
				mAct.finish();
			} else {
				// 立即回调游戏方充值失败
				LJCallbackListener.finishPayProcess(11);
				AF.toast("支付失败，请重新尝试", mAct);
				mAct.finish();
			}
		} else if (PAY_MODE == 2) {
			if (SUCCESS) {
				// 充值成功
				AF.toast("支付成功 ，请稍后查看余额情况", mAct);
			} else {
				AF.toast("支付失败，请重新尝试", mAct);
			}

			// In this mode the tab activity at index 1 opens whether the payment succeeded or not.
			Intent mIntent = new Intent(mAct, LJTabActivity.class);

			mIntent.putExtra("reqIndex", 1);
			mAct.startActivity(mIntent);
			mAct.finish();
		}
	}

	@Override
	public void onHttpRequestResult(Object Response) {

		mAct.dismissProgressDialog();

		// Any other response type only dismisses the dialog; no balance update and no navigation
		// happen.
		if (Response instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) Response;

			LJLog.log("ZENRANEX", "--CoinRsq---" + rsq.toString(), 3);
			// The cached balance changes only when code is 1, but the navigation below runs for
			// any code.
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
			}

			startActivityForPayWay(SUCCESS);

		}
	}

}
