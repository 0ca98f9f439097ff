/*
 * Receives WeChat payment results and routes the user according to the pay mode held by
 * LJProductInfo. The WeChat API is built from the WX_APP_ID manifest metadata and handles each
 * incoming intent, which leads to onResp. A success first refreshes the coin balance through
 * CoinRequestTask, whose reply in onHttpRequestResult then calls startActivityForPayWay with the
 * remembered outcome. A failure calls startActivityForPayWay directly. The SUCCESS and PAY_MODE
 * fields carry state between these callbacks.
 */
package com.cyrinix.xiaobing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenranex.sdk.activity.LJBaseActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJProductInfo;
import com.zenranex.sdk.server.CoinRequestTask;
import com.zenranex.sdk.server.CoinRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.ProductInfoRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends LJBaseActivity implements
		HttpRequestResultListener, IWXAPIEventHandler{
	
	private static final String TAG = "TAG";
	private IWXAPI api;
	/**
	 * Holds the outcome passed to loadCoin until the asynchronous balance reply arrives.
	 */
	private boolean SUCCESS = false;
	/**
	 * Read again in each onResp; 1 and 2 select the routing branches, and any other value routes
	 * nowhere.
	 */
	private int PAY_MODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, StringUtils.getMetaData(this, "WX_APP_ID"));
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the result just delivered to
		// this reused activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PAY_MODE = LJProductInfo.getInstance().getPayMode();
		Log.d(TAG, "onPayFinish, PAY_MODE = " + PAY_MODE);
		// WeChat reports success with errCode 0, and every other code is treated as a failure.
		if (resp.errCode == 0) {
			loadCoin(true);
		} else {
			startActivityForPayWay(false);
			
			ProductInfoRsq infoRsq = LJProductInfo.getInstance().getProductInfo();
			if (infoRsq != null) {
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.productId);
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.productName);
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.productPrice);
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.productDesc);
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.order);
				Log.d(TAG, "onPayFinish, productId = " + infoRsq.extraData);
			}
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
			LJLog.log("ZENRANEX", "onPayFinish, errCode:" + resp.errCode,
					3);
		}
	}

	public void loadCoin(boolean isSuccess) {
		SUCCESS = isSuccess;
		CoinRequestTask task = new CoinRequestTask(this);
		// The balance request sends the stored lj_token, and the progress dialog shown next is
		// dismissed in onHttpRequestResult.
		task.execute(mAct.getUserData("lj_token"));
		mAct.showProgressDialog();
	}

	public void startActivityForPayWay(boolean Success) {
		if (PAY_MODE == 1) {
			if (Success) {
				AF.toast("支付成功 ，请稍后查看余额情况",
						mAct);

                ProductInfoRsq infoRsq = LJProductInfo.getInstance().getProductInfo();
				Intent mIntent = new Intent(mAct, LJPayActivity.class);
				mIntent.putExtra("payResult",
						238);
                mIntent.putExtra("requestRs",infoRsq);
				mAct.startActivity(mIntent);

				mAct.finish();
			} else {
				// A failure in mode 1 reports code 11 to the pay-process callback before the
				// activity closes.
				LJCallbackListener
						.finishPayProcess(11);
				AF.toast("支付失败，请重新尝试",
						mAct);
				mAct.finish();
			}
		} else if (PAY_MODE == 2) {
			if (Success) {
				AF.toast("支付成功 ，请稍后查看余额情况",
						mAct);
			} else {
				AF.toast("支付失败，请重新尝试",
						mAct);
			}
			Intent mIntent = new Intent(mAct, LJTabActivity.class);
			mIntent.putExtra("reqIndex", 1);
			mAct.startActivity(mIntent);
			mAct.finish();
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// The dialog is dismissed for any result, but routing only continues when the result is a
		// CoinRsp.
		mAct.dismissProgressDialog();
		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			LJLog.log("ZENRANEX", "--CoinRsq---" + rsq.toString(),
					3);
			// Only code 1 updates the cached balance and rate; the payment outcome is routed
			// either way.
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
			}
			startActivityForPayWay(SUCCESS);
		}
		
	}
}
