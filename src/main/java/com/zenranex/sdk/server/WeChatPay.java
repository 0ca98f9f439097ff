/*
 * Starts a WeChat payment for an order. startWeChatPay checks that the installed WeChat client
 * supports payment, registers the app ID from the manifest metadata, and stores the product info
 * and pay mode in the shared LJProductInfo. wx then turns the order's weixinparam JSON into a
 * PayReq and sends it through the WeChat API. When payment is unsupported, only a toast appears
 * and nothing is stored or sent.
 */
package com.zenranex.sdk.server;

import android.util.Log;
import android.widget.Toast;

import com.zenranex.sdk.activity.LJBaseActivity;
import com.zenranex.sdk.common.LJProductInfo;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.SPUtils;
import com.zenranex.sdk.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPay {
	private IWXAPI api;
	private int PAY_MODE=0;
	private ProductInfoRsq  infoRsq;
	private LJBaseActivity mAct;
	public WeChatPay(LJBaseActivity act,int mode,ProductInfoRsq prorsq) {
		this.mAct = act;
		this.PAY_MODE = mode;
		this.infoRsq = prorsq;
	}
	/**
	 * 微信支付
	 * @param rechargeRsq 下单结果
	 */

	public void startWeChatPay(RechargeRsq rechargeRsq) {
		api = getIWXAPI();
		// 微信客户端支持支付的最低API版本
		final boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if(!isPaySupported){
			LJToastUtil.getInstance().showToast(mAct, "请安装微信客户端");
		}else{
			System.out.println("判断当前版本是否支持微信支付" + String.valueOf(isPaySupported));
			api.registerApp(StringUtils.getMetaData(mAct, "WX_APP_ID"));
			LJProductInfo.getInstance().setProductInfo(infoRsq);
			LJProductInfo.getInstance().setPayMode(PAY_MODE);
			wx(rechargeRsq);
		}
	

	}
		

	/**
	 * 调用支付方法
	 * @param result
	 */
	private void wx(RechargeRsq result) {
		if (result == null) {
			Log.e("TAG", "result is null");
		}else{
            try {
				if (result != null && !"".equals(result)) {
					PayReq req = new PayReq();
					// A missing key or malformed JSON throws here, and the catch below only logs
					// the order, so no request is sent.
					JSONObject json= new JSONObject(result.weixinparam);
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					// Unlike the other fields, extData comes not from the order JSON but from the
					// preference saved under attach.
					req.extData = SPUtils.getString(mAct, "attach");
					req.sign = json.getString("sign");
					Toast.makeText(mAct, "正在调起支付，请稍等。。。", Toast.LENGTH_SHORT).show();
                      Log.d("PAY_GET", "req：" +req);
					if(null==api){
						api=getIWXAPI();
					}
					api.sendReq(req);
				}else{
					Log.d("PAY_GET", "返回错误");
					Toast.makeText(mAct, "返回错误", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
			Log.e("TAG", result.toString());		
		}
		}
	}
	
	
	public IWXAPI getIWXAPI(){
		// Creates a new API object on every call and also stores it in the api field, replacing
		// any earlier one.
		return api=WXAPIFactory.createWXAPI(mAct, StringUtils.getMetaData(mAct, "WX_APP_ID"));	
	}
	
	
	
	
}
