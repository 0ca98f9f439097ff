/*
 * Drives the steps before a payment screen opens, chaining background requests through the single
 * callback onHttpRequestResult. loadCoin fetches the user's coin balance and stores it in
 * CoinInfo, then asks for a pay order. With mode 1 the order number is kept and product info is
 * requested next, which finally opens LJPayActivity; with mode 2 the order goes straight to
 * LJRechargeActivity. Each request carries the saved login token, and one progress dialog is
 * shared across the chain. A failed coin, order or product-info reply ends the pay process with
 * code 11 and shows a message.
 */
package com.zenranex.sdk.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJRechargeActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;
import com.zenranex.sdk.util.SPUtils;

public class StartOrder implements HttpRequestResultListener {

	protected ProgressDialog pd;
	private Activity mAct;
	private boolean isDialogShowing = false;
	private String productId;
	private String extraData;
	/**
	 * Order number from the pay-order step; it stays empty until that step succeeds and is then
	 * copied onto the product info result.
	 */
	private String order = "";
	private int mode;

	/**
	 * Leaves productId and extraData null, which suits mode 2, since that path never reads them.
	 */
	public StartOrder(Activity ctx,int mode) {
		mAct = ctx;
		this.mode = mode;
	}

	public StartOrder(Activity ctx, String productId, String extra,int mode) {
		mAct = ctx;
		this.productId = productId;
		this.extraData = extra;
		this.mode = mode;
	}

	public void loadCoin() {
		CoinRequestTask task = new CoinRequestTask(this);
		task.execute(getToken());
		showProgressDialog();
	}

	private void startGetPayOrder() {
		GetPayOrderRequestTask task = new GetPayOrderRequestTask(this);
		task.execute(getToken());
		showProgressDialog();
	}

	/**
	 * Opens no dialog of its own: the one shown by startGetPayOrder stays up until the product
	 * info result dismisses it.
	 */
	private void startGetProductInfo() {
		ProductInfoRequestTask task = new ProductInfoRequestTask(this);
		task.execute(getToken(), productId);
    }

	@Override
	public void onHttpRequestResult(Object result) {
		if (result instanceof ProductInfoRsq) {// 获取道具信息
			dismissProgressDialog();
			ProductInfoRsq pRsq = (ProductInfoRsq) result;
			if (pRsq.code == 1) {
				pRsq.extraData = extraData;
				pRsq.order = order;
				String extra = SPUtils.getString(mAct, "extraData");
				// Duplicate guard: if the stored extraData equals this call's extraData, the pay
				// screen is not opened again. For example, a second order with extra "A" after a
				// first with "A" only logs.
				if(extra != null && !"".equals(extra) && extra.equals(extraData)){
					LJLog.log("ZENRANEX", "Zenranex 订单重复", 6);
				}else{
					SPUtils.saveString(mAct, "extraData", extraData);
					Intent mIntent = new Intent(mAct, LJPayActivity.class);
					mIntent.putExtra("requestRs", pRsq);
					mAct.startActivity(mIntent);
				}
			} else {
				LJCallbackListener.finishPayProcess(11);
				AF.toast("请求失败", mAct);
			}
		} else if (result instanceof GetPayOrderRsq) {
			GetPayOrderRsq rsq = (GetPayOrderRsq) result;
			if (rsq.code == 1) {
				System.out.println("--获取订单成功--");
				order = rsq.order;
				if (mode == 1) {
					startGetProductInfo();
					System.out.println("--获取订单成功--");
				} else if (mode == 2) {
					dismissProgressDialog();
					Intent mIntent = new Intent(mAct, LJRechargeActivity.class);
					mIntent.putExtra("payMode", 2);
					mIntent.putExtra("resultOrder", rsq.order);
					mAct.startActivity(mIntent);
				}
			} else {
				LJCallbackListener.finishPayProcess(11);
				AF.toast("获取订单失败", mAct);
				dismissProgressDialog();
			}
		}else if(result instanceof CoinRsp){
			dismissProgressDialog();
			CoinRsp rsq = (CoinRsp) result;
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
				startGetPayOrder();
			} else {
				LJCallbackListener.finishPayProcess(11);
				Toast.makeText(mAct, "平台虚拟币获取失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showProgressDialog() {
		// Both checks stop a second dialog from opening while one is already up, since each
		// chained request calls this.
		if (pd == null && !isDialogShowing) {
			pd = ProgressUtils.show(mAct, pd, ResourceUtils.getResID(mAct,
					"lj_dialog_title", "string"), ResourceUtils.getResID(mAct,
					"lj_dialog_message", "string"));
			isDialogShowing = true;
		}
	}

	private void dismissProgressDialog() {
		ProgressUtils.dismiss(pd);
		isDialogShowing = false;
		pd = null;
	}

	/**
	 * Returns an empty string when no token is saved, and the request is still sent with it.
	 */
	private String getToken() {
		return mAct.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE)
				.getString("lj_token", "");
	}
}
