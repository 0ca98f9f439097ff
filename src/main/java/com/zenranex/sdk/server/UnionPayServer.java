/*
 * Runs a payment through an external hybrid payment activity and then routes the user.
 * startUnionPay launches that activity with the server-supplied shengparam under request code
 * 1001. onActivityResult reads its return value: on success it reloads the coin balance, while a
 * failed or unfinished payment calls startActivityForPayWay(false) directly. The reload stores the
 * outcome in SUCCESS so that, when CoinRsp arrives, onHttpRequestResult can refresh CoinInfo and
 * route with that saved outcome. PAY_MODE picks where the user goes: mode 1 returns to
 * LJPayActivity on success or ends the pay process with code 11, and mode 2 opens LJTabActivity
 * with reqIndex 1.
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
import com.zenranex.sdk.util.LJToastUtil;
import com.shengpay.smc.HybridClientActivity;
import com.shengpay.smc.enums.Stage;
import com.shengpay.smc.enums.TransStatus;

public class UnionPayServer implements HttpRequestResultListener {

    private LJBaseActivity mAct;
    private int PAY_MODE = 0;
    private ProductInfoRsq infoRsq;
    private boolean SUCCESS = false;

	public UnionPayServer(LJBaseActivity act, int mode,
			ProductInfoRsq productInfoRsq) {
		mAct = act;
		PAY_MODE = mode;
		infoRsq = productInfoRsq;
	}

	/** 启动支付页面 **/
	public void startUnionPay(RechargeRsq result) {
		LJLog.log("ZENRANEX", "startUnionPay", 3);
		if (result != null && !"".equals(result)) {
			try {
				LJLog.log("ZENRANEX","shengpay:"+result.shengparam,3);
				// Nothing is launched when shengparam is null or empty, so onActivityResult is not
				// reached for this order.
				if (result.shengparam != null && !"".equals(result.shengparam)) {
					Intent intent = new Intent();
					intent.putExtra("orderInfo", result.shengparam);// 传入充值后返回的orderInfo参数
					intent.putExtra("stage", Stage.PROD.toString());
					intent.putExtra("isDebug", true);
					intent.setClass(mAct, HybridClientActivity.class);
					mAct.startActivityForResult(intent, 1001);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/** 支付完成的回调 **/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked, so any result passed in is treated as a
		// payment outcome.
		String returnValue = data.getStringExtra("returnValue");
		System.out.println("returnValue:" + returnValue);
		if (TransStatus.isSuccess(returnValue)) {
			LJToastUtil.getInstance().showToast(mAct, "支付成功");
			loadCoin(true);// 请求用户虚拟币的接口
		} else if (TransStatus.isFailed(returnValue)) {
			startActivityForPayWay(false);
			LJToastUtil.getInstance().showToast(mAct, "支付失败");
		} else {
			LJToastUtil.getInstance().showToast(mAct, "未完成支付");
            startActivityForPayWay(false);
		}
	}
	
	public void loadCoin(boolean isSuccess){
		SUCCESS = isSuccess;
		CoinRequestTask task = new CoinRequestTask(this);
		task.execute(mAct.getUserData("lj_token"));
		mAct.showProgressDialog();
	}
	
	 public void startActivityForPayWay(boolean Success){
		 if(PAY_MODE == 1){
			   if(Success){
	               AF.toast("支付成功 ，请稍后查看余额情况", mAct);
	               Intent mIntent = new Intent(mAct,LJPayActivity.class);
	                mIntent.putExtra("requestRs", infoRsq);
	                mIntent.putExtra("payResult", 238);
	                mAct.startActivity(mIntent);
	                mAct.finish();
	            }else{
	                 LJCallbackListener.finishPayProcess(11);
	                 AF.toast("支付失败，请重新尝试", mAct);
	                 mAct.finish();
	            }
		 }else if(PAY_MODE == 2){
	            if(Success){
	               AF.toast("支付成功 ，请稍后查看余额情况", mAct);
	            }else{
	               AF.toast("支付失败，请重新尝试", mAct);
	            }
	          Intent mIntent = new Intent(mAct,LJTabActivity.class);
	          mIntent.putExtra("reqIndex", 1);
	          mAct.startActivity(mIntent);
	          mAct.finish();
		 }
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// The dialog opened by loadCoin is dismissed for every result, before its type is checked.
		mAct.dismissProgressDialog();
		if(result instanceof CoinRsp){
			CoinRsp rsq = (CoinRsp) result;
			LJLog.log("ZENRANEX", "--CoinRsq---"+rsq.toString(),3);
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
			}
			// Routing happens even when the coin request fails, so a paid user still leaves this
			// screen.
			startActivityForPayWay(SUCCESS);
		}
	}
}
