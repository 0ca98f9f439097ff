/*
 * Places a recharge order (method 23) and returns the parsed RechargeRsq. The caller passes a
 * RechargeReq, a WechatReq and a ShengReq, in that order. Their fields are copied into a top-level
 * JSON object with nested "weixinpay" and "shengpay" objects, and the whole object is sent as one
 * request. Both nested objects are always included, whichever channel is chosen.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequestTask extends BaseRequestTask {

	public RechargeRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... object) {
		// All three parameters must be present and of these types; their fields are read directly,
		// and only JSONException is caught.
		RechargeReq request = (RechargeReq) object[0];
		WechatReq mWechatReq = (WechatReq) object[1];
		ShengReq mShengReq = (ShengReq) object[2];
		RechargeRsq rechargeRsq = new RechargeRsq();
		try {
//			微信参数
			JSONObject weixinpayJson = new JSONObject();
			weixinpayJson.put("weixinappid", mWechatReq.weixinappid);
			weixinpayJson.put("mchid", mWechatReq.mchid);
			weixinpayJson.put("body", mWechatReq.body);
			weixinpayJson.put("detail", mWechatReq.detail);
			// The packages field goes out under the JSON key "package".
			weixinpayJson.put("package", mWechatReq.packages);
			weixinpayJson.put("attach", mWechatReq.attach);
			
//			盛大参数
			JSONObject shengpayJson = new JSONObject();
			shengpayJson.put("serviceCode", mShengReq.serviceCode);
			shengpayJson.put("version", mShengReq.version);
			shengpayJson.put("charset", mShengReq.charset);
			shengpayJson.put("senderId", mShengReq.senderId);
			shengpayJson.put("productId", mShengReq.productId);
			shengpayJson.put("productName", mShengReq.productName);
			shengpayJson.put("productDesc", mShengReq.productDesc);
			shengpayJson.put("buyerIp", mShengReq.buyerIp);
			shengpayJson.put("depositId", mShengReq.depositId);
			shengpayJson.put("depositIdType", mShengReq.depositIdType);
			shengpayJson.put("signType", mShengReq.signType);
			shengpayJson.put("payType", mShengReq.payType);
			shengpayJson.put("payChannel", mShengReq.payChannel);
			shengpayJson.put("instCode", mShengReq.instCode);
			shengpayJson.put("merchantMemberId", mShengReq.merchantMemberId);
			shengpayJson.put("package", mShengReq.packages);
			
			JSONObject reqJson = new JSONObject();
//			"{"version": "1000", "method": "23", "token": "TOKENxxxx", "order": "xxxx", "charge": 100, "chargechannel": "1",
//				"weixinpay": {微信参数},
//				"shengpay": {盛大参数}}"
			reqJson.put("version", "1000");
			reqJson.put("method", "23");
			reqJson.put("token", request.token);
			reqJson.put("order", request.order);
			// charge is sent as the string held in chargeAmount.
			reqJson.put("charge", request.chargeAmount);
			reqJson.put("chargechannel", request.chargechannel);
			// The nested objects are embedded as JSON objects, not as strings.
			reqJson.put("weixinpay",weixinpayJson);
			reqJson.put("shengpay",shengpayJson);

			String result = HttpUtils.doGet(groupPayUrl(LJURL.RechargeOrder, reqJson.toString()));
			
			// On a JSONException nothing is sent, and the returned response is unparsed.
			rechargeRsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rechargeRsq;
	}
}
